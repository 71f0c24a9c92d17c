/*
 * Lists the four event kinds: UNKNOWN, INSERT, UPDATE and DELETE.
 */
package com.telletix.msp.ncentral.eventproduction.api.entity;

public enum EventType {
    UNKNOWN,
    INSERT,
    UPDATE,
    DELETE
}
