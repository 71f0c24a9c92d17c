/*
 * Result of publishing one event: a success flag plus descriptive info text.
 */
package com.telletix.msp.ncentral.eventproduction.api.service.publisher;

public interface PublishedEventInfo {
    boolean isSuccess();

    String getInfo();
}
