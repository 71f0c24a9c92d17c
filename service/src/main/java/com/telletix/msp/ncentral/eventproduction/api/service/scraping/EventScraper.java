package com.telletix.msp.ncentral.eventproduction.api.service.scraping;

/**
 * The entry point that starts event scraping during startup.
 */
public interface EventScraper {
    /**
     * Starts the event scraping on startup.
     */
    void startupScraping();
}
