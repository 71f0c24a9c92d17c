/*
 * Loads the routing details of a stream for the cache. Each load runs on the executor it is given,
 * reads a JSON document from a URL built from the endpoint and the stream name, and parses it into
 * a StreamDetail with a shared Jackson mapper. Any failure while fetching or parsing is logged and
 * completes the returned future exceptionally.
 */
package com.telletix.cache;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.github.benmanes.caffeine.cache.AsyncCacheLoader;
import com.google.common.annotations.VisibleForTesting;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

import javax.annotation.Nonnull;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StreamDetailLoader implements AsyncCacheLoader<String, StreamDetail> {
    private final static ObjectMapper OBJECT_MAPPER = new ObjectMapper();
    /**
     * For the endpoint base and the stream orders, the path is base/stream_route_orders.json. No
     * separator is added or trimmed, so an endpoint ending in a slash gives a double slash.
     */
    private static final String ROUTING_FILE_STRING_FORMAT = "%s/stream_route_%s.json";
    private final Logger log = LoggerFactory.getLogger(this.getClass().getName());
    private final String eventBusEndpoint;

    public StreamDetailLoader (URL eventBusEndpoint) {
        // The URL is turned into a string once, so each path is built by plain formatting.
        this(eventBusEndpoint.toExternalForm());
    }

    private StreamDetailLoader(String eventBusEndpoint) {
        this.eventBusEndpoint = eventBusEndpoint;
    }

    /**
     * Loads the latest event bus configuration (exceptionally if anything goes wrong)
     */
    @Override
    public CompletableFuture<StreamDetail> asyncLoad(@Nonnull String streamName, @Nonnull Executor executor) {

        // The executor task completes the future, so this method returns before any network I/O
        // happens.
        CompletableFuture<StreamDetail> futureDetail = new CompletableFuture<>();
        executor.execute(() -> {
            try {
                StreamDetail detail = getStreamDetail(streamName);
                futureDetail.complete(detail);
            } catch (Exception failure) {
                log.error("failed to load details of stream {}, caused by {}", streamName, failure);
                log.error("stream detail load failure", failure);
                futureDetail.completeExceptionally(failure);
            }
        });
        return futureDetail;
    }

    @VisibleForTesting
    StreamDetail getStreamDetail(String streamName) throws IOException {
        String fullPath = getStreamDetailPath(streamName);

        // Try-with-resources closes the stream even when reading or parsing throws.
        try (InputStream in = new URL(fullPath).openStream()) {
            String detailAsJson = IOUtils.toString(in, StandardCharsets.UTF_8);
            return StreamDetailLoader.fromJson(detailAsJson);
        }
    }

    private String getStreamDetailPath(String streamName) {
        return String.format(ROUTING_FILE_STRING_FORMAT, eventBusEndpoint, streamName);
    }

    /**
     * Factory for creating the Stream Detail from a JSON string
     */
    public static StreamDetail fromJson(String json) throws IOException {
        return OBJECT_MAPPER.readValue(json, StreamDetail.class);
    }
}
