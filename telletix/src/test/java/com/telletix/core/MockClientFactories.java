/*
 * Test factories for EventProducerFactory and EventConsumerFactory. withBootstrapServers stores
 * the address, and build passes a new mock client to record, which appends that address and the
 * client to two parallel lists. Tests compare the lists by index, so built.get(1) is the client
 * that was created for bootstrapServers.get(1).
 */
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

    /**
     * Keeps the bootstrap servers set before each build, and each client built.
     */
    private abstract static class Recording<C> {
        final List<String> bootstrapServers = new ArrayList<>();
        final List<C> built = new ArrayList<>();
        /**
         * Holds the last address given. A build with no earlier withBootstrapServers call records
         * null.
         */
        String servers;

        C record(C client) {
            bootstrapServers.add(servers);
            built.add(client);
            return client;
        }
    }

    static class Producers extends Recording<MockProducer<String, String>> implements EventProducerFactory<String, String> {
        @Override
        public EventProducerFactory<String, String> withBootstrapServers(String bootstrapServers) {
            this.servers = bootstrapServers;
            return this;
        }

        @Override
        public Producer<String, String> build() {
            // With autoComplete false, sends are not completed automatically, yet history() still
            // records each one.
            return record(new MockProducer<>(false, new StringSerializer(), new StringSerializer()));
        }
    }

    static class Consumers extends Recording<MockConsumer<String, String>> implements EventConsumerFactory<String, String> {
        @Override
        public EventConsumerFactory<String, String> withBootstrapServers(String bootstrapServers) {
            this.servers = bootstrapServers;
            return this;
        }

        @Override
        public Consumer<String, String> build() {
            // With the EARLIEST reset, the mock starts reading at the beginning offsets that the
            // tests set.
            return record(new MockConsumer<>(OffsetResetStrategy.EARLIEST));
        }
    }

    private MockClientFactories() {
    }
}
