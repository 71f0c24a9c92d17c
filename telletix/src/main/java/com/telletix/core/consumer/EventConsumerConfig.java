/*
 * Builds the property set for a Kafka consumer on top of the base properties from EventConfig,
 * adding group id, auto-commit, offset reset, client id, poll batch size and poll interval. The
 * three constructors chain: the six-argument one fills in defaults, the class-taking one builds
 * the value deserializer by reflection, and the instance-taking one stores everything and calls
 * the superclass. Offset reset and auto-commit are mutable and only read inside getProperties, so
 * their setters must run before that call to take effect. Cluster start, cluster switch wait and
 * poll timeout are kept here for callers but never written into the properties.
 */
package com.telletix.core.consumer;

import com.google.common.base.Strings;
import com.telletix.entities.Environment;
import com.telletix.entities.EventConfig;

import java.lang.reflect.InvocationTargetException;
import java.time.Duration;
import java.util.Locale;
import java.util.Properties;

import org.apache.kafka.clients.consumer.ConsumerConfig;
import org.apache.kafka.clients.consumer.OffsetResetStrategy;
import org.apache.kafka.common.serialization.Deserializer;
import org.apache.kafka.common.serialization.StringDeserializer;

public class EventConsumerConfig<V> extends EventConfig {

    static final int DEFAULT_MAX_POLL_BATCH_SIZE = 500;
    /**
     * Sent to Kafka in milliseconds, so the five-minute default becomes "300000" in getProperties.
     */
    static final Duration DEFAULT_MAX_POLL_INTERVAL = Duration.ofMinutes(5);
    static final boolean DEFAULT_SSL_ENABLED = true;
    static final long DEFAULT_CLUSTER_SWITCH_WAIT_TIME_MS = 120000;
    static final boolean DEFAULT_AUTO_COMMIT_ENABLED = false;
    static final long DEFAULT_POLL_TIMEOUT = 1000;
    static final String DEFAULT_CLUSTER_START = "active";

    private String groupId;
    /**
     * Kept as the lowercase strategy name Kafka expects; setAutoOffsetReset is the only way to
     * change it.
     */
    private String autoOffsetReset = "earliest";
    private String clusterStart = DEFAULT_CLUSTER_START;
    /**
     * Held for callers through its getter and setter; getProperties does not emit it.
     */
    private long clusterSwitchWaitTimeMs = DEFAULT_CLUSTER_SWITCH_WAIT_TIME_MS;
    private boolean enableAutoCommit = DEFAULT_AUTO_COMMIT_ENABLED;
    /**
     * Has a getter but no setter in this class, so it keeps the 1000 ms default unless a subclass
     * changes it.
     */
    private long pollTimeoutMs = DEFAULT_POLL_TIMEOUT;

    /**
     * Final fields, fixed at construction; only the non-final settings above can change
     * afterwards.
     */
    private final Deserializer<V> valueDeserializer;
    private final int maxPollBatchSize;
    private final Duration maxPollInterval;

    public EventConsumerConfig(
            String groupId,
            String clientId,
            String username,
            String password,
            Class<? extends Deserializer<? extends V>> valueDeserializer,
            Environment environment
    ) {
        // Defaults here are SSL on, 500 records per poll and a five-minute poll interval.
        this(groupId, clientId, username, password, valueDeserializer, environment, DEFAULT_SSL_ENABLED, DEFAULT_MAX_POLL_BATCH_SIZE, DEFAULT_MAX_POLL_INTERVAL);
    }

    public EventConsumerConfig(
            String groupId,
            String clientId,
            String username,
            String password,
            Class<? extends Deserializer<? extends V>> valueDeserializer,
            Environment environment,
            boolean SSL,
            int maxPollBatchSize,
            Duration maxPollInterval
    ) {
        // The deserializer is built while the arguments are evaluated, so a class without a usable
        // no-arg constructor fails with IllegalArgumentException before the superclass constructor
        // runs.
        this(
                groupId,
                clientId,
                username,
                password,
                instantiateDeserializerFromType(valueDeserializer),
                environment,
                SSL,
                maxPollBatchSize,
                maxPollInterval
        );
    }

    public EventConsumerConfig(
            String groupId,
            String clientId,
            String username,
            String password,
            Deserializer<V> valueDeserializer,
            Environment environment,
            boolean SSL,
            int maxPollBatchSize,
            Duration maxPollInterval
    ) {
        super(clientId, username, password, environment, SSL);
        this.groupId = groupId;
        this.valueDeserializer = valueDeserializer;
        this.maxPollBatchSize = maxPollBatchSize;
        this.maxPollInterval = maxPollInterval;
    }

    /**
     * Return all required KafkaConsumer props
     *
     * @return properties
     */
    @Override
    public Properties getProperties() {
        // Keys put below replace any key of the same name already in the base set.
        Properties kafkaConsumerProperties = getBaseProperties();
        // A null or empty group id leaves the key unset rather than sending an empty string.
        if (!Strings.isNullOrEmpty(this.groupId)) {
            kafkaConsumerProperties.put(ConsumerConfig.GROUP_ID_CONFIG, this.groupId);
        }
        // Stored as a Boolean object, while the two numeric settings below are converted to
        // strings.
        kafkaConsumerProperties.put(ConsumerConfig.ENABLE_AUTO_COMMIT_CONFIG, this.enableAutoCommit);
        kafkaConsumerProperties.put(ConsumerConfig.AUTO_OFFSET_RESET_CONFIG, this.autoOffsetReset);
        kafkaConsumerProperties.put(ConsumerConfig.CLIENT_ID_CONFIG, this.clientId);
        kafkaConsumerProperties.put(ConsumerConfig.MAX_POLL_RECORDS_CONFIG, String.valueOf(this.maxPollBatchSize));
        // Converted from the Duration to milliseconds, e.g. five minutes gives "300000".
        kafkaConsumerProperties.put(ConsumerConfig.MAX_POLL_INTERVAL_MS_CONFIG, String.valueOf(this.maxPollInterval.toMillis()));
        return kafkaConsumerProperties;
    }

    /**
     * Defaults to "active" and is not part of the Kafka properties.
     */
    public String getClusterStart() {
        return clusterStart;
    }

    public void setClusterStart(String clusterStart) {
        this.clusterStart = clusterStart;
    }

    public long getClusterSwitchWaitTimeMs() {
        return clusterSwitchWaitTimeMs;
    }

    public void setClusterSwitchWaitTimeMs(long clusterSwitchWaitTimeMs) {
        this.clusterSwitchWaitTimeMs = clusterSwitchWaitTimeMs;
    }

    public boolean isEnableAutoCommit() {
        return enableAutoCommit;
    }

    public long getPollTimeoutMs() {
        return pollTimeoutMs;
    }

    public void setEnableAutoCommit(boolean enableAutoCommit) {
        this.enableAutoCommit = enableAutoCommit;
    }

    /**
     * Reads the same field as isEnableAutoCommit.
     */
    public boolean getEnableAutoCommit() {
        return this.enableAutoCommit;
    }

    /**
     * E.g. OffsetResetStrategy.LATEST becomes "latest"; a null argument throws
     * NullPointerException.
     */
    public void setAutoOffsetReset(OffsetResetStrategy offsetReset) {
        this.autoOffsetReset = offsetReset.name().toLowerCase(Locale.ENGLISH);
    }

    public int getMaxPollBatchSize() {
        return maxPollBatchSize;
    }

    public Duration getMaxPollInterval() {
        return maxPollInterval;
    }

    /**
     * Keys are always read as strings; a new instance is returned on each call.
     */
    public Deserializer<String> getKeyDeserializer() {
        return new StringDeserializer();
    }

    public Deserializer<V> getValueDeserializer() {
        return valueDeserializer;
    }

    /**
     * The unchecked cast is needed because the class is bounded by a subtype of V; reflective
     * failures are rethrown as IllegalArgumentException.
     */
    private static <V> Deserializer<V> instantiateDeserializerFromType(
            Class<? extends Deserializer<? extends V>> deserializerType
    ) {
        try {
            return (Deserializer<V>) deserializerType.getDeclaredConstructor().newInstance();
        } catch (InstantiationException | IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
            throw new IllegalArgumentException("unable to construct deserializer from class " + deserializerType + ". The deserializer must have a default no-arg constructor.");
        }
    }
}
