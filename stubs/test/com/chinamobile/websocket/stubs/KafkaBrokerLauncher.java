package com.chinamobile.websocket.stubs;

import com.chinamobile.websocket.websocketdispatcher.common.KafkaTopicConstant;

import org.springframework.kafka.test.EmbeddedKafkaBroker;

/**
 * Launcher, not a replacement: starts the real Kafka broker (spring-kafka-test's embedded broker) on
 * localhost:9092 with the topic WEBSOCKET_MESSAGE_TOPIC, for running the server by hand in Kafka mode.
 * It runs until stopped with Ctrl-C.
 */
public class KafkaBrokerLauncher {

	public static void main(String[] args) throws Exception {
		EmbeddedKafkaBroker broker = new EmbeddedKafkaBroker(1, false, 1, KafkaTopicConstant.WEBSOCKET_MESSAGE_TOPIC)
				.kafkaPorts(9092);
		broker.afterPropertiesSet();
		System.out.println("Kafka broker started on " + broker.getBrokersAsString());
		Thread.currentThread().join();
	}
}
