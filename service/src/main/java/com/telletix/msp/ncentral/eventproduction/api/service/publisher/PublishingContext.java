package com.telletix.msp.ncentral.eventproduction.api.service.publisher;

/**
 * The environment specific information, such as connection and authentication details, that EventPublisher publishes with.
 */
public interface PublishingContext {
}
