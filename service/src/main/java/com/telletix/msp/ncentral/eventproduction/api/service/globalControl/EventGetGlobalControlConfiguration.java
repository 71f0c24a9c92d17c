/*
 * Looks up the set of customer IDs with active business applications, and may throw
 * RemoteException.
 */
package com.telletix.msp.ncentral.eventproduction.api.service.globalControl;

import java.rmi.RemoteException;
import java.util.Set;

public interface EventGetGlobalControlConfiguration {
    Set<String> getActiveBusinessApplicationsCustomerIds() throws RemoteException;
}
