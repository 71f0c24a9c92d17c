/*
 * Adapts Kafka's integer serializer to the EventSerializer type, forwarding configure, serialize
 * and close to one wrapped instance, so the byte output is Kafka's own.
 */
package com.telletix.core.serialization;

import java.util.Map;

public class IntegerSerializer implements EventSerializer<Integer> {

    private final org.apache.kafka.common.serialization.IntegerSerializer integerSerializer =
            new org.apache.kafka.common.serialization.IntegerSerializer();

    @Override
    public void configure(Map<String, ?> configs, boolean isKey) {
        integerSerializer.configure(configs, isKey);
    }

    @Override
    public byte[] serialize(String topic, Integer data) {
        return this.integerSerializer.serialize(topic, data);
    }

    @Override
    public void close() {
        this.integerSerializer.close();
    }
}
