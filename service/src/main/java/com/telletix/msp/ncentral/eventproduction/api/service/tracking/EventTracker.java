/*
 * Records an event high-water mark, and may report remote call failures with RemoteException.
 */
package com.telletix.msp.ncentral.eventproduction.api.service.tracking;

import com.telletix.msp.ncentral.eventproduction.api.entity.EventHighWaterMark;

import java.rmi.RemoteException;

public interface EventTracker {
    void trackEventTimestamp(EventHighWaterMark eventHighWaterMark) throws RemoteException;
}
