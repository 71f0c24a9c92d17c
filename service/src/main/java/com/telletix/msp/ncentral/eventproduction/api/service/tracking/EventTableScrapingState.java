package com.telletix.msp.ncentral.eventproduction.api.service.tracking;

/**
 * FINISHED and FAILED both mean scraping has ended; SKIP means it never ran.
 */
public enum EventTableScrapingState {
    /**
     * Scraping is skipped.
     */
    SKIP,
    /**
     * Scraping is in progress.
     */
    IN_PROGRESS,
    /**
     * Scraping has ended.
     */
    FINISHED,
    /**
     * Scraping has ended with errors.
     */
    FAILED
}
