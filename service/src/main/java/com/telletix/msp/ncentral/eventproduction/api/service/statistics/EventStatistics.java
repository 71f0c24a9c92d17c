package com.telletix.msp.ncentral.eventproduction.api.service.statistics;

import com.telletix.msp.ncentral.eventproduction.api.entity.EventStatistic;

/**
 * Abstracts the logging for the event statistics
 */
public interface EventStatistics {

    /**
     * Records one statistic; the implementation decides how it is logged.
     */
    void addStatistic(EventStatistic eventStatistic);
}
