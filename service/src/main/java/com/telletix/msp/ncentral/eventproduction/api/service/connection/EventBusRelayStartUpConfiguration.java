/*
 * Declares one operation for requesting event bus relay configuration that is missing.
 */
package com.telletix.msp.ncentral.eventproduction.api.service.connection;

public interface EventBusRelayStartUpConfiguration {
    void requestMissingEventBusRelayConfiguration();
}
