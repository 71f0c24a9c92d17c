/*
 * Covers two tracking types. ComponentStatusService is taken from a Spring context built on
 * EventApiServiceComponentConfiguration, and its per-class running flag is set and read back.
 * EventingConfigurationChange keeps a flag and the last customer passed to its chained setters.
 */
package com.telletix.msp.ncentral.eventproduction.api.service.tracking;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telletix.msp.ncentral.eventproduction.api.service.EventApiServiceComponentConfiguration;

import java.util.OptionalInt;

import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

class ComponentStatusServiceTest {

    @Test
    void serviceIsFoundThroughTheComponentConfiguration() {
        try (AnnotationConfigApplicationContext context =
                     new AnnotationConfigApplicationContext(EventApiServiceComponentConfiguration.class)) {
            ComponentStatusService service = context.getBean(ComponentStatusService.class);

            assertFalse(service.isRunning(String.class));
            service.setRunning(String.class, true);
            // The flag set through the first reference shows up through a second lookup of the
            // bean, so the state holds across lookups.
            assertTrue(context.getBean(ComponentStatusService.class).isRunning(String.class));
            service.setRunning(String.class, false);
            assertFalse(service.isRunning(String.class));
        }
    }

    @Test
    void configurationChangeKeepsTheFlagAndTheLatestCustomer() {
        EventingConfigurationChange change = new EventingConfigurationChange();
        // A fresh change has no customer, so the getter gives an empty OptionalInt rather than
        // some default number.
        assertEquals(OptionalInt.empty(), change.getRemoveEventsForCustomer());

        // Each setter returns the change, so calls chain. Setting customer 1 and then 2 leaves 2,
        // because a later call replaces an earlier one.
        change.setSendingConfigurationChanged().setRemoveEventsForCustomer(1).setRemoveEventsForCustomer(2);

        assertTrue(change.isSendingConfigurationChanged());
        assertEquals(OptionalInt.of(2), change.getRemoveEventsForCustomer());
    }
}
