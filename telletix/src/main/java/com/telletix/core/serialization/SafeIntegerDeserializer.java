/*
 * Deserializes integers through Kafka's integer deserializer, but a SerializationException, such
 * as one raised for a payload that is not four bytes long, is logged as a warning and turned into
 * a null result instead of reaching the caller. Configure and close are forwarded to the same
 * wrapped instance.
 */
package com.telletix.core.serialization;

import java.util.Map;

import org.apache.kafka.common.errors.SerializationException;
import org.apache.kafka.common.serialization.IntegerDeserializer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SafeIntegerDeserializer implements EventDeserializer<Integer> {

    private static final Logger LOG = LoggerFactory.getLogger(SafeIntegerDeserializer.class);

    private final IntegerDeserializer integerDeserializer = new IntegerDeserializer();

    @Override
    public void configure(Map<String, ?> configs, boolean isKey) {
        this.integerDeserializer.configure(configs, isKey);
    }

    @Override
    public Integer deserialize(String topic, byte[] data) {
        try {
            return integerDeserializer.deserialize(topic, data);
        } catch (SerializationException e) {
            LOG.warn("Error serializing Topic: {} byte[]: {}", topic, data, e);
            // Kafka also returns null for null data, so callers cannot tell a bad payload from an
            // absent one.
            return null;
        }
    }

    @Override
    public void close() {
        this.integerDeserializer.close();
    }
}
