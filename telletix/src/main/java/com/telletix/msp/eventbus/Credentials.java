/*
 * Declares an immutable value holding a username, password, trust store path and trust store
 * password, created through the builder of the generated ImmutableCredentials class.
 */
package com.telletix.msp.eventbus;

import java.nio.file.Path;
import java.nio.file.Paths;

import org.immutables.value.Value;

/**
 * The builder rejects nulls, and build() throws IllegalStateException until all four attributes
 * are set.
 */
@Value.Immutable
@HiddenImplementation
public interface Credentials {
    String username();

    /**
     * Redacted attributes appear as **** in toString, so the secrets stay out of logs.
     */
    @Value.Redacted
    String password();

    Path trustStorePath();

    @Value.Redacted
    String trustStorePassword();

    static Builder builder() {
        return ImmutableCredentials.builder();
    }

    interface Builder {
        Builder username(String username);

        Builder password(String password);

        /**
         * Converts the text with Paths.get, then delegates to the Path setter.
         */
        default Builder trustStorePath(String trustStorePath) {
            return trustStorePath(Paths.get(trustStorePath));
        }

        Builder trustStorePath(Path trustStorePath);

        Builder trustStorePassword(String trustStorePassword);

        Credentials build();
    }
}
