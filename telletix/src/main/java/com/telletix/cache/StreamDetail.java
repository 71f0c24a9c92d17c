package com.telletix.cache;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.telletix.entities.EventCluster;
import com.telletix.entities.EventTopicStatus;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

/**
 * Route of one stream as read from its route JSON.
 */
public class StreamDetail {
  /**
   * Used when no consumer of that role is listed, so activeConsumer or historyConsumer can be
   * null.
   */
  private static final  EventTopicStatus DEFAULT_ACTIVE_CONSUMER = null;
  private static final  EventTopicStatus DEFAULT_HISTORY_CONSUMER = null;

  private final Long updated;
  private final Map<String, EventCluster> clusters;
  private final EventTopicStatus producer;
  private final EventTopicStatus activeConsumer;
  private final EventTopicStatus historyConsumer;


  /**
   * Jackson builds instances through this constructor. The "clusters" and "consumer" arrays must
   * be present, because initClusters and the find methods iterate them and a null array throws
   * NullPointerException. The JSON key is "consumer", singular, though it holds an array.
   */
  @JsonCreator
  public StreamDetail (
    @JsonProperty("updated")  Long updated,
    @JsonProperty("clusters")  EventCluster[] clusters,
    @JsonProperty("producer") EventTopicStatus producer,
    @JsonProperty("consumer") EventTopicStatus[] consumers
  ) {
    this.updated = updated;
    this.clusters  = initClusters(clusters);
    this.activeConsumer = findFirstActive(consumers).orElse(DEFAULT_ACTIVE_CONSUMER);
    this.historyConsumer = findFirstHistory(consumers).orElse(DEFAULT_HISTORY_CONSUMER);
    this.producer = producer;
  }

  /**
   * Returns the latest update time from the route json
   */
  public Long getUpdated() {
    return updated;
  }

  /**
   * Returns all of the streams clusters
   */
  public Map<String, EventCluster> getClusters() {
    return clusters;
  }

  /**
   * Creates a map of cluster UID to Cluster for fast access to a cluster
   */
  private static Map<String, EventCluster> initClusters(EventCluster[] eventClusters) {
        Map<String, EventCluster> clusters = new HashMap<>();

        // If two clusters share a UID, the later one in the array replaces the earlier.
        for (EventCluster cluster : eventClusters) {
            clusters.put(cluster.getUid(), cluster);
        }
        // Read-only view, so getClusters callers cannot change the route.
        return Collections.unmodifiableMap(clusters);
  }

  /**
   * As there could be other consumers of different roles we filter out just the
   * first active returning the value of empty optional if there are no actives
   */
  private static Optional<EventTopicStatus> findFirstActive(EventTopicStatus[] consumers) {
    return Arrays.stream(consumers)
      .filter(EventTopicStatus::isActive)
      .findFirst();
  }

  /**
   * Same rule as findFirstActive, but for the history role. Array order decides which one wins.
   */
  private static Optional<EventTopicStatus> findFirstHistory(EventTopicStatus[] consumers) {
    return Arrays.stream(consumers)
      .filter(EventTopicStatus::isHistory)
      .findFirst();
  }


  /**
   * Gets the cluster from the route detail
   */
  public EventCluster getCluster(String clusterUID) {
    // Returns null when no cluster has this UID.
    return clusters.get(clusterUID);
  }


  /**
   * Returns the topic detail of the stream's Producer
   */
  public EventTopicStatus getProducer() {
    return producer;
  }

  /**
   * Returns the first active topic detail of the stream's Consumer
   */
  public EventTopicStatus getActiveConsumer() {
    // Null when no consumer is active. Unlike the history consumer, it is not wrapped in Optional.
    return activeConsumer;
  }

  /**
   * Returns the first history topic detail of the stream's Consumer (if any)
   */
  public Optional<EventTopicStatus> getHistoryConsumer() {
    return Optional.ofNullable(historyConsumer);
  }

  
  @Override
  public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;
      StreamDetail that = (StreamDetail) o;
      return Objects.equals(updated, that.updated) &&
              Objects.equals(clusters, that.clusters) &&
              Objects.equals(producer, that.producer) &&
              Objects.equals(activeConsumer, that.activeConsumer) &&
              Objects.equals(historyConsumer, that.historyConsumer);
  }

  @Override
  public int hashCode() {
      return Objects.hash(updated, clusters, producer, activeConsumer, historyConsumer);
  }


  @Override
  public String toString() {
      return "StreamDetail{" +
              "updated=" + updated +
              ", clusters=" + clusters +
              ", producer=" + producer +
              ", activeConsumer=" + activeConsumer +
              ", historyConsumer=" + historyConsumer +
              '}';
  }
}
