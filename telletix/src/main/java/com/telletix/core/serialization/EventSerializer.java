/*
 * Adds no members to Kafka's Serializer; it only names a common type.
 */
package com.telletix.core.serialization;

import org.apache.kafka.common.serialization.Serializer;

public interface EventSerializer<T>  extends Serializer<T> {
}
