package com.telletix.msp.ncentral.eventproduction.api.service.persistence;

import com.google.protobuf.MessageLite;

import java.io.File;
import java.util.Optional;

/**
 * File based store for timestamped events.
 */
public interface EventFileStore<T extends MessageLite> extends AutoCloseable {

    /**
     * Persists the given event to file.
     *
     * @param eventRow row to be persisted.
     */
    void persist(TimestampedEvent<T> eventRow);

    /**
     * Removes and returns at most one event row currently stored in the file store.
     *
     * @return event row represented by an optional that is empty if there are no more events in the file store and
     * present otherwise.
     */
    Optional<TimestampedEvent<T>> remove();

    /**
     * True when no events are stored, so remove() would return an empty Optional. Callers that
     * only compare currentCount() with 0 can use this instead.
     */
    boolean isEmpty();

    /**
     * Returns the number of events currently stored in the file store.
     * <p>
     * Callers that only need to check the returned value against 0 can use {@link #isEmpty()} method.
     *
     * @return number of events currently stored in the file store
     */
    long currentCount();

    /**
     * @return total size (in bytes) of all serialized events currently stored in the file store
     */
    long currentByteSize();

    /**
     * @return the directory in which event files are persisted or an empty {@link Optional} otherwise.
     */
    Optional<File> getWorkingDirectory();

    /**
     * Deletes all events stored in the file store.
     */
    void clear();

    /**
     * Closes this event file store.
     */
    @Override
    void close();
}
