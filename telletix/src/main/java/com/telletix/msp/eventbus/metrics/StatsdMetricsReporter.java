/*
 * Gathers Kafka client metrics and periodically pushes each as a StatsD gauge. Kafka hands metrics
 * in through init, metricChange and metricRemoval, which key them by a flattened name in a
 * concurrent map. A single scheduler thread runs run() over that map while those callbacks may
 * still be changing it. configure must come before init, because init reads the polling period and
 * run() uses the StatsD client that configure sets. close cancels the schedule, shuts the thread
 * down, then stops the client.
 */
package com.telletix.msp.eventbus.metrics;

import com.google.common.base.Preconditions;
import com.google.common.collect.Maps;
import com.google.common.util.concurrent.ThreadFactoryBuilder;
import com.timgroup.statsd.NonBlockingStatsDClient;
import com.timgroup.statsd.StatsDClient;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.apache.kafka.common.MetricName;
import org.apache.kafka.common.metrics.KafkaMetric;
import org.apache.kafka.common.metrics.MetricsReporter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StatsdMetricsReporter implements MetricsReporter, Runnable {

  private final Logger LOG = LoggerFactory.getLogger(StatsdMetricsReporter.class);

  private static final String METRIC_PREFIX = "kafka";
  private static final String STATSD_HOST = "external.kafka.statsd.host";
  private static final String STATSD_PORT = "external.kafka.statsd.port";
  private static final String POLLING_INTERVAL_SECS = "kafka.metrics.polling.interval.secs";
  private static final String equal = "=";
  private static final String comma = ",";

  private int pollingPeriodInSeconds;
  /**
   * Keyed by getMetricName output. The concurrent map lets the scheduler thread iterate while
   * Kafka callbacks add or remove entries.
   */
  private final Map<String, KafkaMetric> kafkaMetricMap = Maps.newConcurrentMap();
  private ScheduledExecutorService reporterService;
  private ScheduledFuture<?> scheduledFuture;
  private StatsDClient statsDClient;

  @Override
  public void init(List<KafkaMetric> metrics) {
    LOG.info("initializing reporter with {} metrics", metrics.size());
    metrics.forEach(m -> {
      // A plain put, so when two metrics flatten to the same name the later one in the list
      // replaces the earlier.
      kafkaMetricMap.put(getMetricName(m), m);
    });

    // The first run waits until the next whole minute. After that, each run starts
    // pollingPeriodInSeconds after the previous one ends. A period of zero, which only happens if
    // configure was never called, makes scheduleWithFixedDelay throw IllegalArgumentException.
    reporterService = Executors.newSingleThreadScheduledExecutor(
        new ThreadFactoryBuilder().setNameFormat("ClientMetrics").build());

    // align metrics sending with computer clock
    scheduledFuture = reporterService.scheduleWithFixedDelay(this,
        getStartingDelay(),
        pollingPeriodInSeconds,
        TimeUnit.SECONDS);
  }

  @Override
  public void metricChange(KafkaMetric metric) {
    LOG.debug("in metricChange attempting to add metric {}", metric.metricName().name());
    // putIfAbsent keeps whichever metric object already holds this name, so a metric re-registered
    // under the same name does not replace it.
    kafkaMetricMap.putIfAbsent(getMetricName(metric), metric);
  }

  @Override
  public void metricRemoval(KafkaMetric metric) {
    LOG.debug("removing KafkaMetric {}", metric.metricName().name());
    kafkaMetricMap.remove(getMetricName(metric));
  }

  public boolean isStarted() {
    return scheduledFuture != null;
  }

  public void stop() {
    if (isStarted()) {
      // Passing true interrupts a run() that is in progress.
      scheduledFuture.cancel(true);
      scheduledFuture = null;
    }
  }

  @Override
  public void close() {
    LOG.info("shut down reporter");
    stop();

    try {
      reporterService.shutdown();
      // Waits up to 10 seconds for a running report to finish before forcing the shutdown.
      if (!reporterService.awaitTermination(10, TimeUnit.SECONDS)) {
        LOG.info("timeout attempting to shut down reporter service, halting immediately");
        reporterService.shutdownNow();
      }
    } catch (InterruptedException e) {
      // Restores the interrupt flag so callers further up can still see the interruption.
      Thread.currentThread().interrupt();
      LOG.error("interrupted while attempting to shutdown reporterService");
      reporterService.shutdownNow();
    }
    statsDClient.stop();
  }

  @Override
  public void configure(Map<String, ?> configs) {
    LOG.info("configs {}", configs);
    String host = configs.containsKey(STATSD_HOST) ? (String)configs.get(STATSD_HOST) : "localhost" ;
    // The value goes through toString before parsing, so an Integer or a String both work;
    // non-numeric text throws NumberFormatException.
    int port = configs.containsKey(STATSD_PORT) ? Integer.parseInt(configs.get(STATSD_PORT).toString()) : 8125;
    pollingPeriodInSeconds = configs.containsKey(POLLING_INTERVAL_SECS)? Integer.parseInt(configs.get(POLLING_INTERVAL_SECS).toString()) : 10;
    Preconditions.checkNotNull(host);

    // create statsd client
    statsDClient = new NonBlockingStatsDClient("", host, port);
  }


  @Override
  public void run() {
    for (Map.Entry<String, KafkaMetric> metric : kafkaMetricMap.entrySet()) {
      Object value = metric.getValue().metricValue();
      // Only Double values are sent; metrics with any other value type are skipped.
      if (value instanceof Double) {
        Double d = (Double)value;
        if (!Double.isFinite(d)) {
          //ensure finite numbers
          d = 0d;
        }
        statsDClient.gauge(metric.getKey(), d);
      }
    }
  }

  /**
   * Flattens a metric into a key. For example, group "producer-metrics", name "record-send-rate"
   * and tags {client-id=p1} give "kafka.producer-metrics.record-send-rate#client-id=p1". Tags
   * appear in the map's iteration order.
   */
  String getMetricName(KafkaMetric metric) {
    MetricName metricName = metric.metricName();

    // add any metric tags if they exist
    if (metricName.tags().size() > 0) {
      StringBuilder sb = new StringBuilder();
      for (Map.Entry tag : metricName.tags().entrySet()) {
        sb.append(tag.getKey()).append(equal).append(tag.getValue()).append(comma);
      }
      // Removes the trailing comma left after the last tag.
      sb.delete(sb.length()-1, sb.length());
      return String.format("%s.%s.%s#%s", METRIC_PREFIX, metricName.group(), metricName.name(), sb.toString());
    } else {
      return String.format("%s.%s.%s", METRIC_PREFIX, metricName.group(), metricName.name());
    }

  }

  /**
   * Returns the seconds until the next whole minute, from 1 to 60. For example, now=125 gives
   * currentBase=120 and a result of 60-5=55. Exactly on the minute, it returns 60.
   */
  private long getStartingDelay() {
    //attempt to align sending of metrics at the minute
    // we do this by build an equal minute
    long now = System.currentTimeMillis() / 1000;
    long currentBase = now / 60 * 60;
    return 60 - (now - currentBase);
  }
}
