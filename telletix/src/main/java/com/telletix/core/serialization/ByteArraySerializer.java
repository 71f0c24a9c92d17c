/*
 * Adapts Kafka's byte-array serializer to the EventSerializer type, forwarding configure,
 * serialize and close to one wrapped instance, so output matches Kafka's.
 */
package com.telletix.core.serialization;

import java.util.Map;

public class ByteArraySerializer implements EventSerializer<byte[]> {

    /**
     * Fully qualified because this class has the same simple name.
     */
    private final org.apache.kafka.common.serialization.ByteArraySerializer byteArraySerializer
            = new org.apache.kafka.common.serialization.ByteArraySerializer();

    @Override
    public void configure(Map<String, ?> configs, boolean isKey) {
        this.byteArraySerializer.configure(configs, isKey);
    }

    @Override
    public byte[] serialize(String topic, byte[] data) {
        return this.byteArraySerializer.serialize(topic, data);
    }

    @Override
    public void close() {
        this.byteArraySerializer.close();
    }
}
