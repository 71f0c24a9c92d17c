/*
 * Adapts Kafka's byte-array deserializer to the EventDeserializer type, forwarding configure,
 * deserialize and close to one wrapped instance, so bytes come back exactly as Kafka returns them.
 */
package com.telletix.core.serialization;

import java.util.Map;

public class ByteArrayDeserializer implements EventDeserializer<byte[]> {

    /**
     * Fully qualified because this class has the same simple name.
     */
    private final org.apache.kafka.common.serialization.ByteArrayDeserializer byteArrayDeserializer
            = new org.apache.kafka.common.serialization.ByteArrayDeserializer();

    @Override
    public void configure(Map<String, ?> configs, boolean isKey) {
        this.byteArrayDeserializer.configure(configs, isKey);
    }

    @Override
    public byte[] deserialize(String topic, byte[] data) {
        return this.byteArrayDeserializer.deserialize(topic, data);
    }

    @Override
    public void close() {
        this.byteArrayDeserializer.close();
    }
}
