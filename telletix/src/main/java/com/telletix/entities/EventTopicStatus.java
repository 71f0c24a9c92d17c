package com.telletix.entities;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

/**
 * A topic on a cluster of a stream's route. Consumer entries carry a role, "active" or
 * "history"; the producer entry has none.
 */
public class EventTopicStatus {
  private static final String ACTIVE_ROLE = "active";
  private static final String HISTORY_ROLE = "history";

  private final String clusterUID;
  private final String topic;
  private final String role;

  /**
   * Jackson builds instances through this constructor from the "producer" and "consumer" entries.
   */
  @JsonCreator
  public EventTopicStatus (
    @JsonProperty("clusterUID") String clusterUID,
    @JsonProperty("topic") String topic,
    @JsonProperty("role") String role
  ) {
    this.clusterUID = clusterUID;
    this.topic = topic;
    this.role = role;
  }

  /**
   * Returns the UID of the cluster that holds the topic
   */
  public String getClusterUID() {
    return clusterUID;
  }

  public String getTopic() {
    return topic;
  }

  public boolean isActive() {
    return ACTIVE_ROLE.equals(role);
  }

  public boolean isHistory() {
    return HISTORY_ROLE.equals(role);
  }

  @Override
  public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;
      EventTopicStatus that = (EventTopicStatus) o;
      return Objects.equals(clusterUID, that.clusterUID) &&
              Objects.equals(topic, that.topic) &&
              Objects.equals(role, that.role);
  }

  @Override
  public int hashCode() {
      return Objects.hash(clusterUID, topic, role);
  }

  @Override
  public String toString() {
      return "EventTopicStatus{" +
              "clusterUID=" + clusterUID +
              ", topic=" + topic +
              ", role=" + role +
              '}';
  }
}
