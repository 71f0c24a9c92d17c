/*
 * Tests StatsdMetricsReporter against a real UDP socket on loopback. Gauges are registered in a
 * shared Kafka Metrics registry and handed to the reporter through metricChange or init. The
 * reporter is configured with the socket's host and port, and calling run sends the current
 * values, which the test reads back as StatsD text. Metric naming is checked without a socket, and
 * thread cleanup is checked by comparing live threads before and after close.
 */
package com.telletix.msp.eventbus.metrics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.apache.kafka.common.MetricName;
import org.apache.kafka.common.metrics.Gauge;
import org.apache.kafka.common.metrics.KafkaMetric;
import org.apache.kafka.common.metrics.Metrics;
import org.junit.jupiter.api.Test;

class StatsdMetricsReporterTest {

  private final Metrics metrics = new Metrics();

  /**
   * Registers a gauge fixed at the given value and returns the KafkaMetric the registry holds
   * under that name.
   */
  private KafkaMetric gauge(MetricName name, double value) {
    metrics.addMetric(name, (Gauge<Double>) (config, now) -> value);
    return metrics.metric(name);
  }

  /**
   * A reporter configured to send to the socket, which then waits up to 5 seconds for a packet.
   */
  private static StatsdMetricsReporter reporterSendingTo(DatagramSocket socket) throws Exception {
    socket.setSoTimeout(5000);
    Map<String, Object> configs = new HashMap<>();
    configs.put("external.kafka.statsd.host", "127.0.0.1");
    // The port is passed as a string and is the port the OS chose for the socket.
    configs.put("external.kafka.statsd.port", String.valueOf(socket.getLocalPort()));
    StatsdMetricsReporter reporter = new StatsdMetricsReporter();
    reporter.configure(configs);
    return reporter;
  }

  @Test
  void metricNamesWithAndWithoutTags() {
    Map<String, String> tags = new LinkedHashMap<>();
    tags.put("client-id", "p1");
    tags.put("topic", "orders");
    StatsdMetricsReporter reporter = new StatsdMetricsReporter();

    assertEquals("kafka.producer-metrics.record-send-rate",
        reporter.getMetricName(gauge(new MetricName("record-send-rate", "producer-metrics", "", new HashMap<>()), 1)));
    // Tags follow a "#" as key=value pairs joined by commas. The LinkedHashMap keeps client-id
    // before topic, so the expected order is fixed.
    assertEquals("kafka.producer-metrics.record-error-rate#client-id=p1,topic=orders",
        reporter.getMetricName(gauge(new MetricName("record-error-rate", "producer-metrics", "", tags), 1)));
  }

  @Test
  void runSendsGaugesWithInfinitySentAsZero() throws Exception {
    // Binding to port 0 lets the OS pick a free port, which getLocalPort reads back later.
    try (DatagramSocket socket = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
      StatsdMetricsReporter reporter = reporterSendingTo(socket);
      reporter.metricChange(gauge(new MetricName("buffer-exhausted", "producer-metrics", "", new HashMap<>()),
          Double.POSITIVE_INFINITY));

      reporter.run();

      DatagramPacket packet = new DatagramPacket(new byte[512], 512);
      socket.receive(packet);
      // Positive infinity is expected as 0, written in the StatsD gauge form name:value|g.
      assertEquals("kafka.producer-metrics.buffer-exhausted:0|g",
          new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8).trim());
    }
  }

  @Test
  void closeStopsTheStatsDClientThread() throws Exception {
    try (DatagramSocket socket = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
      StatsdMetricsReporter reporter = reporterSendingTo(socket);
      reporter.init(Collections.singletonList(gauge(new MetricName("io-ratio", "producer-metrics", "", new HashMap<>()), 1)));
      // This snapshot is taken before run, so only threads started afterward are checked.
      Set<Thread> earlier = Thread.getAllStackTraces().keySet();

      reporter.run();
      // Receiving one packet confirms the client has sent something before it is closed.
      socket.receive(new DatagramPacket(new byte[512], 512));
      reporter.close();

      for (Thread thread : Thread.getAllStackTraces().keySet()) {
        // Any new thread whose name starts with StatsD- must finish within 5 seconds of close.
        if (thread.getName().startsWith("StatsD-") && !earlier.contains(thread)) {
          thread.join(5000);
          assertFalse(thread.isAlive(), thread.getName());
        }
      }
    }
  }
}
