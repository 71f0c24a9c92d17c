/*
 * Immutable key and byte-array value pair attached to a record. No builder is generated, so
 * instances come only from the of factories.
 */
package com.telletix.msp.eventbus;

import java.nio.charset.StandardCharsets;

import org.immutables.value.Value;

@Value.Immutable(builder = false)
@HiddenImplementation
public interface EventBusRecordHeader {
    @Value.Parameter
    String key();

    @Value.Parameter
    byte[] value();

    /**
     * Encodes the string value as UTF-8 bytes before storing it.
     */
    static EventBusRecordHeader of(String key, String value) {
        return of(key, value.getBytes(StandardCharsets.UTF_8));
    }

    static EventBusRecordHeader of(final String key, final byte[] value) {
        return ImmutableEventBusRecordHeader.of(key, value);
    }
}
