/*
 * Runs MSPEventProducer against MockProducer clients from MockClientFactories.Producers, with
 * routes read from files. It checks that sends go to the route's producer topic and that each
 * route change is picked up on the next send. A new topic on the same cluster reuses the client,
 * while a new cluster flushes and closes the old client and builds another.
 */
package com.telletix.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telletix.cache.EventBusCache;
import com.telletix.cache.RouteFiles;

import java.nio.file.Path;
import java.util.Arrays;

import org.apache.kafka.clients.producer.MockProducer;
import org.apache.kafka.clients.producer.ProducerRecord;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MSPEventProducerTest {

  @TempDir
  Path routes;

  private final MockClientFactories.Producers factory = new MockClientFactories.Producers();

  @Test
  void sendsGoToTheRoutesProducerTopic() throws Exception {
    RouteFiles.write(routes, "orders", "c1", "one:9092", "orders-v1");

    try (MSPEventProducer<String> producer = new MSPEventProducer<>("orders", RouteFiles.cache(routes, 60000), factory)) {
      producer.send("first");
      // The one-argument send yields a null key, as the first expected ProducerRecord shows.
      producer.send("key", "second");
    }

    // One entry means exactly one client was built, and it was built for the cluster's external
    // connection.
    assertEquals(Arrays.asList("one:9092"), factory.bootstrapServers);
    assertEquals(Arrays.asList(
        new ProducerRecord<>("orders-v1", null, "first"),
        new ProducerRecord<>("orders-v1", "key", "second")), factory.built.get(0).history());
  }

  @Test
  void followsTheRouteToANewTopicAndThenToANewCluster() throws Exception {
    RouteFiles.write(routes, "orders", "c1", "one:9092", "orders-v1");
    EventBusCache cache = RouteFiles.cache(routes, 50);
    MSPEventProducer<String> producer = new MSPEventProducer<>("orders", cache, factory);
    MockProducer<String, String> first = factory.built.get(0);

    RouteFiles.write(routes, "orders", "c1", "one:9092", "orders-v2");
    RouteFiles.awaitTopic(cache, "orders", "orders-v2");
    producer.send("on the new topic");

    // Still one client, because moving to a new topic on cluster c1 needs no new producer.
    assertEquals(1, factory.built.size());
    assertEquals("orders-v2", first.history().get(0).topic());
    assertFalse(first.closed());

    RouteFiles.write(routes, "orders", "c2", "two:9092", "orders-v3");
    RouteFiles.awaitTopic(cache, "orders", "orders-v3");
    producer.send("on the new cluster");

    // The cluster switch to c2 flushed the old client and then closed it.
    assertTrue(first.flushed());
    assertTrue(first.closed());
    assertEquals(Arrays.asList("one:9092", "two:9092"), factory.bootstrapServers);
    assertEquals("orders-v3", factory.built.get(1).history().get(0).topic());
    assertEquals("c2", producer.getCurrentConnection().getCluster());
    producer.close();
  }
}
