package com.telletix.cache;

import static org.junit.jupiter.api.Assertions.fail;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

/**
 * Writes stream route files into a folder that a StreamDetailLoader reads through a file: URL.
 */
public final class RouteFiles {

    private RouteFiles() {
    }

    /**
     * Writes a route whose producer and single active consumer use one topic on one cluster.
     */
    public static void write(Path folder, String stream, String clusterUID, String connection, String topic) throws IOException {
        String json = String.format("{\"updated\": 1,"
                + " \"clusters\": [{\"uid\": \"%1$s\", \"externalConnection\": \"%2$s\"}],"
                + " \"producer\": {\"clusterUID\": \"%1$s\", \"topic\": \"%3$s\"},"
                + " \"consumer\": [{\"clusterUID\": \"%1$s\", \"topic\": \"%3$s\", \"role\": \"active\"}]}",
                clusterUID, connection, topic);
        Files.write(folder.resolve("stream_route_" + stream + ".json"), json.getBytes(StandardCharsets.UTF_8));
    }

    public static EventBusCache cache(Path folder, long refreshMillis) throws IOException {
        return new EventBusCache(new StreamDetailLoader(folder.toUri().toURL()), Duration.ofMillis(refreshMillis));
    }

    /**
     * Reads through the cache until its refresh has brought in the given producer topic.
     */
    public static void awaitTopic(EventBusCache cache, String stream, String topic) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            if (topic.equals(cache.getStreamDetail(stream).getProducer().getTopic())) {
                return;
            }
            Thread.sleep(20);
        }
        fail("the cache never refreshed to topic " + topic);
    }
}
