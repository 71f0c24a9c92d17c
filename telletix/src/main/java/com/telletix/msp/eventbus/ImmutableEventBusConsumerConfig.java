package com.telletix.msp.eventbus;

import com.google.common.base.MoreObjects;
import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.telletix.msp.eventbus.io.Deserializer;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.time.Duration;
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

/**
 * Immutable implementation of {@link EventBusConsumerConfig}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableEventBusConsumerConfig.builder()}.
 */
@SuppressWarnings("all")
@SuppressFBWarnings
@ParametersAreNonnullByDefault
@Generated(from = "EventBusConsumerConfig", generator = "Immutables")
@Immutable
@CheckReturnValue
final class ImmutableEventBusConsumerConfig<K, V> implements EventBusConsumerConfig<K, V> {
  private final Credentials credentials;
  private final String group;
  private final Deserializer<K> keyDeserializer;
  private final Deserializer<V> valueDeserializer;
  private final @Nullable Duration autoCommitInterval;
  private final EventBusConsumerConfig.InitialPosition initialPosition;

  private ImmutableEventBusConsumerConfig(Credentials credentials, String group, Deserializer<K> keyDeserializer, Deserializer<V> valueDeserializer, @Nullable Duration autoCommitInterval, EventBusConsumerConfig.InitialPosition initialPosition) {
    this.credentials = credentials;
    this.group = group;
    this.keyDeserializer = keyDeserializer;
    this.valueDeserializer = valueDeserializer;
    this.autoCommitInterval = autoCommitInterval;
    this.initialPosition = initialPosition;
  }

  /**
   * @return The value of the {@code credentials} attribute
   */
  @Override
  public Credentials credentials() {
    return credentials;
  }

  /**
   * @return The value of the {@code group} attribute
   */
  @Override
  public String group() {
    return group;
  }

  /**
   * @return The value of the {@code keyDeserializer} attribute
   */
  @Override
  public Deserializer<K> keyDeserializer() {
    return keyDeserializer;
  }

  /**
   * @return The value of the {@code valueDeserializer} attribute
   */
  @Override
  public Deserializer<V> valueDeserializer() {
    return valueDeserializer;
  }

  /**
   * @return The value of the {@code autoCommitInterval} attribute
   */
  @Override
  public Optional<Duration> autoCommitInterval() {
    return Optional.ofNullable(autoCommitInterval);
  }

  /**
   * @return The value of the {@code initialPosition} attribute
   */
  @Override
  public EventBusConsumerConfig.InitialPosition initialPosition() {
    return initialPosition;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link EventBusConsumerConfig#credentials() credentials} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for credentials
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableEventBusConsumerConfig<K, V> withCredentials(Credentials value) {
    if (this.credentials == value) return this;
    Credentials newValue = Objects.requireNonNull(value, "credentials");
    return new ImmutableEventBusConsumerConfig<K, V>(newValue, this.group, this.keyDeserializer, this.valueDeserializer, this.autoCommitInterval, this.initialPosition);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link EventBusConsumerConfig#group() group} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for group
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableEventBusConsumerConfig<K, V> withGroup(String value) {
    if (this.group.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "group");
    return new ImmutableEventBusConsumerConfig<K, V>(this.credentials, newValue, this.keyDeserializer, this.valueDeserializer, this.autoCommitInterval, this.initialPosition);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link EventBusConsumerConfig#keyDeserializer() keyDeserializer} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for keyDeserializer
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableEventBusConsumerConfig<K, V> withKeyDeserializer(Deserializer<K> value) {
    if (this.keyDeserializer == value) return this;
    Deserializer<K> newValue = Objects.requireNonNull(value, "keyDeserializer");
    return new ImmutableEventBusConsumerConfig<K, V>(this.credentials, this.group, newValue, this.valueDeserializer, this.autoCommitInterval, this.initialPosition);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link EventBusConsumerConfig#valueDeserializer() valueDeserializer} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for valueDeserializer
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableEventBusConsumerConfig<K, V> withValueDeserializer(Deserializer<V> value) {
    if (this.valueDeserializer == value) return this;
    Deserializer<V> newValue = Objects.requireNonNull(value, "valueDeserializer");
    return new ImmutableEventBusConsumerConfig<K, V>(this.credentials, this.group, this.keyDeserializer, newValue, this.autoCommitInterval, this.initialPosition);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link EventBusConsumerConfig#autoCommitInterval() autoCommitInterval} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value The value for autoCommitInterval
   * @return A modified copy of {@code this} object
   */
  public final ImmutableEventBusConsumerConfig<K, V> withAutoCommitInterval(Duration value) {
    Duration newValue = Objects.requireNonNull(value, "autoCommitInterval");
    if (this.autoCommitInterval == newValue) return this;
    return new ImmutableEventBusConsumerConfig<K, V>(this.credentials, this.group, this.keyDeserializer, this.valueDeserializer, newValue, this.initialPosition);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link EventBusConsumerConfig#autoCommitInterval() autoCommitInterval} attribute.
   * A shallow reference equality check on the inner value is used to prevent copying of the same value by returning {@code this}.
   * @param optional A value for autoCommitInterval
   * @return A modified copy of {@code this} object
   */
  public final ImmutableEventBusConsumerConfig<K, V> withAutoCommitInterval(Optional<? extends Duration> optional) {
    Duration value = optional.orElse(null);
    if (this.autoCommitInterval == value) return this;
    return new ImmutableEventBusConsumerConfig<K, V>(this.credentials, this.group, this.keyDeserializer, this.valueDeserializer, value, this.initialPosition);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link EventBusConsumerConfig#initialPosition() initialPosition} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for initialPosition
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableEventBusConsumerConfig<K, V> withInitialPosition(EventBusConsumerConfig.InitialPosition value) {
    if (this.initialPosition == value) return this;
    EventBusConsumerConfig.InitialPosition newValue = Objects.requireNonNull(value, "initialPosition");
    return new ImmutableEventBusConsumerConfig<K, V>(this.credentials, this.group, this.keyDeserializer, this.valueDeserializer, this.autoCommitInterval, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableEventBusConsumerConfig} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableEventBusConsumerConfig
        && equalTo((ImmutableEventBusConsumerConfig<?, ?>) another);
  }

  @SuppressWarnings("unchecked")
  private boolean equalTo(ImmutableEventBusConsumerConfig<?, ?> another) {
    return credentials.equals(another.credentials)
        && group.equals(another.group)
        && keyDeserializer.equals(another.keyDeserializer)
        && valueDeserializer.equals(another.valueDeserializer)
        && Objects.equals(autoCommitInterval, another.autoCommitInterval)
        && initialPosition.equals(another.initialPosition);
  }

  /**
   * Computes a hash code from attributes: {@code credentials}, {@code group}, {@code keyDeserializer}, {@code valueDeserializer}, {@code autoCommitInterval}, {@code initialPosition}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + credentials.hashCode();
    h += (h << 5) + group.hashCode();
    h += (h << 5) + keyDeserializer.hashCode();
    h += (h << 5) + valueDeserializer.hashCode();
    h += (h << 5) + Objects.hashCode(autoCommitInterval);
    h += (h << 5) + initialPosition.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code EventBusConsumerConfig} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("EventBusConsumerConfig")
        .omitNullValues()
        .add("credentials", credentials)
        .add("group", group)
        .add("keyDeserializer", keyDeserializer)
        .add("valueDeserializer", valueDeserializer)
        .add("autoCommitInterval", autoCommitInterval)
        .add("initialPosition", initialPosition)
        .toString();
  }

  /**
   * Creates an immutable copy of a {@link EventBusConsumerConfig} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable EventBusConsumerConfig instance
   */
  public static <K, V> ImmutableEventBusConsumerConfig<K, V> copyOf(EventBusConsumerConfig<K, V> instance) {
    if (instance instanceof ImmutableEventBusConsumerConfig<?, ?>) {
      return (ImmutableEventBusConsumerConfig<K, V>) instance;
    }
    return ImmutableEventBusConsumerConfig.<K, V>builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableEventBusConsumerConfig ImmutableEventBusConsumerConfig}.
   * <pre>
   * ImmutableEventBusConsumerConfig.<K, V>builder()
   *    .credentials(com.telletix.msp.eventbus.Credentials) // required {@link EventBusConsumerConfig#credentials() credentials}
   *    .group(String) // required {@link EventBusConsumerConfig#group() group}
   *    .keyDeserializer(com.telletix.msp.eventbus.io.Deserializer<K>) // required {@link EventBusConsumerConfig#keyDeserializer() keyDeserializer}
   *    .valueDeserializer(com.telletix.msp.eventbus.io.Deserializer<V>) // required {@link EventBusConsumerConfig#valueDeserializer() valueDeserializer}
   *    .autoCommitInterval(java.time.Duration) // optional {@link EventBusConsumerConfig#autoCommitInterval() autoCommitInterval}
   *    .initialPosition(com.telletix.msp.eventbus.EventBusConsumerConfig.InitialPosition) // required {@link EventBusConsumerConfig#initialPosition() initialPosition}
   *    .build();
   * </pre>
   * @return A new ImmutableEventBusConsumerConfig builder
   */
  public static <K, V> ImmutableEventBusConsumerConfig.Builder<K, V> builder() {
    return new ImmutableEventBusConsumerConfig.Builder<K, V>();
  }

  /**
   * Builds instances of type {@link ImmutableEventBusConsumerConfig ImmutableEventBusConsumerConfig}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class Builder<K, V> implements EventBusConsumerConfig.Builder<K, V> {
    private static final long INIT_BIT_CREDENTIALS = 0x1L;
    private static final long INIT_BIT_GROUP = 0x2L;
    private static final long INIT_BIT_KEY_DESERIALIZER = 0x4L;
    private static final long INIT_BIT_VALUE_DESERIALIZER = 0x8L;
    private static final long INIT_BIT_INITIAL_POSITION = 0x10L;
    private long initBits = 0x1fL;

    private @Nullable Credentials credentials;
    private @Nullable String group;
    private @Nullable Deserializer<K> keyDeserializer;
    private @Nullable Deserializer<V> valueDeserializer;
    private @Nullable Duration autoCommitInterval;
    private @Nullable EventBusConsumerConfig.InitialPosition initialPosition;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code EventBusConsumerConfig} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @Override
    @CanIgnoreReturnValue 
    public final ImmutableEventBusConsumerConfig.Builder<K, V> from(EventBusConsumerConfig<K, V> instance) {
      Objects.requireNonNull(instance, "instance");
      credentials(instance.credentials());
      group(instance.group());
      keyDeserializer(instance.keyDeserializer());
      valueDeserializer(instance.valueDeserializer());
      Optional<Duration> autoCommitIntervalOptional = instance.autoCommitInterval();
      if (autoCommitIntervalOptional.isPresent()) {
        autoCommitInterval(autoCommitIntervalOptional);
      }
      initialPosition(instance.initialPosition());
      return this;
    }

    /**
     * Initializes the value for the {@link EventBusConsumerConfig#credentials() credentials} attribute.
     * @param credentials The value for credentials 
     * @return {@code this} builder for use in a chained invocation
     */
    @Override
    @CanIgnoreReturnValue 
    public final ImmutableEventBusConsumerConfig.Builder<K, V> credentials(Credentials credentials) {
      this.credentials = Objects.requireNonNull(credentials, "credentials");
      initBits &= ~INIT_BIT_CREDENTIALS;
      return this;
    }

    /**
     * Initializes the value for the {@link EventBusConsumerConfig#group() group} attribute.
     * @param group The value for group 
     * @return {@code this} builder for use in a chained invocation
     */
    @Override
    @CanIgnoreReturnValue 
    public final ImmutableEventBusConsumerConfig.Builder<K, V> group(String group) {
      this.group = Objects.requireNonNull(group, "group");
      initBits &= ~INIT_BIT_GROUP;
      return this;
    }

    /**
     * Initializes the value for the {@link EventBusConsumerConfig#keyDeserializer() keyDeserializer} attribute.
     * @param keyDeserializer The value for keyDeserializer 
     * @return {@code this} builder for use in a chained invocation
     */
    @Override
    @CanIgnoreReturnValue 
    public final ImmutableEventBusConsumerConfig.Builder<K, V> keyDeserializer(Deserializer<K> keyDeserializer) {
      this.keyDeserializer = Objects.requireNonNull(keyDeserializer, "keyDeserializer");
      initBits &= ~INIT_BIT_KEY_DESERIALIZER;
      return this;
    }

    /**
     * Initializes the value for the {@link EventBusConsumerConfig#valueDeserializer() valueDeserializer} attribute.
     * @param valueDeserializer The value for valueDeserializer 
     * @return {@code this} builder for use in a chained invocation
     */
    @Override
    @CanIgnoreReturnValue 
    public final ImmutableEventBusConsumerConfig.Builder<K, V> valueDeserializer(Deserializer<V> valueDeserializer) {
      this.valueDeserializer = Objects.requireNonNull(valueDeserializer, "valueDeserializer");
      initBits &= ~INIT_BIT_VALUE_DESERIALIZER;
      return this;
    }

    /**
     * Initializes the optional value {@link EventBusConsumerConfig#autoCommitInterval() autoCommitInterval} to autoCommitInterval.
     * @param autoCommitInterval The value for autoCommitInterval
     * @return {@code this} builder for use in a chained invocation
     */
    @Override
    @CanIgnoreReturnValue 
    public final ImmutableEventBusConsumerConfig.Builder<K, V> autoCommitInterval(Duration autoCommitInterval) {
      this.autoCommitInterval = Objects.requireNonNull(autoCommitInterval, "autoCommitInterval");
      return this;
    }

    /**
     * Initializes the optional value {@link EventBusConsumerConfig#autoCommitInterval() autoCommitInterval} to autoCommitInterval.
     * @param autoCommitInterval The value for autoCommitInterval
     * @return {@code this} builder for use in a chained invocation
     */
    @Override
    @CanIgnoreReturnValue 
    public final ImmutableEventBusConsumerConfig.Builder<K, V> autoCommitInterval(Optional<? extends Duration> autoCommitInterval) {
      this.autoCommitInterval = autoCommitInterval.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link EventBusConsumerConfig#initialPosition() initialPosition} attribute.
     * @param initialPosition The value for initialPosition 
     * @return {@code this} builder for use in a chained invocation
     */
    @Override
    @CanIgnoreReturnValue 
    public final ImmutableEventBusConsumerConfig.Builder<K, V> initialPosition(EventBusConsumerConfig.InitialPosition initialPosition) {
      this.initialPosition = Objects.requireNonNull(initialPosition, "initialPosition");
      initBits &= ~INIT_BIT_INITIAL_POSITION;
      return this;
    }

    /**
     * Builds a new {@link ImmutableEventBusConsumerConfig ImmutableEventBusConsumerConfig}.
     * @return An immutable instance of EventBusConsumerConfig
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    @Override
    public ImmutableEventBusConsumerConfig<K, V> build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableEventBusConsumerConfig<K, V>(credentials, group, keyDeserializer, valueDeserializer, autoCommitInterval, initialPosition);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_CREDENTIALS) != 0) attributes.add("credentials");
      if ((initBits & INIT_BIT_GROUP) != 0) attributes.add("group");
      if ((initBits & INIT_BIT_KEY_DESERIALIZER) != 0) attributes.add("keyDeserializer");
      if ((initBits & INIT_BIT_VALUE_DESERIALIZER) != 0) attributes.add("valueDeserializer");
      if ((initBits & INIT_BIT_INITIAL_POSITION) != 0) attributes.add("initialPosition");
      return "Cannot build EventBusConsumerConfig, some of required attributes are not set " + attributes;
    }
  }
}
