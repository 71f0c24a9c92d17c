/*
 * Checks that the text form of built Credentials names the user and trust store path but hides
 * both the account password and the trust store password.
 */
package com.telletix.msp.eventbus;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class CredentialsTest {

    @Test
    void textShowsTheUserButNeitherPassword() {
        String text = Credentials.builder()
                .username("user")
                .password("secret")
                .trustStorePath("eventbus.truststore.jks")
                .trustStorePassword("storepass")
                .build()
                .toString();

        assertTrue(text.contains("user") && text.contains("eventbus.truststore.jks"), text);
        // Either secret appearing in the text fails the test, and the text itself is used as the
        // failure message.
        assertFalse(text.contains("secret") || text.contains("storepass"), text);
    }
}
