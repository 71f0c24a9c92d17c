package com.telletix.msp.ncentral.eventproduction.api.service.publisher;

import java.util.Optional;
import java.util.concurrent.Future;

/**
 * Abstracts an interface to publish Events to the event relay.
 *
 * @param <T> Abstract event representation
 */
public interface EventPublisher<T> {

    /**
     * Sends events to event bus.
     *
     * @param event Event to send
     * @param publishingContext Contains all the environment specific information like connection details, authentication info, etc.
     * @return an empty optional if the publishing context does not allow anything to be published about the current event stream
     * @throws InterruptedException If the calling thread is interrupted
     */
    Optional<Future<PublishedEventInfo>> publish(T event, PublishingContext publishingContext) throws InterruptedException;

}
