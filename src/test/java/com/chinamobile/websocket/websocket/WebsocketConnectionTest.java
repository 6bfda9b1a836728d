/*
 * Starts the full server on a random port and connects real WebSocket clients to check the
 * handshake checks and the endpoint cache. It covers three cases: an accepted connection and its
 * removal on close; a reconnect under the same key that survives the close of the old session; and
 * refusals for an unregistered type or a token that is not accepted.
 */
package com.chinamobile.websocket.websocket;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.chinamobile.websocket.TestClient;
import com.chinamobile.websocket.websocket.cache.EndpointCache;
import com.chinamobile.websocket.websocket.endpoint.WebSocketEndpointHandler;
import com.chinamobile.websocket.websocket.scene.sceneimp.FileUploadEndpointHandlerImpl;

import java.util.concurrent.ExecutionException;

import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.context.SpringBootTest.WebEnvironment;
import org.springframework.boot.web.server.LocalServerPort;

@SpringBootTest(webEnvironment = WebEnvironment.RANDOM_PORT)
class WebsocketConnectionTest {

    @LocalServerPort
    int port;

    @Test
    void acceptsListedTokenWithSceneAndForgetsClosedEndpoint() throws Exception {
        // Relies on type 1 resolving to the file upload scene and on demo-token being accepted, as
        // the next assertion confirms.
        TestClient client = new TestClient(port, "1", "u1", "demo-token");
        assertInstanceOf(FileUploadEndpointHandlerImpl.class, EndpointCache.getEndpoint("1_u1").getEndpointHandler());

        client.session.close();
        // The server removes the endpoint after it sees the close, so the test waits for the
        // removal rather than checking at once.
        TestClient.waitUntil(() -> EndpointCache.getEndpoint("1_u1") == null);
    }

    @Test
    void closingTheOldConnectionKeepsTheReconnectedOne() throws Exception {
        new TestClient(port, "1", "u4", "demo-token");
        WebSocketEndpointHandler old = EndpointCache.getEndpoint("1_u4");
        new TestClient(port, "1", "u4", "demo-token");
        // The second handshake replaces the handler cached under 1_u4; waiting until the entry
        // differs from old confirms the replacement.
        TestClient.waitUntil(() -> EndpointCache.getEndpoint("1_u4") != old);

        // A close from the server side runs afterConnectionClosed before it returns.
        old.getSession().close();
        // Closing the stale session must not evict the newer handler stored under the same key.
        assertNotNull(EndpointCache.getEndpoint("1_u4"));
    }

    @Test
    void refusesUnknownTypeAndUnlistedToken() {
        // No scene is registered for type 2, so this handshake is expected to be refused.
        assertThrows(ExecutionException.class, () -> new TestClient(port, "2", "u2", "demo-token"));
        assertThrows(ExecutionException.class, () -> new TestClient(port, "1", "u3", "not-listed"));
        // A refused handshake must leave no cache entry behind.
        assertNull(EndpointCache.getEndpoint("1_u3"));
    }
}
