/*
 * Wraps a Kafka poll result in EventBusRecords under a stream name and checks what each
 * EventBusRecord exposes: an Optional key, the value, the stream name in place of the topic, and
 * headers as EventBusRecordHeader values.
 */
package com.telletix.msp.eventbus;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.clients.consumer.ConsumerRecords;
import org.apache.kafka.common.TopicPartition;
import org.junit.jupiter.api.Test;

class EventBusRecordsTest {

    @Test
    void recordsAreTaggedWithTheStreamAndNullKeysBecomeEmpty() {
        TopicPartition partition = new TopicPartition("orders-v1", 0);
        // Two records at offsets 0 and 1 on a single partition; the first has a null key, which
        // covers the empty-Optional case.
        ConsumerRecords<String, String> consumerRecords = new ConsumerRecords<>(Collections.singletonMap(partition, Arrays.asList(
                new ConsumerRecord<>("orders-v1", 0, 0, null, "first"),
                new ConsumerRecord<>("orders-v1", 0, 1, "k", "second"))));
        // Each record gets the same trace header before wrapping, so every wrapped record should
        // report exactly that one header.
        consumerRecords.iterator().forEachRemaining(record -> record.headers().add("trace", "t1".getBytes(StandardCharsets.UTF_8)));

        List<EventBusRecord<String, String>> records = new ArrayList<>();
        new EventBusRecords<>(consumerRecords, "orders").forEach(records::add);

        assertEquals(2, records.size());
        assertEquals(Optional.empty(), records.get(0).key());
        assertEquals(Optional.of("k"), records.get(1).key());
        assertEquals("second", records.get(1).value());
        // The expected stream is the name given to the wrapper, "orders", not the topic
        // "orders-v1".
        records.forEach(record -> assertEquals("orders", record.stream()));
        records.forEach(record -> assertEquals(Collections.singletonList(EventBusRecordHeader.of("trace", "t1")), record.headers()));
    }
}
