/*
 * Checks that ProducerFactory and ConsumerFactory start from defaults, take values from the config
 * and then let builder calls change them. Builder calls override keys that were already set.
 */
package com.telletix.factories;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.telletix.core.consumer.EventConsumerConfig;
import com.telletix.core.producer.EventProducerConfig;
import com.telletix.core.serialization.SafeStringDeserializer;
import com.telletix.core.serialization.SafeStringSerializer;
import com.telletix.entities.Environment;
import com.telletix.entities.OffsetStart;

import java.util.Properties;

import org.junit.jupiter.api.Test;

class FactoryLayeringTest {

    @Test
    void producerLayersDefaultsThenConfigThenBuilder() {
        EventProducerConfig<String> config = new EventProducerConfig<>(
                "client", null, null, SafeStringSerializer.class, Environment.Dev, false);
        ProducerFactory<String> factory = new ProducerFactory<>(config);
        // This Properties object is read again after the builder calls below, which shows that the
        // builders change it in place.
        Properties properties = factory.getConfigurationProperties();

        assertEquals("none", properties.get("compression.type"));
        assertEquals("127.0.0.1:9092", properties.get("bootstrap.servers"));
        assertEquals("1", properties.get("acks"));

        factory.withAcks(ProducerFactory.Acks.all).withBootstrapServers("broker:9092");
        assertEquals("all", properties.get("acks"));
        assertEquals("broker:9092", properties.get("bootstrap.servers"));
        // Builder methods return the factory, so they chain. Acks.one brings acks back from all to
        // "1".
        assertEquals("1", factory.withAcks(ProducerFactory.Acks.one).getConfigurationProperties().get("acks"));
        assertEquals("SSL", factory.withSSLProtocol("SSL").getConfigurationProperties().get("security.protocol"));
    }

    @Test
    void consumerLayersDefaultsThenConfigThenBuilder() {
        EventConsumerConfig<String> config = new EventConsumerConfig<>(
                "group", "client", null, null, SafeStringDeserializer.class, Environment.Dev);
        ConsumerFactory<String> factory = new ConsumerFactory<>(config);
        Properties properties = factory.getConfigurationProperties();

        // The key deserializer is Kafka's StringDeserializer class name, even though a Safe value
        // deserializer was passed in.
        assertEquals("org.apache.kafka.common.serialization.StringDeserializer", properties.get("key.deserializer"));
        assertEquals("group", properties.get("group.id"));
        assertEquals("earliest", properties.get("auto.offset.reset"));

        // OffsetStart.latest replaces the earliest reset that came from the config.
        factory.withAutoOffsetReset(OffsetStart.latest).withBootstrapServers("broker:9092");
        assertEquals("latest", properties.get("auto.offset.reset"));
        assertEquals("broker:9092", properties.get("bootstrap.servers"));
    }
}
