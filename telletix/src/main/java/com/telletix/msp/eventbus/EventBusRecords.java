/*
 * Adapts a Kafka ConsumerRecords batch into an Iterable of EventBusRecord and converts each record
 * only as the caller iterates. Every converted record is labelled with the single stream
 * identifier given at construction, not with its Kafka topic. count and isEmpty pass straight
 * through to the wrapped batch.
 */
package com.telletix.msp.eventbus;

import java.util.Iterator;
import java.util.Optional;
import java.util.stream.StreamSupport;

import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.clients.consumer.ConsumerRecords;

public class EventBusRecords<K, V> implements Iterable<EventBusRecord<K, V>> {
    private final ConsumerRecords<K, V> consumerRecords;
    private final String streamUID;

    public EventBusRecords(
            final ConsumerRecords<K, V> consumerRecords,
            final String streamUID
    ) {
        this.consumerRecords = consumerRecords;
        this.streamUID = streamUID;
    }

    public int count() {
        return consumerRecords.count();
    }

    public boolean isEmpty() {
        return consumerRecords.isEmpty();
    }

    /**
     * Wraps Kafka's empty batch, so count returns 0 and iteration yields nothing.
     */
    public static <K, V> EventBusRecords<K, V> empty(final String streamUID) {
        return new EventBusRecords<>(ConsumerRecords.empty(), streamUID);
    }

    @Override
    public Iterator<EventBusRecord<K, V>> iterator() {
        // Each call starts a fresh pass over the Kafka batch, so the same batch can be iterated
        // more than once.
        return new RecordIterator(consumerRecords.iterator());
    }

    /**
     * Non-static inner class so next() can read the enclosing streamUID. remove() is not
     * overridden, so the Iterator default throws UnsupportedOperationException.
     */
    class RecordIterator implements Iterator<EventBusRecord<K, V>> {
        private Iterator<ConsumerRecord<K, V>> consumerRecordIterator;

        RecordIterator(final Iterator<ConsumerRecord<K, V>> consumerRecordIterator) {
            this.consumerRecordIterator = consumerRecordIterator;
        }

        @Override
        public boolean hasNext() {
            return consumerRecordIterator.hasNext();
        }

        @Override
        public EventBusRecord<K, V> next() {
            ConsumerRecord<K, V> record = consumerRecordIterator.next();
            // A null Kafka key becomes an empty Optional, and a header with a null value gets an
            // empty byte array, so no header built here carries null. Headers keep their Kafka
            // order, and the timestamp is copied unchanged.
            return EventBusRecord.<K, V>builder()
                    .key(Optional.ofNullable(record.key()))
                    .timestamp(record.timestamp())
                    .value(record.value())
                    .addHeaders(StreamSupport.stream(record.headers().spliterator(), false)
                            .map(header -> EventBusRecordHeader.of(header.key(), header.value() == null ? new byte[0] : header.value()))
                            .toArray(EventBusRecordHeader[]::new))
                    .stream(streamUID)
                    .build();
        }
    }
}
