/*
 * Callbacks a scene supplies: formatting outgoing messages and handling text received on a
 * session.
 */
package com.chinamobile.websocket.websocket.scene;

import com.chinamobile.websocket.domain.dto.MessageDto;

import org.springframework.web.socket.WebSocketSession;

public interface EndpointHandler {

	String getMessage(MessageDto messageDto);
	
	void dealOnMessage(String message, WebSocketSession session );
	
}
