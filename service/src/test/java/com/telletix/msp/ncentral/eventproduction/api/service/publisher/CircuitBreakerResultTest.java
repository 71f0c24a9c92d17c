/*
 * Checks that CircuitBreakerResult runs its onFailure callback only when an exception was given.
 * The no-argument and null constructors both leave the counter at zero.
 */
package com.telletix.msp.ncentral.eventproduction.api.service.publisher;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

class CircuitBreakerResultTest {

    @Test
    void onFailureRunsOnlyWhenAnExceptionWasGiven() {
        AtomicInteger runs = new AtomicInteger();

        new CircuitBreakerResult().onFailure(runs::incrementAndGet);
        new CircuitBreakerResult(null).onFailure(runs::incrementAndGet);
        assertEquals(0, runs.get());

        // A single callback run takes the counter from 0 to 1.
        new CircuitBreakerResult(new IllegalStateException("down")).onFailure(runs::incrementAndGet);
        assertEquals(1, runs.get());
    }
}
