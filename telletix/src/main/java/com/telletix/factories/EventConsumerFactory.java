/*
 * Contract for a consumer builder: set bootstrap servers, then build a consumer.
 */
package com.telletix.factories;

import org.apache.kafka.clients.consumer.Consumer;

public interface EventConsumerFactory<K, V> {

    EventConsumerFactory<K, V> withBootstrapServers(String bootstrapServers);

    Consumer<K, V> build();
}
