package com.telletix.msp.ncentral.eventproduction.api.entity;

import java.util.Optional;

/**
 * Event that carries the context it was produced in.
 */
public interface EventWithContext {
    String getNcentralServerGuid();

    /**
     * Returned as an Optional, so callers must handle an absent customer id.
     */
    Optional<String> getBizappsCustomerId();

    String getEntityType();

    int getEventingConfigurationCustomerId();
}
