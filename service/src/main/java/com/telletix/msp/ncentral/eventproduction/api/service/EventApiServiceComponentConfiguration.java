package com.telletix.msp.ncentral.eventproduction.api.service;

import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Lazy;

/**
 * Provides component scanning configuration for the api service module of the event
 * production component. It declares the packages that have component service classes
 * to be scanned. A module that wants to use any of these classes needs to load this
 * configuration.
 *
 */
@Lazy
@Configuration
@ComponentScan(basePackages = "com.telletix.msp.ncentral.eventproduction.api.service", lazyInit = true)
public class EventApiServiceComponentConfiguration {
}
