/*
 * Builds Kafka producers with String keys from a Properties map that starts from fixed defaults
 * and is then overlaid with caller settings. The defaults are string key and byte-array value
 * serializers, acks all, no compression and a local bootstrap address. Constructors merge the
 * defaults first and the supplied properties second, so supplied keys win. Each with* method
 * writes one more key into the same map and returns this for chaining. build() hands the
 * accumulated map and any serializer instances to a new KafkaProducer, so settings made after a
 * build affect only later producers.
 */
package com.telletix.factories;

import com.telletix.core.producer.EventProducerConfig;

import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.kafka.clients.producer.KafkaProducer;
import org.apache.kafka.clients.producer.Producer;
import org.apache.kafka.clients.producer.ProducerConfig;
import org.apache.kafka.common.config.SaslConfigs;
import org.apache.kafka.common.config.SslConfigs;
import org.apache.kafka.common.serialization.Serializer;

public class ProducerFactory<V> implements EventProducerFactory<String, V> {

    /**
     * Merged configuration shared by every with* call and every build();
     * getConfigurationProperties exposes this same object.
     */
    private Properties properties = new Properties();
    /**
     * Filled once in the static block and only read afterwards; each instance copies it before
     * applying caller settings.
     */
    private static final Properties DEFAULT_PROPERTIES;
    /**
     * May be null, as from the no-argument constructor; KafkaProducer then instantiates the
     * serializer class named in the properties.
     */
    private Serializer<String> keySerializer;
    private Serializer<V> valueSerializer;

    static {
        DEFAULT_PROPERTIES = new Properties();
        DEFAULT_PROPERTIES.put(ProducerConfig.KEY_SERIALIZER_CLASS_CONFIG, "org.apache.kafka.common.serialization.StringSerializer");
        DEFAULT_PROPERTIES.put(ProducerConfig.VALUE_SERIALIZER_CLASS_CONFIG, "org.apache.kafka.common.serialization.ByteArraySerializer");
        DEFAULT_PROPERTIES.put(ProducerConfig.ACKS_CONFIG, "all");
        DEFAULT_PROPERTIES.put(ProducerConfig.BOOTSTRAP_SERVERS_CONFIG, "127.0.0.1:9092");
        DEFAULT_PROPERTIES.put(ProducerConfig.COMPRESSION_TYPE_CONFIG, "none");
    }

    /**
     * Named constants for the acks setting. withAcks translates them into the strings Kafka
     * expects, since the names one and zero differ from the values "1" and "0".
     */
    public enum Acks {
        /**
         * Kafka ack after the leader writes the record
         */
        one,
        /**
         * No acks are awaited
         */
        zero,
        /**
         * Kafka ack after all in-sync replicas receive data
         */
        all
    }

    /**
     * Names are passed as-is through name(), so each must match a lowercase compression.type
     * value.
     */
    public enum Compression {
        none,
        gzip,
        snappy,
        lz4
    }

    /**
     * With null serializers the default classes apply: StringSerializer for keys and
     * ByteArraySerializer for values. V is therefore byte[] unless the serializer keys are changed
     * before build().
     */
    public ProducerFactory() {
        this(new Properties(), null, null);
    }

    /**
     * Takes properties and serializer instances from the config object; its properties override
     * the defaults key by key.
     */
    public ProducerFactory(final EventProducerConfig<V> producerConfig) {
        this(producerConfig.getProperties(), producerConfig.getKeySerializer(), producerConfig.getValueSerializer());
    }

    private ProducerFactory(final Properties properties, final Serializer<String> keySerializer, final Serializer<V> valueSerializer) {
        this.keySerializer = keySerializer;
        this.valueSerializer = valueSerializer;
        this.properties.putAll(DEFAULT_PROPERTIES);
        this.properties.putAll(properties);
    }

    /**
     * Each entry overwrites any existing value for the same key, including defaults and earlier
     * with* settings; keys absent from the argument are left alone.
     */
    public ProducerFactory<V> appendProperties(final Properties properties) {
        for (Map.Entry<Object, Object> e : properties.entrySet()) {
            this.properties.put(e.getKey(), e.getValue());
        }
        return this;
    }

    /**
     * Stored as a boxed Long, not a string; the map keeps whatever object type each setter passes.
     */
    public ProducerFactory<V> withBufferMemory(final long bufferMemory) {
        this.properties.put(ProducerConfig.BUFFER_MEMORY_CONFIG, bufferMemory);
        return this;
    }

    /**
     * Sets the provided broker list in format: [[broker_1]:[port],...,[broker_N]:[port]]
     *
     * @param bootstrapServers string of brokers seperated by ','
     *
     * @return ProducerFactory
     */
    @Override
    public ProducerFactory<V> withBootstrapServers(final String bootstrapServers) {
        this.properties.put(ProducerConfig.BOOTSTRAP_SERVERS_CONFIG, bootstrapServers);
        return this;
    }

    public ProducerFactory<V> withRequestTimeoutMs(final int requestTimeoutMs) {
        this.properties.put(ProducerConfig.REQUEST_TIMEOUT_MS_CONFIG, requestTimeoutMs);
        return this;
    }

    public ProducerFactory<V> withRetries(final int retries) {
        this.properties.put(ProducerConfig.RETRIES_CONFIG, retries);
        return this;
    }

    public ProducerFactory<V> withBatchSizeBytes(final int batchSizeBytes) {
        this.properties.put(ProducerConfig.BATCH_SIZE_CONFIG, batchSizeBytes);
        return this;
    }

    public ProducerFactory<V> withMaxRequestSizeBytes(final int maxRequestSize) {
        this.properties.put(ProducerConfig.MAX_REQUEST_SIZE_CONFIG, maxRequestSize);
        return this;
    }

    /**
     * Stores the list object itself under metric.reporters; each element is read as a reporter
     * class name, as EventConfig does with StatsdMetricsReporter.
     */
    public ProducerFactory<V> withMetricReporters(final List<String> reporters) {
        this.properties.put(ProducerConfig.METRIC_REPORTER_CLASSES_CONFIG, reporters);
        return this;
    }

    /**
     * Takes a boxed Long, and a null makes Properties.put throw NullPointerException because
     * Properties is a Hashtable. The same holds for withMaxBlockMs, withEnableIdempotence and null
     * strings passed to the String setters.
     */
    public ProducerFactory<V> withLingerMs(final Long ms) {
        this.properties.put(ProducerConfig.LINGER_MS_CONFIG, ms);
        return this;
    }

    /**
     * kafkaClient Configuration that controls how long KafkaProducer.send() will block. These methods can be blocked for
     * multiple reasons. For instance, buffer full, metadata unavailable. This configuration imposes maximum limit on the total
     * time spent in fetching metadata, serialization of key and value, partitioning and buffer allocation.
     *
     * @return ProducerFactory
     */
    public ProducerFactory<V> withMaxBlockMs(final Long maxBlockMs) {
        this.properties.put(ProducerConfig.MAX_BLOCK_MS_CONFIG, maxBlockMs);
        return this;
    }

    /**
     * Sets how many acknowledgments the producer requires before a send is considered complete.
     *
     * @param acks Acks enum
     *
     * @return ProducerFactory
     */
    public ProducerFactory<V> withAcks(Acks acks) {
        // Switching on a null enum throws NullPointerException before any entry changes. Example:
        // withAcks(Acks.one) stores "1", replacing the default "all".
        switch (acks) {
            case one:
                this.properties.setProperty(ProducerConfig.ACKS_CONFIG, "1");
                break;
            case zero:
                this.properties.setProperty(ProducerConfig.ACKS_CONFIG, "0");
                break;
            case all:
                this.properties.setProperty(ProducerConfig.ACKS_CONFIG, "all");
                break;
        }
        return this;
    }

    public ProducerFactory<V> withCompression(final Compression type) {
        // name() yields the lowercase constant, so Compression.gzip stores "gzip"; a null type
        // throws NullPointerException.
        this.properties.setProperty(ProducerConfig.COMPRESSION_TYPE_CONFIG, type.name());
        return this;
    }

    public ProducerFactory<V> withMaxInFlightRequestsPerConnection(final int maxInFlightRequestsPerConnection) {
        this.properties.put(ProducerConfig.MAX_IN_FLIGHT_REQUESTS_PER_CONNECTION, maxInFlightRequestsPerConnection);
        return this;
    }

    public ProducerFactory<V> withSendBufferBytes(final int sendBufferBytes) {
        this.properties.put(ProducerConfig.SEND_BUFFER_CONFIG, sendBufferBytes);
        return this;
    }

    public ProducerFactory<V> withReceiveBufferBytes(final int receiveBufferBytes) {
        this.properties.put(ProducerConfig.RECEIVE_BUFFER_CONFIG, receiveBufferBytes);
        return this;
    }

    public ProducerFactory<V> withSSLProtocol(final String protocol) {
        // Stores any protocol string as given, e.g. "SSL" or "SASL_SSL", and leaves every other
        // SSL or SASL key unchanged.
        this.properties.put("security.protocol", protocol);
        return this;
    }

    public ProducerFactory<V> withSASL(final String username, final String password) {
        // Sets only the SASL entries. security.protocol must become SASL_SSL separately, e.g.
        // through withSSLProtocol("SASL_SSL").
        this.properties.put(SaslConfigs.SASL_MECHANISM, "PLAIN");
        // Uses the same JAAS template as EventConfig.setSASL, so both paths produce the same login
        // line for the same credentials.
        this.properties.put(
                SaslConfigs.SASL_JAAS_CONFIG,
                String.format("org.apache.kafka.common.security.scram.ScramLoginModule required username=\"%s\" password=\"%s\";", username, password)
        );
        return this;
    }

    /**
     * The key, keystore and truststore setters each write one ssl.* entry and leave
     * security.protocol unchanged. That protocol must be set to SSL or SASL_SSL elsewhere for
     * these entries to take effect.
     */
    public ProducerFactory<V> withSSLKeyPassword(final String password) {
        this.properties.put(SslConfigs.SSL_KEY_PASSWORD_CONFIG, password);
        return this;
    }

    public ProducerFactory<V> withSSLKeyStoreLocation(final String path) {
        this.properties.put(SslConfigs.SSL_KEYSTORE_LOCATION_CONFIG, path);
        return this;
    }

    public ProducerFactory<V> withSSLKeyStorePassword(final String password) {
        this.properties.put(SslConfigs.SSL_KEYSTORE_PASSWORD_CONFIG, password);
        return this;
    }

    public ProducerFactory<V> withSSLTrustStoreLocation(final String trustStoreLocation) {
        this.properties.put(SslConfigs.SSL_TRUSTSTORE_LOCATION_CONFIG, trustStoreLocation);
        return this;
    }

    public ProducerFactory<V> withSSLTrustStorePassword(final String trustStorePassword) {
        this.properties.put(SslConfigs.SSL_TRUSTSTORE_PASSWORD_CONFIG, trustStorePassword);
        return this;
    }

    public ProducerFactory<V> withEnableIdempotence(final Boolean value) {
        this.properties.put(ProducerConfig.ENABLE_IDEMPOTENCE_CONFIG, value);
        return this;
    }

    /**
     * Returns the live map, not a copy; changes made through it behave like appendProperties.
     */
    public Properties getConfigurationProperties() {
        return this.properties;
    }

    /**
     * build producers with the supplied configuration parameters
     *
     * @return a kafka producer
     */
    @Override
    public Producer<String, V> build() {
        // Creates a new producer from the current map on each call; the caller owns each producer
        // and must close it.
        return new KafkaProducer<String, V>(this.properties, this.keySerializer, this.valueSerializer);
    }
}
