package com.telletix.msp.ncentral.eventproduction.api.entity;

/**
 * The newest event timestamp that has been produced, recorded through EventTracker.
 */
public interface EventHighWaterMark {
}
