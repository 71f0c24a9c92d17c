/*
 * Converts raw bytes into a T; its inherited close does nothing unless overridden.
 */
package com.telletix.msp.eventbus.io;

import java.io.Closeable;

public interface Deserializer<T> extends Closeable {

  T deserialize(byte[] bytes);

  @Override
  default void close() {
  }
}
