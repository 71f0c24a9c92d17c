package com.telletix.msp.eventbus;

import com.google.common.base.MoreObjects;
import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.telletix.msp.eventbus.io.Serializer;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

/**
 * Immutable implementation of {@link EventBusProducerConfig}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableEventBusProducerConfig.builder()}.
 */
@SuppressWarnings("all")
@SuppressFBWarnings
@ParametersAreNonnullByDefault
@Generated(from = "EventBusProducerConfig", generator = "Immutables")
@Immutable
@CheckReturnValue
final class ImmutableEventBusProducerConfig<K, V> implements EventBusProducerConfig<K, V> {
  private final Credentials credentials;
  private final int acknowledgements;
  private final Serializer<K> keySerializer;
  private final Serializer<V> valueSerializer;

  private ImmutableEventBusProducerConfig(
      Credentials credentials,
      int acknowledgements,
      Serializer<K> keySerializer,
      Serializer<V> valueSerializer) {
    this.credentials = credentials;
    this.acknowledgements = acknowledgements;
    this.keySerializer = keySerializer;
    this.valueSerializer = valueSerializer;
  }

  /**
   * @return The value of the {@code credentials} attribute
   */
  @Override
  public Credentials credentials() {
    return credentials;
  }

  /**
   * @return The value of the {@code acknowledgements} attribute
   */
  @Override
  public int acknowledgements() {
    return acknowledgements;
  }

  /**
   * @return The value of the {@code keySerializer} attribute
   */
  @Override
  public Serializer<K> keySerializer() {
    return keySerializer;
  }

  /**
   * @return The value of the {@code valueSerializer} attribute
   */
  @Override
  public Serializer<V> valueSerializer() {
    return valueSerializer;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link EventBusProducerConfig#credentials() credentials} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for credentials
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableEventBusProducerConfig<K, V> withCredentials(Credentials value) {
    if (this.credentials == value) return this;
    Credentials newValue = Objects.requireNonNull(value, "credentials");
    return new ImmutableEventBusProducerConfig<K, V>(
        newValue,
        this.acknowledgements,
        this.keySerializer,
        this.valueSerializer);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link EventBusProducerConfig#acknowledgements() acknowledgements} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for acknowledgements
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableEventBusProducerConfig<K, V> withAcknowledgements(int value) {
    if (this.acknowledgements == value) return this;
    return new ImmutableEventBusProducerConfig<K, V>(this.credentials, value, this.keySerializer, this.valueSerializer);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link EventBusProducerConfig#keySerializer() keySerializer} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for keySerializer
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableEventBusProducerConfig<K, V> withKeySerializer(Serializer<K> value) {
    if (this.keySerializer == value) return this;
    Serializer<K> newValue = Objects.requireNonNull(value, "keySerializer");
    return new ImmutableEventBusProducerConfig<K, V>(this.credentials, this.acknowledgements, newValue, this.valueSerializer);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link EventBusProducerConfig#valueSerializer() valueSerializer} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for valueSerializer
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableEventBusProducerConfig<K, V> withValueSerializer(Serializer<V> value) {
    if (this.valueSerializer == value) return this;
    Serializer<V> newValue = Objects.requireNonNull(value, "valueSerializer");
    return new ImmutableEventBusProducerConfig<K, V>(this.credentials, this.acknowledgements, this.keySerializer, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableEventBusProducerConfig} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableEventBusProducerConfig
        && equalTo((ImmutableEventBusProducerConfig<?, ?>) another);
  }

  @SuppressWarnings("unchecked")
  private boolean equalTo(ImmutableEventBusProducerConfig<?, ?> another) {
    return credentials.equals(another.credentials)
        && acknowledgements == another.acknowledgements
        && keySerializer.equals(another.keySerializer)
        && valueSerializer.equals(another.valueSerializer);
  }

  /**
   * Computes a hash code from attributes: {@code credentials}, {@code acknowledgements}, {@code keySerializer}, {@code valueSerializer}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + credentials.hashCode();
    h += (h << 5) + acknowledgements;
    h += (h << 5) + keySerializer.hashCode();
    h += (h << 5) + valueSerializer.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code EventBusProducerConfig} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("EventBusProducerConfig")
        .omitNullValues()
        .add("credentials", credentials)
        .add("acknowledgements", acknowledgements)
        .add("keySerializer", keySerializer)
        .add("valueSerializer", valueSerializer)
        .toString();
  }

  /**
   * Creates an immutable copy of a {@link EventBusProducerConfig} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable EventBusProducerConfig instance
   */
  public static <K, V> ImmutableEventBusProducerConfig<K, V> copyOf(EventBusProducerConfig<K, V> instance) {
    if (instance instanceof ImmutableEventBusProducerConfig<?, ?>) {
      return (ImmutableEventBusProducerConfig<K, V>) instance;
    }
    return ImmutableEventBusProducerConfig.<K, V>builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableEventBusProducerConfig ImmutableEventBusProducerConfig}.
   * <pre>
   * ImmutableEventBusProducerConfig.<K, V>builder()
   *    .credentials(com.telletix.msp.eventbus.Credentials) // required {@link EventBusProducerConfig#credentials() credentials}
   *    .acknowledgements(int) // required {@link EventBusProducerConfig#acknowledgements() acknowledgements}
   *    .keySerializer(com.telletix.msp.eventbus.io.Serializer<K>) // required {@link EventBusProducerConfig#keySerializer() keySerializer}
   *    .valueSerializer(com.telletix.msp.eventbus.io.Serializer<V>) // required {@link EventBusProducerConfig#valueSerializer() valueSerializer}
   *    .build();
   * </pre>
   * @return A new ImmutableEventBusProducerConfig builder
   */
  public static <K, V> ImmutableEventBusProducerConfig.Builder<K, V> builder() {
    return new ImmutableEventBusProducerConfig.Builder<K, V>();
  }

  /**
   * Builds instances of type {@link ImmutableEventBusProducerConfig ImmutableEventBusProducerConfig}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class Builder<K, V> implements EventBusProducerConfig.Builder<K, V> {
    private static final long INIT_BIT_CREDENTIALS = 0x1L;
    private static final long INIT_BIT_ACKNOWLEDGEMENTS = 0x2L;
    private static final long INIT_BIT_KEY_SERIALIZER = 0x4L;
    private static final long INIT_BIT_VALUE_SERIALIZER = 0x8L;
    private long initBits = 0xfL;

    private @Nullable Credentials credentials;
    private int acknowledgements;
    private @Nullable Serializer<K> keySerializer;
    private @Nullable Serializer<V> valueSerializer;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code EventBusProducerConfig} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @Override
    @CanIgnoreReturnValue 
    public final ImmutableEventBusProducerConfig.Builder<K, V> from(EventBusProducerConfig<K, V> instance) {
      Objects.requireNonNull(instance, "instance");
      credentials(instance.credentials());
      acknowledgements(instance.acknowledgements());
      keySerializer(instance.keySerializer());
      valueSerializer(instance.valueSerializer());
      return this;
    }

    /**
     * Initializes the value for the {@link EventBusProducerConfig#credentials() credentials} attribute.
     * @param credentials The value for credentials 
     * @return {@code this} builder for use in a chained invocation
     */
    @Override
    @CanIgnoreReturnValue 
    public final ImmutableEventBusProducerConfig.Builder<K, V> credentials(Credentials credentials) {
      this.credentials = Objects.requireNonNull(credentials, "credentials");
      initBits &= ~INIT_BIT_CREDENTIALS;
      return this;
    }

    /**
     * Initializes the value for the {@link EventBusProducerConfig#acknowledgements() acknowledgements} attribute.
     * @param acknowledgements The value for acknowledgements 
     * @return {@code this} builder for use in a chained invocation
     */
    @Override
    @CanIgnoreReturnValue 
    public final ImmutableEventBusProducerConfig.Builder<K, V> acknowledgements(int acknowledgements) {
      this.acknowledgements = acknowledgements;
      initBits &= ~INIT_BIT_ACKNOWLEDGEMENTS;
      return this;
    }

    /**
     * Initializes the value for the {@link EventBusProducerConfig#keySerializer() keySerializer} attribute.
     * @param keySerializer The value for keySerializer 
     * @return {@code this} builder for use in a chained invocation
     */
    @Override
    @CanIgnoreReturnValue 
    public final ImmutableEventBusProducerConfig.Builder<K, V> keySerializer(Serializer<K> keySerializer) {
      this.keySerializer = Objects.requireNonNull(keySerializer, "keySerializer");
      initBits &= ~INIT_BIT_KEY_SERIALIZER;
      return this;
    }

    /**
     * Initializes the value for the {@link EventBusProducerConfig#valueSerializer() valueSerializer} attribute.
     * @param valueSerializer The value for valueSerializer 
     * @return {@code this} builder for use in a chained invocation
     */
    @Override
    @CanIgnoreReturnValue 
    public final ImmutableEventBusProducerConfig.Builder<K, V> valueSerializer(Serializer<V> valueSerializer) {
      this.valueSerializer = Objects.requireNonNull(valueSerializer, "valueSerializer");
      initBits &= ~INIT_BIT_VALUE_SERIALIZER;
      return this;
    }

    /**
     * Builds a new {@link ImmutableEventBusProducerConfig ImmutableEventBusProducerConfig}.
     * @return An immutable instance of EventBusProducerConfig
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    @Override
    public ImmutableEventBusProducerConfig<K, V> build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableEventBusProducerConfig<K, V>(credentials, acknowledgements, keySerializer, valueSerializer);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_CREDENTIALS) != 0) attributes.add("credentials");
      if ((initBits & INIT_BIT_ACKNOWLEDGEMENTS) != 0) attributes.add("acknowledgements");
      if ((initBits & INIT_BIT_KEY_SERIALIZER) != 0) attributes.add("keySerializer");
      if ((initBits & INIT_BIT_VALUE_SERIALIZER) != 0) attributes.add("valueSerializer");
      return "Cannot build EventBusProducerConfig, some of required attributes are not set " + attributes;
    }
  }
}
