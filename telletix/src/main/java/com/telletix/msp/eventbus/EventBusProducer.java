/*
 * Declares a closeable producer that sends a value, with an optional key and headers, to a named
 * stream and returns a ListenableFuture of the resulting EventBusRecord.
 */
package com.telletix.msp.eventbus;

import com.google.common.util.concurrent.ListenableFuture;

import java.io.Closeable;
import java.util.Arrays;
import java.util.Collections;

public interface EventBusProducer<K, V> extends Closeable {
    /**
     * Passes a null key through, so the four-argument form receives null whenever a caller leaves
     * out the key.
     */
    default ListenableFuture<EventBusRecord<K, V>> produce(final String stream, final V value) {
        return produce(stream, null, value);
    }

    /**
     * Uses an empty header list when none are given.
     */
    default ListenableFuture<EventBusRecord<K, V>> produce(final String stream, final K key, final V value) {
        return produce(stream, key, value, Collections.emptyList());
    }

    default ListenableFuture<EventBusRecord<K, V>> produce(final String stream, final K key, final V value, final EventBusRecordHeader... headers) {
        return produce(stream, key, value, Arrays.asList(headers));
    }

    /**
     * Every default overload ends here, so this is the only send method an implementation has to
     * provide.
     */
    ListenableFuture<EventBusRecord<K, V>> produce(final String stream, final K key, final V value, final Iterable<EventBusRecordHeader> headers);

    void close();
}
