/*
 * Runs the server with its default settings and two real type 1 clients. It distributes one
 * message addressed to u1 and one broadcast to the whole type. u1 must receive both frames and u2
 * only the broadcast.
 */
package com.chinamobile.websocket.websocketdispatcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.chinamobile.websocket.TestClient;
import com.chinamobile.websocket.domain.dto.MessageDto;
import com.chinamobile.websocket.websocketdispatcher.distributor.MessageDistributor;
import com.chinamobile.websocket.websocketdispatcher.distributor.redis.RedisMessageDistributor;

import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.context.SpringBootTest.WebEnvironment;
import org.springframework.boot.web.server.LocalServerPort;

/**
 * Needs the Redis server on localhost:6379.
 */
@SpringBootTest(webEnvironment = WebEnvironment.RANDOM_PORT)
class RedisDistributionTest {

    @LocalServerPort
    int port;

    @Autowired
    MessageDistributor<MessageDto> messageDistributor;

    @Test
    void distributeReachesTheUniKeyOrEveryClientOfTheType() throws Exception {
        // Checks that this test's default settings select the Redis distributor.
        assertInstanceOf(RedisMessageDistributor.class, messageDistributor);
        TestClient u1 = new TestClient(port, "1", "u1", "demo-token");
        TestClient u2 = new TestClient(port, "1", "u2", "demo-token");

        messageDistributor.distribute(message("u1", 50));
        messageDistributor.distribute(message(null, 100));

        // both arrive, though the listener may deliver them at the same time and in either order
        assertEquals(Set.of("{\"percent\":50}", "{\"percent\":100}"), Set.of(u1.next(), u1.next()));
        assertEquals("{\"percent\":100}", u2.next());
        // After taking its broadcast frame, u2's queue must be empty, which shows that the
        // u1-addressed message never reached it. This check runs after u1 has taken both frames,
        // which gives any stray delivery time to arrive.
        assertTrue(u2.received.isEmpty());
    }

    /**
     * Message builder shared by the other dispatcher tests: type 1, the given uniKey (null for a
     * broadcast) and a one-entry map; for percent 50, its JSON is {"percent":50}.
     */
    static MessageDto message(String uniKey, int percent) {
        MessageDto messageDto = new MessageDto();
        messageDto.setType(1);
        messageDto.setUniKey(uniKey);
        messageDto.setData(Map.of("percent", percent));
        return messageDto;
    }
}
