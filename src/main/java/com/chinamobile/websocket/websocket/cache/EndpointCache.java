/*
 * Holds the live WebSocket connections in two static maps: one from a "type_uniKey" key to its
 * handler, and one from each session back to that key, so a closed session can be removed without
 * knowing its key. Handlers add themselves on connect and remove themselves on close, and other
 * code looks them up by key to push messages.
 */
package com.chinamobile.websocket.websocket.cache;

import com.chinamobile.websocket.websocket.endpoint.WebSocketEndpointHandler;

import java.util.concurrent.ConcurrentHashMap;

import org.springframework.web.socket.WebSocketSession;

/**
 * 终端缓存
 *
 */
public class EndpointCache {
    //缓存
    private static ConcurrentHashMap<String, WebSocketEndpointHandler> endPointMap = new ConcurrentHashMap<>();
    //session与缓存key映射
    private static ConcurrentHashMap<WebSocketSession, String> endPointSessionMapping = new ConcurrentHashMap<>();

    public static void put(WebSocketEndpointHandler webSocketEndpointHandler) {
        // With type 1 and uniKey "abc" the key is "1_abc"; a second connection with the same key
        // replaces the first in endPointMap.
        String key = webSocketEndpointHandler.getType() + "_" + webSocketEndpointHandler.getUniKey();

        //记录session对应的缓存key
        endPointSessionMapping.put(webSocketEndpointHandler.getSession(), key);
        //将WebSocketEndpoint存入缓存
        endPointMap.put(key, webSocketEndpointHandler);
    }

    public static void remove(WebSocketSession webSocketSession) {
        if (!endPointSessionMapping.containsKey(webSocketSession)) {
            return;
        }
        String key = endPointSessionMapping.remove(webSocketSession);
        if (key != null) {
            // A reconnect under the same key has replaced this session's handler; keep the new one.
            endPointMap.computeIfPresent(key, (k, endpoint) -> endpoint.getSession() == webSocketSession ? null : endpoint);
        }
    }

    public static ConcurrentHashMap<String, WebSocketEndpointHandler> getEndpointMap(){
        return endPointMap;
    }

    public static WebSocketEndpointHandler getEndpoint(String key) {
        if (endPointMap.containsKey(key)) {
            return endPointMap.get(key);
        }

        return null;
    }
}
