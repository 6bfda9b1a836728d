/*
 * Base class for scene handlers, giving empty defaults for both callbacks.
 */
package com.chinamobile.websocket.websocket.scene;

import com.chinamobile.websocket.domain.dto.MessageDto;
import com.chinamobile.websocket.domain.dto.SceneDto;
import com.chinamobile.websocket.websocket.cache.EndpointImplCache;

import org.springframework.web.socket.WebSocketSession;

public abstract class AbstractEndpointHandlerImpl implements EndpointHandler{

	public abstract SceneDto getScene();
	
	/**
	 * Calls the subclass's getScene during construction and registers the result, so creating a
	 * second instance with the same type throws.
	 */
	public AbstractEndpointHandlerImpl() {
		SceneDto sceneDto = getScene();
		EndpointImplCache.setEndPointImplMap(sceneDto.getType(), sceneDto);
	}

	@Override
	public String getMessage(MessageDto messageDto){
		return null;
		
	}

	@Override
	public void dealOnMessage(String message, WebSocketSession session) {
		
	}
}
