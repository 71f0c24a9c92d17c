/*
 * Holds an immutable pair of a cluster identifier and a topic name, set once in the constructor
 * and read through getters.
 */
package com.telletix.cache;

public class Connection {
    private final String cluster;
    private final String topic;

    public Connection(String cluster, String topic) {
        this.cluster = cluster;
        this.topic = topic;

    }

    public String getCluster () {
        return cluster;
    }
    public String getTopic () {
        return topic;
    }
}
