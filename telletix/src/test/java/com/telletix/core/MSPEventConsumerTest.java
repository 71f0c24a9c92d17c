/*
 * Runs MSPEventConsumer against MockConsumer clients from MockClientFactories.Consumers, with
 * routes read from files through EventBusCache. One test polls and commits on a fixed route. The
 * other rewrites the route and checks that the consumer keeps draining the old topic until it has
 * committed to its end, and only then closes that client and builds one for the new cluster and
 * topic.
 */
package com.telletix.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telletix.cache.EventBusCache;
import com.telletix.cache.RouteFiles;
import com.telletix.msp.eventbus.EventBusRecord;
import com.telletix.msp.eventbus.EventBusRecords;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.Optional;

import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.clients.consumer.MockConsumer;
import org.apache.kafka.common.PartitionInfo;
import org.apache.kafka.common.TopicPartition;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MSPEventConsumerTest {

  @TempDir
  Path routes;

  /**
   * Each test instance gets its own factory, so built and bootstrapServers hold only that test's
   * clients.
   */
  private final MockClientFactories.Consumers factory = new MockClientFactories.Consumers();

  /**
   * Gives the mock consumer one partition of the topic, holding the given values from offset 0.
   */
  private static void assign(MockConsumer<String, String> consumer, String topic, String... values) {
    TopicPartition partition = new TopicPartition(topic, 0);
    consumer.rebalance(Collections.singletonList(partition));
    consumer.updateBeginningOffsets(Collections.singletonMap(partition, 0L));
    // The end offset equals the number of values, for example 2 for "first" and "second", so a
    // commit at that offset means the partition has been read to its end.
    consumer.updateEndOffsets(Collections.singletonMap(partition, (long) values.length));
    consumer.updatePartitions(topic, Collections.singletonList(new PartitionInfo(topic, 0, null, null, null)));
    for (int offset = 0; offset < values.length; offset++) {
      // Offset 0 gets a null key and later offsets get "k1", "k2" and so on, so both key cases
      // reach EventBusRecord.
      consumer.addRecord(new ConsumerRecord<>(topic, 0, offset, offset == 0 ? null : "k" + offset, values[offset]));
    }
  }

  @Test
  void pollReturnsStreamTaggedRecordsAndCommitCommits() throws Exception {
    RouteFiles.write(routes, "orders", "c1", "one:9092", "orders-v1");

    try (MSPEventConsumer<String> consumer = new MSPEventConsumer<>("orders", RouteFiles.cache(routes, 60000), factory)) {
      MockConsumer<String, String> mock = factory.built.get(0);
      // The consumer subscribes to the route's active consumer topic as soon as it is built,
      // before any poll.
      assertEquals(Collections.singleton("orders-v1"), mock.subscription());
      assign(mock, "orders-v1", "first", "second");

      EventBusRecords<String, String> records = consumer.poll(10);
      consumer.commit();

      assertEquals(2, records.count());
      Iterator<EventBusRecord<String, String>> iterator = records.iterator();
      EventBusRecord<String, String> first = iterator.next();
      assertEquals(Optional.empty(), first.key());
      assertEquals("first", first.value());
      assertEquals("orders", first.stream());
      assertEquals(Optional.of("k1"), iterator.next().key());
      // Committed offset 2 is the offset after the two records that were read.
      assertEquals(2L, mock.committed(new TopicPartition("orders-v1", 0)).offset());
    }
  }

  @Test
  void movesToTheNewRouteOnlyOnceTheOldTopicIsCommittedToItsEnd() throws Exception {
    RouteFiles.write(routes, "orders", "c1", "one:9092", "orders-v1");
    EventBusCache cache = RouteFiles.cache(routes, 50);
    MSPEventConsumer<String> consumer = new MSPEventConsumer<>("orders", cache, factory);
    MockConsumer<String, String> old = factory.built.get(0);
    assign(old, "orders-v1", "left behind");

    // The new route changes both the cluster and the topic, from c1 and orders-v1 to c2 and
    // orders-v2.
    RouteFiles.write(routes, "orders", "c2", "two:9092", "orders-v2");
    RouteFiles.awaitTopic(cache, "orders", "orders-v2");

    // The cache already holds the new route, yet the first poll still returns the one record left
    // on orders-v1. The second poll finds the old topic drained but not committed, so the consumer
    // stays on it and builds no second client.
    assertEquals(1, consumer.poll(10).count());
    assertTrue(consumer.poll(10).isEmpty());
    assertEquals("orders-v1", consumer.getCurrentConnection().getTopic());
    assertEquals(1, factory.built.size());

    consumer.commit();
    // The commit reaches end offset 1. The next poll therefore closes the old client and builds
    // one for two:9092 that is subscribed to orders-v2.
    assertTrue(consumer.poll(10).isEmpty());

    assertTrue(old.closed());
    assertEquals(Arrays.asList("one:9092", "two:9092"), factory.bootstrapServers);
    assertEquals("c2", consumer.getCurrentConnection().getCluster());
    assertEquals("orders-v2", consumer.getCurrentConnection().getTopic());
    assertEquals(Collections.singleton("orders-v2"), factory.built.get(1).subscription());
    assertFalse(factory.built.get(1).closed());
    consumer.close();
  }
}
