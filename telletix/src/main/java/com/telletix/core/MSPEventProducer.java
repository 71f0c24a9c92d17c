package com.telletix.core;

import com.google.common.annotations.VisibleForTesting;
import com.telletix.cache.Connection;
import com.telletix.cache.EventBusCache;
import com.telletix.cache.StreamDetail;
import com.telletix.cache.StreamDetailLoader;
import com.telletix.core.producer.EventProducerConfig;
import com.telletix.factories.EventProducerFactory;
import com.telletix.factories.ProducerFactory;

import java.net.MalformedURLException;
import java.net.URL;
import java.time.Duration;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import javax.annotation.concurrent.NotThreadSafe;

import org.apache.kafka.clients.producer.Callback;
import org.apache.kafka.clients.producer.Producer;
import org.apache.kafka.clients.producer.ProducerRecord;
import org.apache.kafka.clients.producer.RecordMetadata;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Sends to the producer topic of one stream's cached route. Every send rechecks the route, so
 * sends follow a moved stream right away, unlike the consumer.
 */
@NotThreadSafe
public class MSPEventProducer<V> implements AutoCloseable {

  private static final Logger LOG = LoggerFactory.getLogger(MSPEventProducer.class);

  private final String stream;
  private final EventBusCache eventBusCache;
  private final EventProducerFactory<String, V> producerFactory;

  private Connection currentConnection;

  private Producer<String, V> producer;

  public MSPEventProducer(String stream, EventProducerConfig<V> producerConfig) throws MalformedURLException {
    this(
      stream,
      new EventBusCache(
        new StreamDetailLoader(new URL(producerConfig.getBaseURL())),
        Duration.ofMillis(producerConfig.getReloadCache())
      ),
      new ProducerFactory<V>(producerConfig)
    );
  }


  @VisibleForTesting
  MSPEventProducer(String stream, EventBusCache eventBusCache, EventProducerFactory<String, V> producerFactory) {
    this.stream = stream;
    this.eventBusCache = eventBusCache;
    this.producerFactory = producerFactory;
    // Blocks on the first route load, so a failed load fails construction.
    this.createProducer(eventBusCache.getStreamDetail(stream));
  }
  
    /**
   * Checks to see if the Stream details to route the producer have changed/ moved.
   * A new producer is created when the stream moved to a different cluster,
   * only the connection is updated when just the topic changed.
   */
  private Producer<String, V> getProducer() {

    // A cache lookup on each send. A stale route is refreshed in the background.
    StreamDetail streamDetail = eventBusCache.getStreamDetail(stream);

    String cachedClusterUID = streamDetail.getProducer().getClusterUID();
    String cachedTopic = streamDetail.getProducer().getTopic();

    // A new cluster needs a producer with other bootstrap servers. The old producer is flushed and
    // closed first, so buffered records still reach the old cluster.
    if (hasStreamMovedClusters(cachedClusterUID)) { // create new producer

      this.close();
      return this.createProducer(streamDetail);
    } else if (hasStreamTopicOnlyChanged(cachedClusterUID, cachedTopic)) {

      // On the same cluster, the existing producer can write to the new topic, so only the target
      // changes.
      this.currentConnection = new Connection(cachedClusterUID, cachedTopic);
    }

    return this.producer;
  }

  private boolean hasStreamMovedClusters(String cachedClusterUID) {
    return !currentConnection.getCluster().equals(cachedClusterUID);
  }

  private boolean hasStreamTopicOnlyChanged(String cachedClusterUID, String cachedTopic) {
    return  !hasStreamMovedClusters(cachedClusterUID)  && !currentConnection.getTopic().equals(cachedTopic);
  }

  /**
   * Builds a new producer from the latest cached event bus configuration
   */
  private Producer<String, V> createProducer(StreamDetail streamDetail) {
    // The producer's cluster UID must be present in the route's clusters, or getCluster returns
    // null here.
    String bootStrapServers = streamDetail.getCluster(streamDetail.getProducer().getClusterUID()).getExternalConnection();

    currentConnection = new Connection(streamDetail.getProducer().getClusterUID(),streamDetail.getProducer().getTopic());

    this.producer = this.producerFactory.withBootstrapServers( bootStrapServers).build();

    return this.producer;
  }

  /**
   * Sends new Producer Record with Value
   */
  public  Future<RecordMetadata> send(V value) throws ExecutionException, InterruptedException {
    Producer<String, V> eventProducer = this.getProducer();
    // The topic is read after getProducer, which may just have updated currentConnection.
    ProducerRecord<String, V> producerRecord = new ProducerRecord<String, V>(currentConnection.getTopic(), value);
    return  eventProducer.send(producerRecord);
  }

  /**
   * Sends new Producer Record with Value and a callback
   */
  public Future<RecordMetadata> send(V value, Callback callback) {
      Producer<String, V> eventProducer = this.getProducer();
      ProducerRecord<String, V> producerRecord = new ProducerRecord<String, V>(currentConnection.getTopic(), value);
      return eventProducer.send(producerRecord, callback);
  }

  /**
   * Sends new Producer Record with key and Value
   */
  public Future<RecordMetadata> send(String key, V value) throws ExecutionException, InterruptedException {
    Producer<String, V> eventProducer = this.getProducer();

    ProducerRecord<String, V> producerRecord = new ProducerRecord<String, V>(currentConnection.getTopic(), key, value);
    return eventProducer.send(producerRecord);
  }

  /**
   * Sends new Producer Record with key and Value and a callback
   *
   */
  public Future<RecordMetadata> send(String key, V value, Callback callback) {
        Producer<String, V> eventProducer = this.getProducer();

        ProducerRecord<String, V> producerRecord = new ProducerRecord<String, V>(currentConnection.getTopic(), key, value);
        return eventProducer.send(producerRecord, callback);
  }

  /**
   * Closes the Producer after flushing any captured records
   */
  @Override
  public void close() {
    LOG.info("Closing Producers: {}", currentConnection.getCluster() );

    // Flush first, so records still buffered are sent before the producer closes.
    this.producer.flush();
    this.producer.close();
  }
  

  /**
   * returns the current connection in use by the producer
   */
  @VisibleForTesting
  Connection getCurrentConnection() {
    return currentConnection;
  }

}
