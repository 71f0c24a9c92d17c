package com.telletix.enumeration.event;

/**
 * The kind of event relay that EventHealthCheck pings.
 */
public enum EventRelayType {
}
