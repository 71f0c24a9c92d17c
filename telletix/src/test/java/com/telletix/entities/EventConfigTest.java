/*
 * Tests the Kafka Properties that EventProducerConfig and EventConsumerConfig build from a client
 * id, credentials, a serializer class, an Environment and an SSL flag. The tests cover the choice
 * of security protocol, the SASL and truststore entries, the StatsD reporter settings, the
 * consumer defaults and the rejection of bad arguments.
 */
package com.telletix.entities;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.telletix.core.consumer.EventConsumerConfig;
import com.telletix.core.producer.EventProducerConfig;
import com.telletix.core.serialization.SafeStringDeserializer;
import com.telletix.core.serialization.SafeStringSerializer;
import com.telletix.factories.truststore.TrustStoreFactory;
import com.telletix.msp.eventbus.metrics.StatsdMetricsReporter;

import java.util.Collections;
import java.util.Properties;

import org.apache.kafka.common.serialization.Serializer;
import org.junit.jupiter.api.Test;

class EventConfigTest {

    /**
     * Fixes the client id and SafeStringSerializer, so each test varies only the credentials, the
     * environment and SSL.
     */
    private static EventProducerConfig<String> producer(String user, String password, Environment environment, boolean ssl) {
        return new EventProducerConfig<>("client", user, password, SafeStringSerializer.class, environment, ssl);
    }

    @Test
    void devWithoutCredentialsIsPlaintext() {
        Properties properties = producer(null, null, Environment.Dev, false).getProperties();

        assertEquals("PLAINTEXT", properties.get("security.protocol"));
        // With no credentials there is no JAAS entry, and with SSL off there is no truststore
        // location.
        assertFalse(properties.containsKey("sasl.jaas.config"));
        assertFalse(properties.containsKey("ssl.truststore.location"));
    }

    @Test
    void stageAndProductionRequireCredentialsAndSsl() {
        // In Stage a missing user is rejected with NullPointerException. In Production with
        // credentials, SSL off is rejected with IllegalArgumentException.
        assertThrows(NullPointerException.class, () -> producer(null, "secret", Environment.Stage, true));
        assertThrows(IllegalArgumentException.class, () -> producer("user", "secret", Environment.Production, false));
    }

    @Test
    void credentialsWithSslGiveSaslSslAndTheFactoryTruststore() {
        Properties properties = producer("user", "secret", Environment.Production, true).getProperties();

        assertEquals("SASL_SSL", properties.get("security.protocol"));
        assertEquals("PLAIN", properties.get("sasl.mechanism"));
        // The expected JAAS entry wraps the given user and password in quotes inside the
        // login-module line and ends with a semicolon.
        assertEquals("org.apache.kafka.common.security.scram.ScramLoginModule required username=\"user\" password=\"secret\";",
                properties.get("sasl.jaas.config"));
        // The truststore location and password are taken from the TrustStoreFactory singleton, not
        // passed in through the config.
        assertEquals(TrustStoreFactory.INSTANCE.getTrustStoreLocation(), properties.get("ssl.truststore.location"));
        assertEquals(TrustStoreFactory.INSTANCE.getDefaultPassword(), properties.get("ssl.truststore.password"));
    }

    @Test
    void statsDAddsTheReporterHostAndPort() {
        EventProducerConfig<String> config = producer(null, null, Environment.Dev, false);
        // The port is passed as a string and is kept as the string "8125".
        config.setStatsD("statsd.local", "8125");
        Properties properties = config.getProperties();

        // metric.reporters holds a list that contains the reporter's canonical class name, not a
        // plain string.
        assertEquals(Collections.singletonList(StatsdMetricsReporter.class.getCanonicalName()), properties.get("metric.reporters"));
        assertEquals("statsd.local", properties.get("external.kafka.statsd.host"));
        assertEquals("8125", properties.get("external.kafka.statsd.port"));
    }

    @Test
    void consumerDefaults() {
        // The six-argument consumer constructor leaves max poll records and the poll interval at
        // their defaults.
        Properties properties = new EventConsumerConfig<String>(
                "group", "client", null, null, SafeStringDeserializer.class, Environment.Dev).getProperties();

        assertEquals("group", properties.get("group.id"));
        // Auto commit is stored as Boolean false, while the max.poll values are strings.
        // assertEquals also checks the types.
        assertEquals(false, properties.get("enable.auto.commit"));
        assertEquals("earliest", properties.get("auto.offset.reset"));
        assertEquals("500", properties.get("max.poll.records"));
        // 300000 ms is five minutes, which matches the Duration.ofMinutes(5) and 500 that Example
        // passes explicitly.
        assertEquals("300000", properties.get("max.poll.interval.ms"));
    }

    /**
     * Its only constructor takes a String, so the config cannot create it with no arguments and
     * rejects the class.
     */
    static class NoDefaultConstructorSerializer implements Serializer<String> {
        NoDefaultConstructorSerializer(String unused) {
        }

        @Override
        public byte[] serialize(String topic, String data) {
            return new byte[0];
        }
    }

    @Test
    void serializerWithoutNoArgConstructorIsRejected() {
        assertThrows(IllegalArgumentException.class, () -> new EventProducerConfig<String>(
                "client", null, null, NoDefaultConstructorSerializer.class, Environment.Dev, false));
    }
}
