package com.telletix.msp.ncentral.eventproduction.api.service.tracking;

import java.util.OptionalInt;

/**
 * Keeps track of the changes made to the eventing configuration, so that specific tasks can be performed based on
 * what has been changed.
 */
public class EventingConfigurationChange {
    private boolean sendingConfigurationChanged;
    private OptionalInt removeEventsForCustomer;

    {
        // Starts empty, so the getter never returns null.
        removeEventsForCustomer = OptionalInt.empty();
    }

    public boolean isSendingConfigurationChanged() {
        return sendingConfigurationChanged;
    }

    public OptionalInt getRemoveEventsForCustomer() {
        return removeEventsForCustomer;
    }

    /**
     * The flag is one-way: once set, nothing here clears it.
     */
    public EventingConfigurationChange setSendingConfigurationChanged() {
        this.sendingConfigurationChanged = true;
        return this;
    }

    /**
     * Only one customer is kept; a later call replaces the earlier id.
     */
    public EventingConfigurationChange setRemoveEventsForCustomer(int customerId) {
        this.removeEventsForCustomer = OptionalInt.of(customerId);
        return this;
    }
}
