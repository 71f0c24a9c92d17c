package com.telletix.msp.eventbus;

import com.google.common.base.MoreObjects;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.Arrays;
import java.util.Objects;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;

import org.immutables.value.Generated;

@Generated(from = "EventBusRecordHeader", generator = "Immutables")
@ParametersAreNonnullByDefault
@CheckReturnValue
@SuppressFBWarnings
@Immutable
final class ImmutableEventBusRecordHeader implements EventBusRecordHeader {
  private final String key;
  private final byte[] value;

  private ImmutableEventBusRecordHeader(String key, byte[] value) {
    this.key = Objects.requireNonNull(key, "key");
    this.value = value.clone();
  }

  private ImmutableEventBusRecordHeader(ImmutableEventBusRecordHeader original, String key, byte[] value) {
    this.key = key;
    this.value = value;
  }

  /**
   * Header key.
   * @return returns field key
   */
  @Override
  public String key() {
    return key;
  }

  /**
   * Header value.
   * @return returns field value
   */
  @Override
  public byte[] value() {
    return value.clone();
  }

  /**
   * Copy the current immutable object by setting a value for the {@link EventBusRecordHeader#key() key} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for key
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableEventBusRecordHeader withKey(String value) {
    if (this.key.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "key");
    return new ImmutableEventBusRecordHeader(this, newValue, this.value);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link EventBusRecordHeader#value() value}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableEventBusRecordHeader withValue(byte... elements) {
    byte[] newValue = elements.clone();
    return new ImmutableEventBusRecordHeader(this, this.key, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableEventBusRecordHeader} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableEventBusRecordHeader
        && equalTo((ImmutableEventBusRecordHeader) another);
  }

  private boolean equalTo(ImmutableEventBusRecordHeader another) {
    return key.equals(another.key)
        && Arrays.equals(value, another.value);
  }

  /**
   * Computes a hash code from attributes: {@code key}, {@code value}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + key.hashCode();
    h += (h << 5) + Arrays.hashCode(value);
    return h;
  }

  /**
   * Prints the immutable value {@code EventBusRecordHeader} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("EventBusRecordHeader")
        .omitNullValues()
        .add("key", key)
        .add("value", Arrays.toString(value))
        .toString();
  }

  /**
   * Construct a new immutable {@code EventBusRecordHeader} instance.
   
   @param key The value for the {@code key} attribute
   @param value The value for the {@code value} attribute
   @return An immutable EventBusRecordHeader instance
   */
  public static ImmutableEventBusRecordHeader of(String key, byte[] value) {
    return new ImmutableEventBusRecordHeader(key, value);
  }

  /**
   * Creates an immutable copy of a {@link EventBusRecordHeader} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable EventBusRecordHeader instance
   */
  public static ImmutableEventBusRecordHeader copyOf(EventBusRecordHeader instance) {
    if (instance instanceof ImmutableEventBusRecordHeader) {
      return (ImmutableEventBusRecordHeader) instance;
    }
    return ImmutableEventBusRecordHeader.of(instance.key(), instance.value());
  }
}
