package com.telletix.msp.ncentral.eventproduction.api.service.pinging;

/**
 * The result of one ping; isHealthy() gives its outcome.
 */
public interface HealthCheckInfo {
    /**
     * @return true - health check was successful, false - health check has failed.
     */
    boolean isHealthy();
}
