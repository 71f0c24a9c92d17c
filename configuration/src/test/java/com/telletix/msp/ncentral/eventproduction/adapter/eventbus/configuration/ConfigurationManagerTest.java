/*
 * Checks that the config from a newly built ConfigurationManager picks up a JVM system property
 * that was set just before it was created.
 */
package com.telletix.msp.ncentral.eventproduction.adapter.eventbus.configuration;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class ConfigurationManagerTest {

    @Test
    void configSeesSystemProperties() {
        System.setProperty("eventbus.test.stream", "orders");
        try {
            assertEquals("orders", new ConfigurationManager().getConfig().getString("eventbus.test.stream"));
        } finally {
            // Clearing in finally keeps the property out of later tests even when the assertion
            // throws.
            System.clearProperty("eventbus.test.stream");
        }
    }
}
