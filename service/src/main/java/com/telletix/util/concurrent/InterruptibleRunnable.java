package com.telletix.util.concurrent;

/**
 * A Runnable whose run may be interrupted, as CircuitBreaker executes it.
 */
@FunctionalInterface
public interface InterruptibleRunnable {
    void run() throws InterruptedException;
}
