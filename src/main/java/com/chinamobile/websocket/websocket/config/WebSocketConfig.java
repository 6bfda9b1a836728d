/*
 * Registers the single WebSocket endpoint and puts the handshake interceptor in front of it.
 */
package com.chinamobile.websocket.websocket.config;

import com.chinamobile.websocket.websocket.endpoint.WebSocketEndpointHandler;
import com.chinamobile.websocket.websocket.filter.WebsocketHandshakInteceptor;

import org.springframework.context.annotation.Configuration;
import org.springframework.web.socket.config.annotation.EnableWebSocket;
import org.springframework.web.socket.config.annotation.WebSocketConfigurer;
import org.springframework.web.socket.config.annotation.WebSocketHandlerRegistry;
import org.springframework.web.socket.handler.PerConnectionWebSocketHandler;

/**
 * websocket config
 */
@Configuration
@EnableWebSocket
public class WebSocketConfig implements WebSocketConfigurer {

	/**
	 * 注册websocket
	 */
	@Override
	public void registerWebSocketHandlers(WebSocketHandlerRegistry registry) {
		// PerConnectionWebSocketHandler creates a new WebSocketEndpointHandler for every
		// connection, so its fields hold one client's state; the three path segments become the
		// URI variables the interceptor checks.
		registry.addHandler(new PerConnectionWebSocketHandler(WebSocketEndpointHandler.class), "/commonWebsocket/{type}/{uniKey}/{token}")
				//调用自定义的拦截器
				.addInterceptors(new WebsocketHandshakInteceptor())
				//允许所有域名
				.setAllowedOrigins("*");
	}
	
}
