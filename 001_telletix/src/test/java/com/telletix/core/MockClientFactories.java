package com.telletix.core;

import com.telletix.factories.EventConsumerFactory;
import com.telletix.factories.EventProducerFactory;

import java.util.ArrayList;
import java.util.List;

import org.apache.kafka.clients.consumer.Consumer;
import org.apache.kafka.clients.consumer.MockConsumer;
import org.apache.kafka.clients.consumer.OffsetResetStrategy;
import org.apache.kafka.clients.producer.MockProducer;
import org.apache.kafka.clients.producer.Producer;
import org.apache.kafka.common.serialization.StringSerializer;

/**
 * Factories that hand out kafka-clients' mock clients and remember the bootstrap servers of each.
 */
final class MockClientFactories {

    static class Producers implements EventProducerFactory<String, String> {
        final List<String> bootstrapServers = new ArrayList<>();
        final List<MockProducer<String, String>> built = new ArrayList<>();
        private String servers;

        @Override
        public EventProducerFactory<String, String> withBootstrapServers(String bootstrapServers) {
            this.servers = bootstrapServers;
            return this;
        }

        @Override
        public Producer<String, String> build() {
            MockProducer<String, String> producer = new MockProducer<>(false, new StringSerializer(), new StringSerializer());
            bootstrapServers.add(servers);
            built.add(producer);
            return producer;
        }
    }

    static class Consumers implements EventConsumerFactory<String, String> {
        final List<String> bootstrapServers = new ArrayList<>();
        final List<MockConsumer<String, String>> built = new ArrayList<>();
        private String servers;

        @Override
        public EventConsumerFactory<String, String> withBootstrapServers(String bootstrapServers) {
            this.servers = bootstrapServers;
            return this;
        }

        @Override
        public Consumer<String, String> build() {
            MockConsumer<String, String> consumer = new MockConsumer<>(OffsetResetStrategy.EARLIEST);
            bootstrapServers.add(servers);
            built.add(consumer);
            return consumer;
        }
    }

    private MockClientFactories() {
    }
}
