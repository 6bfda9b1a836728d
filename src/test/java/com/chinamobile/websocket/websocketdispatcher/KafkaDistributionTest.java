/*
 * Runs the server in Kafka distributor mode against a one-partition embedded broker. It checks
 * that a message distributed for uniKey u1 reaches that connected client as JSON text. The
 * properties switch the distributor mode and point the Kafka client at the embedded broker.
 */
package com.chinamobile.websocket.websocketdispatcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import com.chinamobile.websocket.TestClient;
import com.chinamobile.websocket.domain.dto.MessageDto;
import com.chinamobile.websocket.websocketdispatcher.common.KafkaTopicConstant;
import com.chinamobile.websocket.websocketdispatcher.distributor.MessageDistributor;
import com.chinamobile.websocket.websocketdispatcher.distributor.kafka.KafkaMessageDistributor;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.context.SpringBootTest.WebEnvironment;
import org.springframework.boot.web.server.LocalServerPort;
import org.springframework.kafka.test.context.EmbeddedKafka;

/**
 * The topic is new, so reading it from the earliest offset loses nothing that is sent while the
 * listener is still taking its partition.
 */
@EmbeddedKafka(partitions = 1, topics = KafkaTopicConstant.WEBSOCKET_MESSAGE_TOPIC)
@SpringBootTest(webEnvironment = WebEnvironment.RANDOM_PORT, properties = {
        "ccp.websocket.message-distributor=kafka",
        "spring.kafka.bootstrap-servers=${spring.embedded.kafka.brokers}",
        "spring.kafka.consumer.auto-offset-reset=earliest"})
class KafkaDistributionTest {

    @LocalServerPort
    int port;

    @Autowired
    MessageDistributor<MessageDto> messageDistributor;

    @Test
    void distributeReachesTheClientThroughTheTopic() throws Exception {
        // Confirms that the property selected the Kafka distributor before anything is sent.
        assertInstanceOf(KafkaMessageDistributor.class, messageDistributor);
        // Connecting first means the endpoint for 1_u1 is already cached when the message comes
        // back from the topic.
        TestClient u1 = new TestClient(port, "1", "u1", "demo-token");

        messageDistributor.distribute(RedisDistributionTest.message("u1", 50));

        // next waits up to ten seconds, which covers the round trip through the broker and the
        // listener.
        assertEquals("{\"percent\":50}", u1.next());
    }
}
