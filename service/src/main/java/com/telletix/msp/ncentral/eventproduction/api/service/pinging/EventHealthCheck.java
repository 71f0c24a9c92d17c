/*
 * Contract for pinging a path for a given event relay type, returning health details.
 */
package com.telletix.msp.ncentral.eventproduction.api.service.pinging;

import com.telletix.enumeration.event.EventRelayType;

public interface EventHealthCheck {
    HealthCheckInfo ping(String path, EventRelayType eventRelayType);
}
