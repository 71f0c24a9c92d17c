/*
 * Converts a T into raw bytes; its inherited close does nothing unless overridden.
 */
package com.telletix.msp.eventbus.io;

import java.io.Closeable;

public interface Serializer<T> extends Closeable {

  byte[] serialize(T object);

  @Override
  default void close() {
  }
}
