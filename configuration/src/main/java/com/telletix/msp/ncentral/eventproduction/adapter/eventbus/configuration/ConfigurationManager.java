/*
 * Loads configuration once at construction and returns that same Config instance on every
 * getConfig call.
 */
package com.telletix.msp.ncentral.eventproduction.adapter.eventbus.configuration;

import com.typesafe.config.Config;
import com.typesafe.config.ConfigFactory;

public class ConfigurationManager {

    private final Config conf;

    public ConfigurationManager() {
        // ConfigFactory.load merges classpath config files with system properties; malformed files
        // throw here.
        conf = ConfigFactory.load();
    }

    public Config getConfig() {
        return conf;
    }
}
