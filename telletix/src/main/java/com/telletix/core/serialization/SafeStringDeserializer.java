/*
 * Deserializes strings through Kafka's string deserializer, but a SerializationException is logged
 * as a warning with the topic and raw bytes and turned into a null result instead of being thrown.
 * Configure and close go to the same wrapped instance, so its encoding setting applies.
 */
package com.telletix.core.serialization;

import java.util.Map;

import org.apache.kafka.common.errors.SerializationException;
import org.apache.kafka.common.serialization.StringDeserializer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SafeStringDeserializer implements EventDeserializer<String> {

    private static final Logger LOG = LoggerFactory.getLogger(SafeStringDeserializer.class);

    private final StringDeserializer stringDeserializer
            = new StringDeserializer();

    @Override
    public void configure(Map<String, ?> configs, boolean isKey) {
        this.stringDeserializer.configure(configs, isKey);
    }

    @Override
    public String deserialize(String topic, byte[] data) {
        try {
            return stringDeserializer.deserialize(topic, data);
        } catch(SerializationException e) {
            LOG.warn("Error serializing Topic: {} byte[]: {}", topic, data, e);
            // Null here looks the same as the null Kafka returns for null input.
            return null;
        }
    }

    @Override
    public void close() {
        this.stringDeserializer.close();
    }
}
