package com.telletix.msp.ncentral.eventproduction.api.service.tracking;

/**
 * Listener for when the eventing has completed startup tasks
 */
@FunctionalInterface
public interface EventingStartupListener {
    /**
     * Called once eventing has finished its startup tasks.
     */
    public void onEventingStart();
}
