package com.telletix.msp.ncentral.eventproduction.api.entity;

/**
 * One statistic of event production, recorded through EventStatistics.
 */
public interface EventStatistic {
}
