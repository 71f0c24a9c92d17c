package com.telletix.msp.eventbus;

import com.google.common.base.MoreObjects;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.nio.file.Path;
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
 * Immutable implementation of {@link Credentials}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableCredentials.builder()}.
 */
@Generated(from = "Credentials", generator = "Immutables")
@SuppressWarnings({"all"})
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
@CheckReturnValue
final class ImmutableCredentials
  implements Credentials
{
  private final String username;
  private final String password;
  private final Path trustStorePath;
  private final String trustStorePassword;

  private ImmutableCredentials(
      String username,
      String password,
      Path trustStorePath,
      String trustStorePassword)
    {
      this.username = username;
      this.password = password;
      this.trustStorePath = trustStorePath;
      this.trustStorePassword = trustStorePassword;
    }

  @Override
  public String username() {
    return username;
  }

  @Override
  public String password() {
    return password;
  }

  @Override
  public Path trustStorePath() {
    return trustStorePath;
  }

  @Override
  public String trustStorePassword() {
    return trustStorePassword;
  }

  public final ImmutableCredentials withUsername(String value) {
    if (this.username.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "username");
    return new ImmutableCredentials(newValue, this.password, this.trustStorePath, this.trustStorePassword);
  }

  public final ImmutableCredentials withPassword(String value) {
    if (this.password.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "password");
    return new ImmutableCredentials(this.username, newValue, this.trustStorePath, this.trustStorePassword);
  }

  public final ImmutableCredentials withTrustStorePath(Path value) {
    if (this.trustStorePath == value) return this;
    Path newValue = Objects.requireNonNull(value, "trustStorePath");
    return new ImmutableCredentials(this.username, this.password, newValue, this.trustStorePassword);
  }

  public final ImmutableCredentials withTrustStorePassword(String value) {
    if (this.trustStorePassword.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "trustStorePassword");
    return new ImmutableCredentials(this.username, this.password, this.trustStorePath, newValue);
  }

  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableCredentials
        && equalTo((ImmutableCredentials) another);
  }

  private boolean equalTo(ImmutableCredentials another) {
    return username.equals(another.username)
        && password.equals(another.password)
        && trustStorePath.equals(another.trustStorePath)
        && trustStorePassword.equals(another.trustStorePassword);
  }

  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + username.hashCode();
    h += (h << 5) + password.hashCode();
    h += (h << 5) + trustStorePath.hashCode();
    h += (h << 5) + trustStorePassword.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return MoreObjects.toStringHelper("Credentials")
        .omitNullValues()
        .add("username", username)
        .add("password", "****")
        .add("trustStorePath", trustStorePath)
        .add("trustStorePassword", "****")
        .toString();
  }

  /**
   * Creates an immutable copy of a {@link Credentials} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable Credentials instance
   */
  public static ImmutableCredentials copyOf(Credentials instance) {
    if (instance instanceof ImmutableCredentials) {
      return (ImmutableCredentials) instance;
    }
    return ImmutableCredentials.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableCredentials ImmutableCredentials}.
   * <pre>
   * ImmutableCredentials.builder()
   *    .username(String) // required {@link Credentials#username() username}
   *    .password(String) // required {@link Credentials#password() password}
   *    .trustStorePath(Path) // required {@link Credentials#trustStorePath() trustStorePath}
   *    .trustStorePassword(String) // required {@link Credentials#trustStorePassword() trustStorePassword}
   *    .build();
   * </pre>
   * @return A new ImmutableCredentials builder
   */
  public static ImmutableCredentials.Builder builder() {
    return new ImmutableCredentials.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableCredentials ImmutableCredentials}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class Builder implements Credentials.Builder {
    private static final long INIT_BIT_USERNAME = 0x1L;
    private static final long INIT_BIT_PASSWORD = 0x2L;
    private static final long INIT_BIT_TRUST_STORE_PATH = 0x4L;
    private static final long INIT_BIT_TRUST_STORE_PASSWORD = 0x8L;
    private long initBits = 0xfL;

    private @Nullable String username;
    private @Nullable String password;
    private @Nullable Path trustStorePath;
    private @Nullable String trustStorePassword;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code Credentials} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final ImmutableCredentials.Builder from(Credentials instance) {
      Objects.requireNonNull(instance, "instance");
      username(instance.username());
      password(instance.password());
      trustStorePath(instance.trustStorePath());
      trustStorePassword(instance.trustStorePassword());
      return this;
    }

    /**
     * Initializes the value for the {@link Credentials#username() username} attribute.
     * @param username The value for username 
     * @return {@code this} builder for use in a chained invocation
     */
    @Override
    @CanIgnoreReturnValue 
    public final ImmutableCredentials.Builder username(String username) {
      this.username = Objects.requireNonNull(username, "username");
      initBits &= ~INIT_BIT_USERNAME;
      return this;
    }

    /**
     * Initializes the value for the {@link Credentials#password() password} attribute.
     * @param password The value for password 
     * @return {@code this} builder for use in a chained invocation
     */
    @Override
    @CanIgnoreReturnValue 
    public final ImmutableCredentials.Builder password(String password) {
      this.password = Objects.requireNonNull(password, "password");
      initBits &= ~INIT_BIT_PASSWORD;
      return this;
    }

    /**
     * Initializes the value for the {@link Credentials#trustStorePath() trustStorePath} attribute.
     * @param trustStorePath The value for trustStorePath 
     * @return {@code this} builder for use in a chained invocation
     */
    @Override
    @CanIgnoreReturnValue 
    public final ImmutableCredentials.Builder trustStorePath(Path trustStorePath) {
      this.trustStorePath = Objects.requireNonNull(trustStorePath, "trustStorePath");
      initBits &= ~INIT_BIT_TRUST_STORE_PATH;
      return this;
    }

    /**
     * Initializes the value for the {@link Credentials#trustStorePassword() trustStorePassword} attribute.
     * @param trustStorePassword The value for trustStorePassword 
     * @return {@code this} builder for use in a chained invocation
     */
    @Override
    @CanIgnoreReturnValue 
    public final ImmutableCredentials.Builder trustStorePassword(String trustStorePassword) {
      this.trustStorePassword = Objects.requireNonNull(trustStorePassword, "trustStorePassword");
      initBits &= ~INIT_BIT_TRUST_STORE_PASSWORD;
      return this;
    }

    /**
     * Builds a new {@link ImmutableCredentials ImmutableCredentials}.
     * @return An immutable instance of Credentials
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    @Override
    public ImmutableCredentials build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableCredentials(username, password, trustStorePath, trustStorePassword);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_USERNAME) != 0) attributes.add("username");
      if ((initBits & INIT_BIT_PASSWORD) != 0) attributes.add("password");
      if ((initBits & INIT_BIT_TRUST_STORE_PATH) != 0) attributes.add("trustStorePath");
      if ((initBits & INIT_BIT_TRUST_STORE_PASSWORD) != 0) attributes.add("trustStorePassword");
      return "Cannot build Credentials, some of required attributes are not set " + attributes;
    }
  }
}
