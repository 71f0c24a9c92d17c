/*
 * Contract for a circuit breaker that runs interruptible tasks through execute and is told of
 * outcomes via handleSuccess and handleFailure.
 */
package com.telletix.msp.ncentral.eventproduction.api.service.publisher;

import com.telletix.util.concurrent.InterruptibleRunnable;

public interface CircuitBreaker {
    void initialize();

    CircuitBreakerResult execute(InterruptibleRunnable runnable) throws InterruptedException;

    void handleSuccess();

    void handleFailure();
}
