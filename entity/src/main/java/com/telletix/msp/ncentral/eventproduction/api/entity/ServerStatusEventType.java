package com.telletix.msp.ncentral.eventproduction.api.entity;

/**
 * Types of STATUS event.
 */
public enum ServerStatusEventType {
    /**
     * UNKNOWN has ordinal zero; appending new constants keeps the existing ordinals unchanged.
     */
    UNKNOWN,
    SYSTEM_RESTORE,
    EVENTING_FRESH_START
}
