/*
 * Collects Kafka client security and metrics settings for one environment and turns them into a
 * base Properties map for subclasses. The constructor picks a base URL from the environment and
 * enforces credentials and SSL outside Dev. It records SASL settings before SSL settings, because
 * setSSL only upgrades a protocol that is still PLAINTEXT or empty. Optional setters adjust the
 * truststore, the StatsD target and a reload value after construction. Subclasses supply
 * getProperties, and getBaseProperties emits only the entries that have been filled in.
 */
package com.telletix.entities;

import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.telletix.factories.truststore.TrustStoreFactory;
import com.telletix.msp.eventbus.metrics.StatsdMetricsReporter;

import java.util.Collections;
import java.util.Properties;

public abstract class EventConfig {

    /**
     * Source of the default truststore path and password read by the no-argument setSSL.
     */
    private TrustStoreFactory trustStoreFactory = TrustStoreFactory.INSTANCE;

    protected String clientId;
    protected String saslJaasConfig;
    protected String saslMechanism;
    /**
     * Starts as PLAINTEXT; setSASL can change it to SASL_SSL and either setSSL to SSL, and
     * getBaseProperties always emits it.
     */
    protected String securityProtocol = "PLAINTEXT";
    protected String sslTruststoreLocation;
    protected String sslTruststorePassword;

    protected String baseURL;

    protected String statsDHost;
    protected String statsDPort;


    /**
     * Once true it stays true; no method in this class resets it.
     */
    protected Boolean enabledMetrics = false;

    /**
     * Held and exposed only through its getter and setter; getBaseProperties does not emit it.
     */
    protected long reloadCache = 60000L;

    public EventConfig(String clientId, String username, String password, Environment environment, boolean ssl) {
        this.clientId = clientId;

        setBaseURL(environment);

        // Outside Dev, null credentials throw NullPointerException and ssl=false throws
        // IllegalArgumentException. Empty strings pass these checks, but setSASL then skips them
        // and the protocol becomes SSL.
        if (environment != Environment.Dev) {
            Preconditions.checkNotNull(username);
            Preconditions.checkNotNull(password);
            Preconditions.checkArgument(ssl, "SSL must be turned on");
        }

        // Runs before setSSL so that SASL_SSL survives. Example: Production with user, password
        // and ssl=true gives SASL_SSL plus the factory truststore; Dev with no credentials and
        // ssl=false stays PLAINTEXT with no truststore.
        setSASL(username, password);

        if (ssl) {
            setSSL();
        }
    }

    protected void setBaseURL(Environment environment) {
        switch (environment) {
            case Dev:
                this.baseURL = "http://nginx/";
                break;
            case Stage:
            case Test:
                this.baseURL = "https://bucket-staging.example/status";
                break;
            case Production:
                this.baseURL = "https://bucket-live.example/status";
                break;
            default:
                throw new NullPointerException("Unknown Environment.  Cannot configure base url");
        }
    }

    protected void setSASL(String username, String password) {
        // Both values must be non-empty; otherwise nothing changes and the protocol is left for
        // setSSL to decide.
        if (!Strings.isNullOrEmpty(username) && !Strings.isNullOrEmpty(password)) {
            this.saslJaasConfig = String.format(
                    "org.apache.kafka.common.security.scram.ScramLoginModule required username=\"%s\" password=\"%s\";",
                    username,
                    password);
            this.securityProtocol = "SASL_SSL";
            this.saslMechanism = "PLAIN";
        }
    }

    protected void setSSL() {
        // Leaves SASL_SSL or any other non-plaintext protocol untouched. Example: PLAINTEXT
        // becomes SSL, while SASL_SSL stays SASL_SSL.
        if (this.securityProtocol.isEmpty() || "PLAINTEXT".equals(this.securityProtocol)) {
            this.securityProtocol = "SSL";
        }
        this.sslTruststoreLocation = trustStoreFactory.getTrustStoreLocation();
        this.sslTruststorePassword = trustStoreFactory.getDefaultPassword();
    }

    /**
     * Lets callers supply their own truststore; it applies the same protocol rule and replaces
     * whatever the constructor loaded.
     */
    public void setSSL(String trustStoreLocation, String trustStorePassword) {
        if (this.securityProtocol.isEmpty() || "PLAINTEXT".equals(this.securityProtocol)) {
            this.securityProtocol = "SSL";
        }
        this.sslTruststoreLocation = trustStoreLocation;
        this.sslTruststorePassword = trustStorePassword;
    }

    public String getBaseURL() {
        return this.baseURL;
    }

    public long getReloadCache() {
        return this.reloadCache;
    }

    public void setReloadCache(long reloadCache) {
        this.reloadCache = reloadCache;
    }

    public void setStatsD(String statsDHost, String statsDPort) {
        // Host and port are stored only as a pair. Metrics are enabled either way, so empty values
        // still register the reporter, just without host and port entries.
        if (!Strings.isNullOrEmpty(statsDHost) && !Strings.isNullOrEmpty(statsDPort)) {
            this.statsDHost = statsDHost;
            this.statsDPort = statsDPort;
        }
        enableClientMetrics();
    }

    public void enableClientMetrics() {
        this.enabledMetrics = true;
    }

    public abstract Properties getProperties();

    protected Properties getBaseProperties() {

        // Throws IllegalArgumentException for a null or empty clientId each time properties are
        // built.
        Preconditions.checkArgument(!Strings.isNullOrEmpty(clientId), "clientId cannot be null or empty string");


        Properties eventProperties = new Properties();

        // The truststore password is emitted only alongside a non-empty location.
        if (!Strings.isNullOrEmpty(sslTruststoreLocation)) {
            eventProperties.put("ssl.truststore.location", sslTruststoreLocation);
            eventProperties.put("ssl.truststore.password", sslTruststorePassword);
        }

        if (!Strings.isNullOrEmpty(saslJaasConfig)) {
            eventProperties.put("sasl.jaas.config", saslJaasConfig);
        }

        if (!Strings.isNullOrEmpty(saslMechanism)) {
            eventProperties.put("sasl.mechanism", saslMechanism);
        }
        eventProperties.put("security.protocol", securityProtocol);

        eventProperties.put("client.id", clientId);

        if (enabledMetrics) {
            // The value is a one-element list holding the reporter's class name.
            eventProperties.put("metric.reporters", Collections.singletonList(StatsdMetricsReporter.class.getCanonicalName()));

            if (!Strings.isNullOrEmpty(statsDHost)) {
                eventProperties.put("external.kafka.statsd.host", statsDHost);
                eventProperties.put("external.kafka.statsd.port", statsDPort);
            }
        }

        return eventProperties;
    }

}
