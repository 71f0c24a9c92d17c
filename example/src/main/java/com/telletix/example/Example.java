/*
 * The producer's try block closes it before the consumer opens, so every argument has been sent
 * before any read starts. The consumer then polls until it has read as many records as there were
 * arguments or until MAX_POLLS polls have run, and it commits after each poll.
 */
package com.telletix.example;

import com.telletix.core.MSPEventConsumer;
import com.telletix.core.MSPEventProducer;
import com.telletix.core.consumer.EventConsumerConfig;
import com.telletix.core.producer.EventProducerConfig;
import com.telletix.core.serialization.SafeStringDeserializer;
import com.telletix.core.serialization.SafeStringSerializer;
import com.telletix.entities.Environment;
import com.telletix.msp.eventbus.EventBusRecord;

import java.time.Duration;

/**
 * Sends each command-line argument to the stream "orders", then reads them back and prints them.
 */
public class Example {

    private static final String STREAM = "orders";
    /**
     * With POLL_TIMEOUT_MS this bounds the wait at about 30 × 1000 ms = 30 seconds when fewer
     * records come back than were sent.
     */
    private static final int MAX_POLLS = 30;
    private static final int POLL_TIMEOUT_MS = 1000;

    public static void main(String[] args) throws Exception {
        EventProducerConfig<String> producerConfig = new EventProducerConfig<>(
                "example-producer", null, null, SafeStringSerializer.class, Environment.Dev, false);
        try (MSPEventProducer<String> producer = new MSPEventProducer<>(STREAM, producerConfig)) {
            for (String value : args) {
                producer.send(value);
            }
        }

        EventConsumerConfig<String> consumerConfig = new EventConsumerConfig<>(
                "example", "example-consumer", null, null, SafeStringDeserializer.class, Environment.Dev,
                false, 500, Duration.ofMinutes(5));
        try (MSPEventConsumer<String> consumer = new MSPEventConsumer<>(STREAM, consumerConfig)) {
            int read = 0;
            // The count is checked only between polls, so one poll that returns more records than
            // are still missing still prints all of them.
            for (int poll = 0; poll < MAX_POLLS && read < args.length; poll++) {
                for (EventBusRecord<String, String> record : consumer.poll(POLL_TIMEOUT_MS)) {
                    System.out.println(record.stream() + ": " + record.value());
                    read++;
                }
                // Commits after every poll, empty ones included.
                consumer.commit();
            }
        }
    }
}
