/*
 * Caches the details of each stream by stream name in an asynchronous Caffeine cache whose values
 * come from a StreamDetailLoader. An entry can be refreshed once the refresh timeout has passed
 * since it was written. The timeout is one minute by default and is measured with the system
 * ticker unless a test supplies another one. Lookups go through the synchronous view, so they
 * block until a value is available.
 */
package com.telletix.cache;

import com.github.benmanes.caffeine.cache.AsyncLoadingCache;
import com.github.benmanes.caffeine.cache.Caffeine;
import com.github.benmanes.caffeine.cache.Ticker;
import com.google.common.annotations.VisibleForTesting;

import java.time.Duration;

public class EventBusCache {
  private final AsyncLoadingCache<String, StreamDetail> streamDetailCache;

  private final static Duration DEFAULT_REFRESH_TIMEOUT = Duration.ofMinutes(1);

  public EventBusCache (StreamDetailLoader streamDetailLoader) {
    this(streamDetailLoader, DEFAULT_REFRESH_TIMEOUT);
  }

  public EventBusCache (StreamDetailLoader streamDetailLoader, Duration refreshTimeout) {
      this(streamDetailLoader, refreshTimeout, Ticker.systemTicker());
  }


  /**
   * Additional package private constructor with an injectable ticker for testability
   */
  @VisibleForTesting
  EventBusCache (StreamDetailLoader streamDetailLoader, Duration refreshTimeout, Ticker ticker) {
    // The refresh starts on the first access after the timeout, and that access still gets the old
    // value while the reload runs.
    streamDetailCache = Caffeine.newBuilder()
      .refreshAfterWrite(refreshTimeout)
      .ticker(ticker)
      .buildAsync(streamDetailLoader);
  }


  /**
   * It retrieves a cached stream detail for the passed key stream
   */
  public StreamDetail getStreamDetail(String stream) {
      // The first lookup for a stream waits for the loader, and a failed load comes back from this
      // call as an unchecked exception.
      return streamDetailCache.synchronous().get(stream);
  }


}
