/*
 * Describes how a consumer is set up as an Immutables value built through the nested Builder. The
 * setup covers its credentials, its group, key and value deserializers, an optional auto-commit
 * interval and the position to start reading from.
 */
package com.telletix.msp.eventbus;

import com.telletix.msp.eventbus.io.Deserializer;

import java.time.Duration;
import java.util.Optional;

import org.immutables.value.Value;

@Value.Immutable
@HiddenImplementation
public interface EventBusConsumerConfig<K, V> {

    enum InitialPosition {EARLIEST, LATEST, NONE}

    Credentials credentials();

    String group();

    Deserializer<K> keyDeserializer();

    Deserializer<V> valueDeserializer();

    /**
     * An empty Optional means no auto-commit interval is set, which is exactly what
     * disableAutoCommit produces.
     */
    Optional<Duration> autoCommitInterval();

    InitialPosition initialPosition();

    /**
     * Returns the Immutables-generated builder, typed as the Builder interface declared below.
     */
    static <K, V> Builder<K, V> builder() {
        return ImmutableEventBusConsumerConfig.builder();
    }

    interface Builder<K, V> {
        Builder<K, V> from(EventBusConsumerConfig<K, V> config);

        Builder<K, V> credentials(Credentials credentials);

        Builder<K, V> group(String group);

        Builder<K, V> keyDeserializer(Deserializer<K> keyDeserializer);

        Builder<K, V> valueDeserializer(Deserializer<V> valueDeserializer);

        Builder<K, V> autoCommitInterval(Duration autoCommitInterval);

        /**
         * Takes an Optional so the interval can be cleared with an empty value. disableAutoCommit
         * relies on this overload.
         */
        Builder<K, V> autoCommitInterval(Optional<? extends Duration> autoCommitInterval);

        default Builder<K, V> disableAutoCommit() {
            return autoCommitInterval(Optional.empty());
        }

        Builder<K, V> initialPosition(InitialPosition initialPosition);

        EventBusConsumerConfig<K, V> build();
    }
}
