/*
 * Serializes strings through Kafka's string serializer, but a SerializationException is logged and
 * turned into an empty byte array instead of being thrown. Configure and close go to the same
 * wrapped instance, so its encoding setting applies.
 */
package com.telletix.core.serialization;

import java.util.Map;

import org.apache.kafka.common.errors.SerializationException;
import org.apache.kafka.common.serialization.StringSerializer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SafeStringSerializer implements EventSerializer<String> {

    private static final Logger LOG = LoggerFactory.getLogger(SafeStringSerializer.class);
    /**
     * A single shared zero-length array, returned for every failed call.
     */
    private static final byte[] EMPTY_ARRAY = new byte[0];

    private final StringSerializer stringSerializer = new StringSerializer();

    @Override
    public void configure(Map<String, ?> configs, boolean isKey) {
        this.stringSerializer.configure(configs, isKey);
    }

    @Override
    public byte[] serialize(String topic, String data) {
        try {
            return stringSerializer.serialize(topic, data);
        } catch(SerializationException e) {
            LOG.warn("Error serializing Topic:", topic, " String:", data );
            // Unlike the safe deserializers this returns an empty array, not null, so a failure
            // differs from a null input, which passes through as null.
            return EMPTY_ARRAY;
        }
    }

    @Override
    public void close() {
        this.stringSerializer.close();
    }
}
