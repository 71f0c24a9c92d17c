package com.telletix.core;

import com.google.common.annotations.VisibleForTesting;
import com.telletix.cache.Connection;
import com.telletix.cache.EventBusCache;
import com.telletix.cache.StreamDetail;
import com.telletix.cache.StreamDetailLoader;
import com.telletix.core.consumer.EventConsumerConfig;
import com.telletix.factories.ConsumerFactory;
import com.telletix.factories.EventConsumerFactory;
import com.telletix.msp.eventbus.EventBusRecords;

import java.net.MalformedURLException;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import javax.annotation.concurrent.NotThreadSafe;

import org.apache.kafka.clients.consumer.Consumer;
import org.apache.kafka.clients.consumer.OffsetAndMetadata;
import org.apache.kafka.common.PartitionInfo;
import org.apache.kafka.common.TopicPartition;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Wraps a Kafka consumer whose cluster and topic come from the cached route of one stream. It
 * moves to a new route only after the old topic is fully consumed and committed. Not thread-safe:
 * the consumer field is swapped in place.
 */
@NotThreadSafe
public class MSPEventConsumer<V> implements AutoCloseable {

  private static final Logger LOG = LoggerFactory.getLogger(MSPEventConsumer.class);
  
  private final String stream;
  private final EventBusCache eventBusCache;
  private final EventConsumerFactory<String, V> consumerFactory;
  
  private Connection currentConnection;

  private Consumer<String, V> consumer;
  
  private Duration TIMEOUT = Duration.ofSeconds(1);


  public MSPEventConsumer(String stream, EventConsumerConfig<V> consumerConfig) throws MalformedURLException {
    this(
      stream,
      new EventBusCache(
          new StreamDetailLoader(new URL(consumerConfig.getBaseURL())),
          Duration.ofMillis(consumerConfig.getReloadCache())
      ),
      new ConsumerFactory<V>(consumerConfig)
    );
  }


  @VisibleForTesting
  MSPEventConsumer(String stream, EventBusCache eventBusCache, EventConsumerFactory<String, V> consumerFactory) {
      this.stream = stream;
      this.eventBusCache = eventBusCache;
      this.consumerFactory = consumerFactory;
      // Blocks on the first route load, so a failed load fails construction.
      this.createConsumer(eventBusCache.getStreamDetail(stream));
  }

  /**
   * Tests if the stream topic has changed and if we have reached the end the stream and therefore a new one is required
   */
  private void moveStream() {

    // Served from the cache. A stale route is refreshed in the background after the reload
    // interval.
    StreamDetail streamDetail = eventBusCache.getStreamDetail(stream);
        
    if(hasStreamMoved(streamDetail)) {
      // The switch waits until committed offsets reach the end of the old topic, so records left
      // in it are not skipped.
      if (atEndOfStream(currentConnection.getTopic())) {
          createConsumer(streamDetail);
      }
    }
  }
  

  private boolean hasStreamMoved(StreamDetail streamDetail) {
    // The route must list an active consumer. Otherwise getActiveConsumer is null and this throws.
    String cachedClusterUID = streamDetail.getActiveConsumer().getClusterUID();
    String cachedTopic = streamDetail.getActiveConsumer().getTopic();  
    
    // The stream counts as moved if either the cluster or the topic differs.
    return !currentConnection.getCluster().equals(cachedClusterUID)  || !currentConnection.getTopic().equals(cachedTopic);
  }
  

  /**
   * Builds a new consumer from the latest cached event bus configuration
   */
  private void createConsumer(StreamDetail streamDetail) {

    // close the existing consumer before replacing it
    if (!Objects.isNull(consumer)) {
      // close() only closes the Kafka consumer, so this wrapper stays usable with the replacement
      // built below.
      this.close();
    }
    
    // The active consumer's cluster UID must be present in the route's clusters, or getCluster
    // returns null here.
    String bootStrapServers = streamDetail.getCluster(streamDetail.getActiveConsumer().getClusterUID()).getExternalConnection();
    String clusterUID = streamDetail.getActiveConsumer().getClusterUID();
    String topic = streamDetail.getActiveConsumer().getTopic();
    
    this.consumer = consumerFactory.withBootstrapServers(bootStrapServers).build();
    consumer.subscribe(Collections.singletonList(topic));
    // Set after subscribe, so the connection matches the topic the live consumer reads.
    currentConnection = new Connection(clusterUID, topic);
    
    LOG.info("Creating Consumer on Cluster: {} for Topic: {}", clusterUID, topic);
  }

  
    /**
   * This method checks to see if the consumer current offset is on the 
   * last message of the topic.  This allows us to trigger the swapping of the stream when
   * we have reached the end of the shard.
   * @return true if the consumers CURRENT commit offset is at or past the topics end offset on every partition
   */
  @VisibleForTesting
  boolean atEndOfStream(String topic) {

    // Uses the current consumer, which is still subscribed to the topic being left.
    List<PartitionInfo> partitionInfoList = this.consumer.partitionsFor(topic);
    List<TopicPartition> partitions = new ArrayList<>();
    
	  for (PartitionInfo partitionInfo: partitionInfoList) {
      partitions.add(new TopicPartition(partitionInfo.topic(), partitionInfo.partition()));
    }

    Map<TopicPartition, Long> endOffsets = this.consumer.endOffsets(partitions);

    for (Map.Entry<TopicPartition, Long> endOffset: endOffsets.entrySet()) {
      boolean atEndOfShard = hasConsumerReachedEndOfShard(endOffset);

      // Any lagging partition means not at the end. An empty partition list gives true.
      if(!atEndOfShard) // if any of the endoffsets are not at the end all are not at the end
        return atEndOfShard;
    }

    return true;
  }

  /**
   * Indicates if the committed offset has reached the passed on end offset
   */
  private boolean hasConsumerReachedEndOfShard(Map.Entry<TopicPartition, Long> endOffset) {

    OffsetAndMetadata committedMetadata = this.consumer.committed(endOffset.getKey());

    String key = endOffset.getKey().toString();

    Long endOffsetValue = endOffset.getValue();
    // Null when the group has never committed on this partition.
    Long commitedOffsetValue = Objects.isNull(committedMetadata) ? null : committedMetadata.offset();
    
    boolean atEnd = false;

    // No commit counts as at the end only for an empty partition. End 0 with no commit gives true;
    // end 5 with no commit gives false. A commit of 5 against end 5 gives true, because the
    // committed offset is the next one to read.
    if (commitedOffsetValue == null && endOffsetValue == 0) {
      LOG.trace("{}: endOffSet={} commitedOffset={}", key, endOffsetValue, null);
      atEnd = true;
    } else if (commitedOffsetValue != null && commitedOffsetValue >= endOffsetValue) {
      LOG.trace("{}: endOffSet={} commitedOffset={}", key, endOffsetValue, commitedOffsetValue);
      atEnd = true;
    }

    return atEnd;
  }


  /**
   * returns the current connection in use by the consumer
   */
  @VisibleForTesting
  Connection getCurrentConnection() {
    return currentConnection;
  }

  /**
   * Polls the consumer for records, returning empty records on an illegal consumer state
   */
  public EventBusRecords<String, V> poll(int timeOut) throws ExecutionException, InterruptedException {
    EventBusRecords<String,V> records;

    try {
      records = new EventBusRecords<>(this.consumer.poll(timeOut), stream);
    } catch (IllegalStateException e) {
      LOG.warn("Temporary illegal consumer state; skipping poll.", e);
      return EventBusRecords.empty(stream);
    }

    // The route is checked only on empty polls, when the current topic has nothing more. A switch
    // takes effect from the next poll.
    if (records.isEmpty()) {
      moveStream();
    }

    return records;
  }

  /**
   * Commits consumer offset if state of consumer allows it.
   */
  public void commit() {
    try {
      // atEndOfStream reads these commits. Without commits, the consumer never moves to a new
      // route.
      this.consumer.commitSync();
    } catch (IllegalStateException e) {
      LOG.warn("Temporary illegal consumer state; skipping commit.", e);
    }
  }
  /**
   * Closes the consumer and does some logging
   */
  @Override
  public void close() {
    LOG.info("Closing MSPEventConsumer");
    // Waits up to one second for the consumer to shut down.
    this.consumer.close(TIMEOUT.toMillis(), TimeUnit.MILLISECONDS);
  }
    
}
