/*
 * Exercises the shared local delivery path, doSend, through a Redis distributor built with a null
 * template, so no Redis server is involved. Before each test, three mock sessions are put in the
 * static endpoint cache, two of type 1 and one of type 2. The tests then check which sessions
 * receive a frame: none for a message without a type, none for an unknown uniKey, and both type 1
 * sessions for a broadcast.
 */
package com.chinamobile.websocket.websocketdispatcher;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.verifyNoInteractions;

import com.chinamobile.websocket.domain.dto.MessageDto;
import com.chinamobile.websocket.websocket.cache.EndpointCache;
import com.chinamobile.websocket.websocket.endpoint.WebSocketEndpointHandler;
import com.chinamobile.websocket.websocket.scene.sceneimp.FileUploadEndpointHandlerImpl;
import com.chinamobile.websocket.websocketdispatcher.distributor.redis.RedisMessageDistributor;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.web.socket.TextMessage;
import org.springframework.web.socket.WebSocketSession;

class AbstractMessageDistributorTest {

    /**
     * A single scene instance shared by every cached handler.
     */
    static final FileUploadEndpointHandlerImpl SCENE = new FileUploadEndpointHandlerImpl();

    /**
     * Built with a null template because these tests call only doSend, never distribute.
     */
    final RedisMessageDistributor<MessageDto> distributor = new RedisMessageDistributor<>(null);

    WebSocketSession u1;
    WebSocketSession u2;
    WebSocketSession otherType;

    /**
     * Re-caches the endpoints before each test, so each test gets fresh mocks under the keys 1_u1,
     * 1_u2 and 2_u3.
     */
    @BeforeEach
    void cacheEndpoints() {
        u1 = endpoint(1, "u1");
        u2 = endpoint(1, "u2");
        otherType = endpoint(2, "u3");
    }

    @Test
    void dropsMessageWithoutType() {
        MessageDto messageDto = RedisDistributionTest.message("u1", 1);
        // Clears the type after building the message, so only the null type is tested; uniKey u1
        // would otherwise match a cached endpoint.
        messageDto.setType(null);
        distributor.doSend(messageDto);
        verifyNoInteractions(u1, u2, otherType);
    }

    @Test
    void unknownUniKeyReachesNobodyAndIsNotBroadcast() {
        // A uniKey with no cached endpoint must not fall back to a broadcast to type 1.
        distributor.doSend(RedisDistributionTest.message("nobody", 1));
        verifyNoInteractions(u1, u2, otherType);
    }

    @Test
    void broadcastReachesOnlyItsType() throws Exception {
        distributor.doSend(RedisDistributionTest.message(null, 1));
        // The payload map is sent as JSON text, so percent 1 becomes {"percent":1}.
        verify(u1).sendMessage(new TextMessage("{\"percent\":1}"));
        verify(u2).sendMessage(new TextMessage("{\"percent\":1}"));
        verify(otherType, never()).sendMessage(any());
    }

    /**
     * Builds a handler around a mock session, puts it in the static cache and returns the mock so
     * the tests can verify what was sent to it.
     */
    static WebSocketSession endpoint(int type, String uniKey) {
        WebSocketEndpointHandler handler = new WebSocketEndpointHandler();
        handler.setType(type);
        handler.setUniKey(uniKey);
        handler.setSession(mock(WebSocketSession.class));
        handler.setEndpointHandler(SCENE);
        EndpointCache.put(handler);
        return handler.getSession();
    }
}
