/*
 * Adds no members to Kafka's Deserializer; it only names a common type.
 */
package com.telletix.core.serialization;

import org.apache.kafka.common.serialization.Deserializer;

public interface EventDeserializer<T> extends Deserializer<T> {
}
