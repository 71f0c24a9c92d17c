/*
 * Tests how StreamDetailLoader parses a route's JSON of clusters, one producer topic and consumer
 * topics tagged active or history. Also tests EventBusCache loading the route file that RouteFiles
 * wrote into a temporary folder reached through a file URL.
 */
package com.telletix.cache;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.telletix.entities.EventCluster;
import com.telletix.entities.EventTopicStatus;

import java.nio.file.Path;
import java.util.Optional;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StreamRouteTest {

    @TempDir
    Path routes;

    @Test
    void fromJsonKeepsTheFirstActiveAndHistoryConsumers() throws Exception {
        // The consumers come in the order history t1, active t2, active t3, history t4. Expecting
        // t2 and t1 below shows that the first entry of each role is kept and later ones are
        // ignored.
        StreamDetail detail = StreamDetailLoader.fromJson("{\"updated\": 7,"
                + " \"clusters\": [{\"uid\": \"c1\", \"externalConnection\": \"one:9092\"}, {\"uid\": \"c2\", \"externalConnection\": \"two:9092\"}],"
                + " \"producer\": {\"clusterUID\": \"c2\", \"topic\": \"t3\"},"
                + " \"consumer\": [{\"clusterUID\": \"c1\", \"topic\": \"t1\", \"role\": \"history\"},"
                + " {\"clusterUID\": \"c2\", \"topic\": \"t2\", \"role\": \"active\"},"
                + " {\"clusterUID\": \"c2\", \"topic\": \"t3\", \"role\": \"active\"},"
                + " {\"clusterUID\": \"c2\", \"topic\": \"t4\", \"role\": \"history\"}]}");

        assertEquals(7L, detail.getUpdated());
        assertEquals(new EventCluster("c2", "two:9092"), detail.getCluster("c2"));
        assertEquals(2, detail.getClusters().size());
        // The producer entry carries no role, so it equals an EventTopicStatus built with a null
        // role.
        assertEquals(new EventTopicStatus("c2", "t3", null), detail.getProducer());
        assertEquals(new EventTopicStatus("c2", "t2", "active"), detail.getActiveConsumer());
        assertEquals(Optional.of(new EventTopicStatus("c1", "t1", "history")), detail.getHistoryConsumer());
    }

    @Test
    void activeConsumerIsNullWhenNoneIsActive() throws Exception {
        // The JSON has no updated or producer field and no active consumer, and parsing still
        // succeeds.
        StreamDetail detail = StreamDetailLoader.fromJson("{\"clusters\": [],"
                + " \"consumer\": [{\"clusterUID\": \"c1\", \"topic\": \"t1\", \"role\": \"history\"}]}");

        // A missing active consumer comes back as null, while the history consumer is wrapped in
        // an Optional.
        assertNull(detail.getActiveConsumer());
        assertEquals("t1", detail.getHistoryConsumer().get().getTopic());
    }

    @Test
    void cacheLoadsTheStreamsRouteFileFromTheEndpoint() throws Exception {
        RouteFiles.write(routes, "orders", "c1", "localhost:9092", "orders-v1");
        // The 60000 ms refresh keeps the cache from reloading while this test runs.
        EventBusCache cache = RouteFiles.cache(routes, 60000);

        StreamDetail detail = cache.getStreamDetail("orders");

        assertEquals("localhost:9092", detail.getCluster("c1").getExternalConnection());
        assertEquals("orders-v1", detail.getActiveConsumer().getTopic());
        // A stream with no route file surfaces from the cache as a RuntimeException.
        assertThrows(RuntimeException.class, () -> cache.getStreamDetail("missing"));
    }
}
