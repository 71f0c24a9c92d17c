package com.telletix.msp.eventbus;

import com.telletix.msp.eventbus.io.Serializer;

import org.immutables.value.Value;

/**
 * acknowledgements is a plain int with no default, so the builder requires it.
 */
@Value.Immutable
@HiddenImplementation
public interface EventBusProducerConfig<K, V> {

    /**
     * acknowledgements() value meaning all in-sync replicas must confirm the write.
     */
    int ALL_ACKNOWLEDGEMENTS = -1;

    Credentials credentials();

    @SuppressWarnings("DanglingJavadoc")
    /**
     * 0: The message is not acknowledged at all.
     * 1: The message is considered acknowledged when the Kafka leader writes it into its local logfile.
     * -1: All of the in-sync replicas must report the write as successful for the message to be considered acknowledged.
     */
    int acknowledgements();

    Serializer<K> keySerializer();

    Serializer<V> valueSerializer();

    static <K, V> Builder<K, V> builder() {
        return ImmutableEventBusProducerConfig.builder();
    }

    interface Builder<K, V> {
        Builder<K, V> from(EventBusProducerConfig<K, V> config);

        Builder<K, V> credentials(Credentials credentials);

        Builder<K, V> acknowledgements(int acknowledgements);

        /**
         * AllAcknowledgements sets -1 and NoAcknowledgements sets 0; leader-only acknowledgement
         * has no shortcut and needs acknowledgements(1).
         */
        default Builder<K, V> AllAcknowledgements() {
            return acknowledgements(ALL_ACKNOWLEDGEMENTS);
        }

        default Builder<K, V> NoAcknowledgements() {
            return acknowledgements(0);
        }

        Builder<K, V> keySerializer(Serializer<K> keySerializer);

        Builder<K, V> valueSerializer(Serializer<V> valueSerializer);

        EventBusProducerConfig<K, V> build();
    }
}
