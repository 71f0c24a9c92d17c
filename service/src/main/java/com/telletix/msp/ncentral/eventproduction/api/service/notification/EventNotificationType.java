package com.telletix.msp.ncentral.eventproduction.api.service.notification;

/**
 * Used by the notification mechanism to notify users about event production state changes.
 */
public enum EventNotificationType {
    /**
     * Sending the events was successful.
     */
    EVENTS_SUCCESSFULLY_SENT,

    /**
     * The file queue has reached its capacity.
     */
    FILE_QUEUE_CAPACITY_REACHED,

    /**
     * The in-memory queue has reached its capacity.
     */
    MEMORY_QUEUE_CAPACITY_REACHED,

    /**
     * The in-memory queue has stabilized and its size is below capacity.
     */
    MEMORY_QUEUE_STABLE,

    /**
     * It was not possible to send the events.
     */
    UNABLE_TO_SEND_EVENTS,
}
