/*
 * Declares a closeable consumer of keyed records from named streams. Callers subscribe, poll
 * batches of EventBusRecord and commit, and can move the read position with seek or jump to the
 * earliest or latest record.
 */
package com.telletix.msp.eventbus;

import java.io.Closeable;
import java.util.Arrays;
import java.util.Collection;
import java.util.Set;

public interface EventBusConsumer<K, V> extends Closeable {

    /**
     * The varargs overloads only wrap their arguments with Arrays.asList and pass them to the
     * Collection forms, so an implementation needs to supply just those.
     */
    default void subscribe(final String... streams) {
        subscribe(Arrays.asList(streams));
    }

    void subscribe(final Collection<String> streams);

    void unsubscribe();

    Iterable<EventBusRecord<K, V>> poll();

    Set<String> streams();

    void commit();

    void seek(String stream, long offset);

    default void seekEarliestRecord(final String... streams) {
        seekEarliestRecord(Arrays.asList(streams));
    }

    void seekEarliestRecord(final Collection<String> streams);

    default void seekLatestRecord(final String... streams) {
        seekLatestRecord(Arrays.asList(streams));
    }

    void seekLatestRecord(final Collection<String> streams);

    /**
     * Redeclares Closeable.close without IOException, so callers need no checked-exception
     * handling.
     */
    void close();
}
