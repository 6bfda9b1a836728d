/*
 * Test helper that opens a real WebSocket to the server's commonWebsocket path, queues each text
 * frame it receives, and offers ten-second waits. Tests read frames with next and use the static
 * waitUntil to wait for changes in the server-side cache.
 */
package com.chinamobile.websocket;

import com.chinamobile.websocket.websocket.cache.EndpointCache;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.springframework.web.socket.TextMessage;
import org.springframework.web.socket.WebSocketSession;
import org.springframework.web.socket.client.standard.StandardWebSocketClient;
import org.springframework.web.socket.handler.TextWebSocketHandler;

/**
 * A real WebSocket client of the running server that keeps the texts it receives.
 */
public class TestClient {

    /**
     * The client's handler thread fills this queue and next drains it from the test thread, which
     * is why it is a thread-safe blocking queue.
     */
    public final BlockingQueue<String> received = new LinkedBlockingQueue<>();

    public final WebSocketSession session;

    /**
     * Connects and waits until the server has cached the endpoint; a refused handshake throws
     * ExecutionException.
     */
    public TestClient(int port, String type, String uniKey, String token) throws Exception {
        session = new StandardWebSocketClient().doHandshake(new TextWebSocketHandler() {
            @Override
            protected void handleTextMessage(WebSocketSession session, TextMessage message) {
                received.add(message.getPayload());
            }
        }, "ws://localhost:{port}/commonWebsocket/{type}/{uniKey}/{token}", port, type, uniKey, token).get(10, TimeUnit.SECONDS);
        // The handshake can complete before the server has cached the endpoint, so it polls for
        // the key type_uniKey; for example, type 1 and uniKey u1 give 1_u1.
        waitUntil(() -> EndpointCache.getEndpoint(type + "_" + uniKey) != null);
    }

    /**
     * Returns null rather than throwing when no frame arrives within ten seconds.
     */
    public String next() throws InterruptedException {
        return received.poll(10, TimeUnit.SECONDS);
    }

    /**
     * Polls every 20 ms and fails with an AssertionError once more than 10000 ms have passed. The
     * condition is checked before any sleep, so one that is already true returns at once.
     */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }
}
