package com.telletix.msp.ncentral.eventproduction.api.service.persistence;

import com.google.protobuf.MessageLite;

/**
 * An event row with its timestamp, as kept by EventFileStore.
 */
public interface TimestampedEvent<T extends MessageLite> {
}
