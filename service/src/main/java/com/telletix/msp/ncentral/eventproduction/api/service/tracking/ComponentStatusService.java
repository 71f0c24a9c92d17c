package com.telletix.msp.ncentral.eventproduction.api.service.tracking;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.springframework.stereotype.Service;

/**
 * Service able to check whether a component is running or not. To enable this a component should mark itself as
 * running in this service, through method {@link #setRunning(Class, boolean)} at the start of its execution flow and
 * as not running on stop.
 *
 */
@Service
public class ComponentStatusService {

    /**
     * Classes never registered count as not running, and entries are never removed.
     */
    private final Map<Class, AtomicBoolean> componentsRunningStatus = new ConcurrentHashMap<>();

    public <T> void setRunning(Class<T> componentClass, boolean isRunning) {
        // computeIfAbsent keeps concurrent first calls from creating two separate flags.
        componentsRunningStatus.computeIfAbsent(componentClass, c -> new AtomicBoolean(false)).set(isRunning);
    }

    public <T> boolean isRunning(Class<T> componentClass) {
        // Even a query registers an unknown class with a false flag.
        return componentsRunningStatus.computeIfAbsent(componentClass, c -> new AtomicBoolean(false)).get();
    }
}
