/*
 * Contract for a producer builder: set bootstrap servers, then build a producer.
 */
package com.telletix.factories;

import org.apache.kafka.clients.producer.Producer;

public interface EventProducerFactory<K, V> {

    EventProducerFactory<K, V> withBootstrapServers(String bootstrapServers);

    Producer<K, V> build();
}
