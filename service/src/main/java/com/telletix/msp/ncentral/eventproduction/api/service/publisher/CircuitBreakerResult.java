/*
 * Outcome of a circuit breaker run, where a stored exception marks failure.
 */
package com.telletix.msp.ncentral.eventproduction.api.service.publisher;

public class CircuitBreakerResult {
    private Exception exception;

    public CircuitBreakerResult() {}
    public CircuitBreakerResult(Exception exception) {
        this.exception = exception;
    }

    /**
     * Runs the command only when an exception was stored, so the no-argument constructor or a null
     * exception counts as success.
     */
    public void onFailure(Runnable onFailureCommand) {
        if (exception != null) {
            onFailureCommand.run();
        }
    }
}
