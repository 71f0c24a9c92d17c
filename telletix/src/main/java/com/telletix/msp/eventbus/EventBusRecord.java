/*
 * Immutable value for one record, holding an optional key, the value, the headers, the stream it
 * belongs to and a timestamp.
 */
package com.telletix.msp.eventbus;

import java.util.List;
import java.util.Optional;

import org.immutables.value.Value;

@Value.Immutable
@HiddenImplementation
public interface EventBusRecord<K, V> {
    /**
     * The key is Optional so keyless records can be represented. EventBusRecords turns a null
     * Kafka key into Optional.empty().
     */
    Optional<K> key();

    V value();

    List<EventBusRecordHeader> headers();

    String stream();

    long timestamp();

    static <K, V> Builder<K, V> builder() {
        return ImmutableEventBusRecord.builder();
    }

    interface Builder<K, V> {
        Builder from(EventBusRecord<K, V> record);

        Builder key(K key);

        Builder key(Optional<? extends K> key);

        Builder value(V value);

        /**
         * Adds to the headers already set, so repeated calls build up the list.
         */
        Builder addHeaders(EventBusRecordHeader header);

        Builder addHeaders(EventBusRecordHeader... headers);

        Builder stream(String stream);

        Builder timestamp(long timestamp);

        EventBusRecord<K, V> build();
    }
}
