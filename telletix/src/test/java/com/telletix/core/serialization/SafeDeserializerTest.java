/*
 * Checks that the Safe deserializers return null instead of throwing on input they cannot decode,
 * and that they still decode valid input.
 */
package com.telletix.core.serialization;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.nio.charset.StandardCharsets;
import java.util.Collections;

import org.junit.jupiter.api.Test;

class SafeDeserializerTest {

    @Test
    void stringDeserializerReturnsNullOnBadInput() {
        SafeStringDeserializer deserializer = new SafeStringDeserializer();
        // The unknown charset name given under deserializer.encoding means the bytes cannot be
        // decoded, so null is expected.
        deserializer.configure(Collections.singletonMap("deserializer.encoding", "no-such-charset"), false);

        assertNull(deserializer.deserialize("topic", "value".getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    void integerDeserializerReturnsNullForThreeBytes() {
        SafeIntegerDeserializer deserializer = new SafeIntegerDeserializer();

        assertNull(deserializer.deserialize("topic", new byte[3]));
        // Three bytes are too few for an int and give null. The four bytes 0, 0, 0, 1 read
        // big-endian give 1.
        assertEquals(1, deserializer.deserialize("topic", new byte[] {0, 0, 0, 1}));
    }
}
