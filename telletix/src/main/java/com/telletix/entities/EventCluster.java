package com.telletix.entities;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

/**
 * One Kafka cluster of a stream's route, as read from the route JSON.
 */
public class EventCluster {
  private final String uid;
  private final String externalConnection;

  /**
   * Jackson builds instances through this constructor from the "clusters" array.
   */
  @JsonCreator
  public EventCluster (
    @JsonProperty("uid") String uid,
    @JsonProperty("externalConnection") String externalConnection
  ) {
    this.uid = uid;
    this.externalConnection = externalConnection;
  }

  /**
   * Returns the cluster UID that topic statuses refer to
   */
  public String getUid() {
    return uid;
  }

  /**
   * Returns the bootstrap servers clients connect to
   */
  public String getExternalConnection() {
    return externalConnection;
  }

  @Override
  public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;
      EventCluster that = (EventCluster) o;
      return Objects.equals(uid, that.uid) &&
              Objects.equals(externalConnection, that.externalConnection);
  }

  @Override
  public int hashCode() {
      return Objects.hash(uid, externalConnection);
  }

  @Override
  public String toString() {
      return "EventCluster{" +
              "uid=" + uid +
              ", externalConnection=" + externalConnection +
              '}';
  }
}
