/*
 * Builds the property set for a Kafka producer on top of the EventConfig base properties, adding
 * the acks setting and, only when metric reporters are listed, the metrics settings. The value
 * serializer is supplied either as an instance or as a class that is instantiated through its
 * no-arg constructor, while keys always use a string serializer. All settings other than the
 * serializer are mutable and read at getProperties time, so they must be set before that call.
 */
package com.telletix.core.producer;

import com.telletix.entities.Environment;
import com.telletix.entities.EventConfig;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.apache.kafka.clients.producer.ProducerConfig;
import org.apache.kafka.common.serialization.Serializer;
import org.apache.kafka.common.serialization.StringSerializer;

public class EventProducerConfig<V> extends EventConfig {

    /**
     * Used by the five-argument constructor, which turns SSL on.
     */
    private static final boolean DEFAULT_SSL = true;

    private Serializer<V> valueSerializer;

    //Kafka producer specific
    private String acks = "1";
    /**
     * Empty by default, which keeps every metrics key out of getProperties.
     */
    private List<String> metricReporters = new ArrayList<>();
    /**
     * Emitted only together with a non-empty reporter list.
     */
    private int metricsNumSamples = 2;
    private long metricsSampleWindowMs = 30000;

    public EventProducerConfig(
            String clientId,
            String username,
            String password,
            Class<? extends Serializer<? extends V>> valueSerializerClass,
            Environment environment
    ) {
        this(clientId, username, password, valueSerializerClass, environment, DEFAULT_SSL);
    }

    public EventProducerConfig(
            String clientId,
            String username,
            String password,
            Class<? extends Serializer<? extends V>> valueSerializerClass,
            Environment environment,
            boolean SSL
    ) {
        super(clientId, username, password, environment, SSL);
        // Runs after the superclass constructor; a class without an accessible no-arg constructor
        // throws IllegalArgumentException.
        this.valueSerializer = instantiateSerializerFromType(valueSerializerClass);
    }

    public EventProducerConfig(
            String clientId,
            String username,
            String password,
            Serializer<V> valueSerializer,
            Environment environment,
            boolean SSL
    ) {
        super(clientId, username, password, environment, SSL);
        this.valueSerializer = valueSerializer;
    }

    public String getAcks() {
        return acks;
    }

    public void setAcks(String acks) {
        this.acks = acks;
    }

    /**
     * Returns the stored list itself, so reporters added through it show up in later getProperties
     * calls.
     */
    public List<String> getMetricReporters() {
        return metricReporters;
    }

    /**
     * A null list is accepted and simply suppresses the metrics keys.
     */
    public void setMetricReporters(List<String> metricReporters) {
        this.metricReporters = metricReporters;
    }

    public int getMetricsNumSamples() {
        return metricsNumSamples;
    }

    public void setMetricsNumSamples(int metricsNumSamples) {
        this.metricsNumSamples = metricsNumSamples;
    }

    public long getMetricsSampleWindowMs() {
        return metricsSampleWindowMs;
    }

    public void setMetricsSampleWindowMs(long metricsSampleWindowMs) {
        this.metricsSampleWindowMs = metricsSampleWindowMs;
    }

    /**
     * Return all required KafkaProducer props
     * @return properties
     */
    @Override
    public Properties getProperties() {
        Properties kafkaProducerProperties = getBaseProperties();
        kafkaProducerProperties.put(ProducerConfig.ACKS_CONFIG, acks);
        // E.g. with no reporters only acks is added, and any sample count or window set here is
        // ignored.
        if (null != metricReporters && !metricReporters.isEmpty()) {
            // Passed as a List object rather than a comma-joined string.
            kafkaProducerProperties.put(ProducerConfig.METRIC_REPORTER_CLASSES_CONFIG, metricReporters);
            kafkaProducerProperties.put(ProducerConfig.METRICS_NUM_SAMPLES_CONFIG, metricsNumSamples);
            kafkaProducerProperties.put(ProducerConfig.METRICS_SAMPLE_WINDOW_MS_CONFIG, metricsSampleWindowMs);
        }
        return kafkaProducerProperties;
    }

    public Serializer<String> getKeySerializer() {
        // A new string serializer is returned on each call.
        return new StringSerializer();
    }

    public Serializer<V> getValueSerializer() {
        return valueSerializer;
    }

    /**
     * The unchecked cast is needed because the class is bounded by a subtype of V.
     */
    private Serializer<V> instantiateSerializerFromType(Class<? extends Serializer<? extends V>> serializerType) {
        try {
            return (Serializer<V>) serializerType.getDeclaredConstructor().newInstance();
        } catch (InstantiationException | IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
            throw new IllegalArgumentException("unable to construct serializer from class " + serializerType + ". The serializer must have a default no-arg constructor.");
        }
    }
}
