/*
 * Builds Kafka consumers with String keys from a Properties map of defaults overlaid with caller
 * settings. The defaults are string key and byte-array value deserializers and a local bootstrap
 * address. Every constructor funnels into the four-argument one, which copies defaults first and
 * caller properties second, so caller keys win. Chainable setters then add or replace entries in
 * that same map. build() passes the map and any deserializer instances to a new KafkaConsumer.
 */
package com.telletix.factories;

import com.telletix.core.consumer.EventConsumerConfig;
import com.telletix.entities.OffsetStart;

import java.util.Map;
import java.util.Properties;

import org.apache.kafka.clients.consumer.Consumer;
import org.apache.kafka.clients.consumer.ConsumerConfig;
import org.apache.kafka.clients.consumer.KafkaConsumer;
import org.apache.kafka.common.serialization.Deserializer;

public class ConsumerFactory<V> implements EventConsumerFactory<String, V> {

    private final Deserializer<String> keyDeserializer;
    private final Deserializer<V> valueDeserializer;
    /**
     * Instance-owned copy; the caller's entries are copied in, so later changes to the caller's
     * object do not reach this factory.
     */
    private final Properties properties;
    private static final Properties DEFAULT_PROPERTIES;

    static {
        DEFAULT_PROPERTIES = new Properties();
        DEFAULT_PROPERTIES.put(ConsumerConfig.KEY_DESERIALIZER_CLASS_CONFIG, "org.apache.kafka.common.serialization.StringDeserializer");
        DEFAULT_PROPERTIES.put(ConsumerConfig.VALUE_DESERIALIZER_CLASS_CONFIG, "org.apache.kafka.common.serialization.ByteArrayDeserializer");
        DEFAULT_PROPERTIES.put(ConsumerConfig.BOOTSTRAP_SERVERS_CONFIG, "127.0.0.1:9092");
    }

    public ConsumerFactory() {
        this(new Properties());
    }

    public ConsumerFactory(
            final Properties properties
    ) {
        // Null deserializers make KafkaConsumer create the classes named in the properties, by
        // default StringDeserializer and ByteArrayDeserializer, so V is byte[] unless those keys
        // are overridden.
        this(properties, null, null);
    }

    public ConsumerFactory(final EventConsumerConfig<V> consumerConfig) {
        this(
                consumerConfig.getProperties(),
                consumerConfig.getKeyDeserializer(),
                consumerConfig.getValueDeserializer()
        );
    }

    public ConsumerFactory(
            final Properties properties,
            final Deserializer<String> keyDeserializer,
            final Deserializer<V> valueDeserializer
    ) {
        this.keyDeserializer = keyDeserializer;
        this.valueDeserializer = valueDeserializer;
        this.properties = new Properties();
        this.properties.putAll(DEFAULT_PROPERTIES);
        this.properties.putAll(properties);
    }

    public ConsumerFactory<V> appendProperties(final Properties properties) {
        for (Map.Entry<Object, Object> e : properties.entrySet()) {
            this.properties.put(e.getKey(), e.getValue());
        }
        return this;
    }

    /**
     * Sets the provided broker list in format: [[broker_1]:[port],...,[broker_N]:[port]]
     *
     * @param bootstrapServers string of brokers seperated by ','
     * @return this ConsumerFactory
     */
    @Override
    public ConsumerFactory<V> withBootstrapServers(final String bootstrapServers) {
        this.properties.put(ConsumerConfig.BOOTSTRAP_SERVERS_CONFIG, bootstrapServers);
        return this;
    }

    public ConsumerFactory<V> withAutoOffsetReset(final OffsetStart autoOffsetReset) {
        // name() gives the lowercase constant, so OffsetStart.earliest stores "earliest", a value
        // auto.offset.reset accepts; a null argument throws NullPointerException.
        this.properties.put(ConsumerConfig.AUTO_OFFSET_RESET_CONFIG, autoOffsetReset.name());
        return this;
    }

    /**
     * Returns the live map, not a copy; edits through it change what later build() calls use.
     */
    public Properties getConfigurationProperties() {
        return properties;
    }

    /**
     * build consumer with the specified properties
     *
     * @return a kafka consumer
     */
    @Override
    public Consumer<String, V> build() {
        // Creates a new consumer on each call, all sharing the current settings; the caller owns
        // each one and must close it.
        return new KafkaConsumer<String, V>(properties, keyDeserializer, valueDeserializer);
    }
}
