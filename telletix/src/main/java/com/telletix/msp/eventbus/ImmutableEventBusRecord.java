package com.telletix.msp.eventbus;

import com.google.common.base.MoreObjects;
import com.google.common.collect.ImmutableList;
import com.google.common.primitives.Longs;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

@Generated(from = "EventBusRecord", generator = "Immutables")
@ParametersAreNonnullByDefault
@CheckReturnValue
@SuppressFBWarnings
@Immutable
final class ImmutableEventBusRecord<K, V> implements EventBusRecord<K, V> {

  private final @Nullable K key;
  private final V value;
  private final ImmutableList<EventBusRecordHeader> headers;
  private final String stream;
  private final long timestamp;

  private ImmutableEventBusRecord(@Nullable K key, V value, ImmutableList<EventBusRecordHeader> headers, String stream, long timestamp) {
    this.key = key;
    this.value = value;
    this.headers = headers;
    this.stream = stream;
    this.timestamp = timestamp;
  }

  /**
   * Record key.
   
   @return an key
   */
  @Override
  public Optional<K> key() {
    return Optional.ofNullable(key);
  }

  /**
   * Record body.
   
   @return an value
   */
  @Override
  public V value() {
    return value;
  }

  /**
   * Record headers
   * @return headers
   */
  @Override
  public ImmutableList<EventBusRecordHeader> headers() {
    return headers;
  }

  /**
   * Name of stream this record is published in
   * @return stream
   */
  @Override
  public String stream() {
    return stream;
  }

  /**
   * Timestamp when the record was sent.
   
   @return when the record was sent
   */
  @Override
  public long timestamp() {
    return timestamp;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link EventBusRecord#key() key} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for key
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableEventBusRecord<K, V> withKey(K value) {
    K newValue = Objects.requireNonNull(value, "key");
    if (this.key == newValue) return this;
    return new ImmutableEventBusRecord<>(newValue, this.value, this.headers, this.stream, this.timestamp);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link EventBusRecord#key() key} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param optional A value for key
   * @return A modified copy of {@code this} object
   */
  public final ImmutableEventBusRecord<K, V> withKey(Optional<? extends K> optional) {
    @Nullable K value = optional.orElse(null);
    if (this.key == value) return this;
    return new ImmutableEventBusRecord<>(value, this.value, this.headers, this.stream, this.timestamp);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link EventBusRecord#value() value} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for value
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableEventBusRecord<K, V> withValue(V value) {
    if (this.value == value) return this;
    V newValue = Objects.requireNonNull(value, "value");
    return new ImmutableEventBusRecord<>(this.key, newValue, this.headers, this.stream, this.timestamp);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link EventBusRecord#headers() headers}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableEventBusRecord<K, V> withHeaders(EventBusRecordHeader... elements) {
    ImmutableList<EventBusRecordHeader> newValue = ImmutableList.copyOf(elements);
    return new ImmutableEventBusRecord<>(this.key, this.value, newValue, this.stream, this.timestamp);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link EventBusRecord#headers() headers}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of headers elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableEventBusRecord<K, V> withHeaders(Iterable<? extends EventBusRecordHeader> elements) {
    if (this.headers == elements) return this;
    ImmutableList<EventBusRecordHeader> newValue = ImmutableList.copyOf(elements);
    return new ImmutableEventBusRecord<>(this.key, this.value, newValue, this.stream, this.timestamp);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link EventBusRecord#stream() stream} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for stream
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableEventBusRecord<K, V> withStream(String value) {
    if (this.stream.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "stream");
    return new ImmutableEventBusRecord<>(this.key, this.value, this.headers, newValue, this.timestamp);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link EventBusRecord#timestamp() timestamp} attribute.
   * A equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for timestamp
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableEventBusRecord<K, V> withTimestamp(long value) {
    if (this.timestamp == value) return this;
    return new ImmutableEventBusRecord<>(this.key, this.value, this.headers, this.stream, value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableEventBusRecord} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableEventBusRecord
        && equalTo((ImmutableEventBusRecord<?, ?>) another);
  }

  private boolean equalTo(ImmutableEventBusRecord<?, ?> another) {
    return Objects.equals(key, another.key)
        && value.equals(another.value)
        && headers.equals(another.headers)
        && stream.equals(another.stream)
        && timestamp == another.timestamp;
  }

  /**
   * Computes a hash code from attributes: {@code key}, {@code value}, {@code headers}, {@code stream}, {@code timestamp}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + Objects.hashCode(key);
    h += (h << 5) + value.hashCode();
    h += (h << 5) + headers.hashCode();
    h += (h << 5) + stream.hashCode();
    h += (h << 5) + Longs.hashCode(timestamp);
    return h;
  }

  /**
   * Prints the immutable value {@code EventBusRecord} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("EventBusRecord")
        .omitNullValues()
        .add("key", key)
        .add("value", value)
        .add("headers", headers)
        .add("stream", stream)
        .add("timestamp", timestamp)
        .toString();
  }

  /**
   * Creates an immutable copy of a {@link EventBusRecord} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable EventBusRecord instance
   */
  public static <K, V> ImmutableEventBusRecord<K, V> copyOf(EventBusRecord<K, V> instance) {
    if (instance instanceof ImmutableEventBusRecord<?, ?>) {
      return (ImmutableEventBusRecord<K, V>) instance;
    }
    return ImmutableEventBusRecord.<K, V>builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableEventBusRecord ImmutableEventBusRecord}.
   * <pre>
   * ImmutableEventBusRecord.&lt;K, V&gt;builder()
   *    .key(K | Optional&lt;K&gt;) // optional {@link EventBusRecord#key() key}
   *    .value(V) // required {@link EventBusRecord#value() value}
   *    .addHeaders|addAllHeaders(com.telletix.msp.eventbus.EventBusRecordHeader) // {@link EventBusRecord#headers() headers} elements
   *    .stream(String) // required {@link EventBusRecord#stream() stream}
   *    .timestamp(long) // required {@link EventBusRecord#timestamp() timestamp}
   *    .build();
   * </pre>
   
   @return A new ImmutableEventBusRecord builder
   */
  public static <K, V> ImmutableEventBusRecord.Builder<K, V> builder() {
    return new ImmutableEventBusRecord.Builder<>();
  }

  /**
   * Builds instances of type {@link ImmutableEventBusRecord ImmutableEventBusRecord}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   
   <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class Builder<K, V> implements EventBusRecord.Builder<K, V> {
    private static final long INIT_BIT_VALUE = 0x1L;
    private static final long INIT_BIT_STREAM = 0x2L;
    private static final long INIT_BIT_TIMESTAMP = 0x4L;
    private long initBits = 0x7L;

    private @Nullable K key;
    private @Nullable V value;
    private ImmutableList.Builder<EventBusRecordHeader> headers = ImmutableList.builder();
    private @Nullable String stream;
    private long timestamp;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code EventBusRecord} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @Override
    @CanIgnoreReturnValue 
    public final ImmutableEventBusRecord.Builder<K, V> from(EventBusRecord<K, V> instance) {
      Objects.requireNonNull(instance, "instance");
      Optional<K> keyOptional = instance.key();
      if (keyOptional.isPresent()) {
        key(keyOptional);
      }
      value(instance.value());
      addAllHeaders(instance.headers());
      stream(instance.stream());
      timestamp(instance.timestamp());
      return this;
    }

    /**
     * Initializes the value for the {@link EventBusRecord#key() key} attribute.
     * @param key The value for key
     * @return {@code this} builder for use in a chained invocation
     */
    @Override
    @CanIgnoreReturnValue 
    public final ImmutableEventBusRecord.Builder<K, V> key(K key) {
      this.key = Objects.requireNonNull(key, "key");
      return this;
    }

    /**
     * Initializes the optional value {@link EventBusRecord#key() key} to key.
     * @param key The value for key
     * @return {@code this} builder for use in a chained invocation
     */
    @Override
    @CanIgnoreReturnValue 
    public final ImmutableEventBusRecord.Builder<K, V> key(Optional<? extends K> key) {
      this.key = key.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link EventBusRecord#value() value} attribute.
     * @param value The value for value
     * @return {@code this} builder for use in a chained invocation
     */
    @Override
    @CanIgnoreReturnValue 
    public final ImmutableEventBusRecord.Builder<K, V> value(V value) {
      this.value = Objects.requireNonNull(value, "value");
      initBits &= ~INIT_BIT_VALUE;
      return this;
    }

    /**
     * Adds one element to {@link EventBusRecord#headers() headers} list.
     * @param element A headers element
     * @return {@code this} builder for use in a chained invocation
     */
    @Override
    @CanIgnoreReturnValue 
    public final ImmutableEventBusRecord.Builder<K, V> addHeaders(EventBusRecordHeader element) {
      headers.add(element);
      return this;
    }

    /**
     * Adds elements to {@link EventBusRecord#headers() headers} list.
     * @param elements An array of headers elements
     * @return {@code this} builder for use in a chained invocation
     */
    @Override
    @CanIgnoreReturnValue 
    public final ImmutableEventBusRecord.Builder<K, V> addHeaders(EventBusRecordHeader... elements) {
      headers.add(elements);
      return this;
    }


    /**
     * Sets or replaces all elements for {@link EventBusRecord#headers() headers} list.
     * @param elements An iterable of headers elements
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final ImmutableEventBusRecord.Builder<K, V> headers(Iterable<? extends EventBusRecordHeader> elements) {
      headers = ImmutableList.builder();
      return addAllHeaders(elements);
    }

    /**
     * Adds elements to {@link EventBusRecord#headers() headers} list.
     * @param elements An iterable of headers elements
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final ImmutableEventBusRecord.Builder<K, V> addAllHeaders(Iterable<? extends EventBusRecordHeader> elements) {
      headers.addAll(elements);
      return this;
    }

    /**
     * Initializes the value for the {@link EventBusRecord#stream() stream} attribute.
     * @param stream The value for stream
     * @return {@code this} builder for use in a chained invocation
     */
    @Override
    @CanIgnoreReturnValue 
    public final ImmutableEventBusRecord.Builder<K, V> stream(String stream) {
      this.stream = Objects.requireNonNull(stream, "stream");
      initBits &= ~INIT_BIT_STREAM;
      return this;
    }

    /**
     * Initializes the value for the {@link EventBusRecord#timestamp() timestamp} attribute.
     * @param timestamp The value for timestamp
     * @return {@code this} builder for use in a chained invocation
     */
    @Override
    @CanIgnoreReturnValue 
    public final ImmutableEventBusRecord.Builder<K, V> timestamp(long timestamp) {
      this.timestamp = timestamp;
      initBits &= ~INIT_BIT_TIMESTAMP;
      return this;
    }

    /**
     * Builds a new {@link ImmutableEventBusRecord ImmutableEventBusRecord}.
     * @return An immutable instance of EventBusRecord
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    @Override
    public ImmutableEventBusRecord<K, V> build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableEventBusRecord<>(key, value, headers.build(), stream, timestamp);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_VALUE) != 0) attributes.add("value");
      if ((initBits & INIT_BIT_STREAM) != 0) attributes.add("stream");
      if ((initBits & INIT_BIT_TIMESTAMP) != 0) attributes.add("timestamp");
      return "Cannot build EventBusRecord, some of required attributes are not set " + attributes;
    }
  }
}
