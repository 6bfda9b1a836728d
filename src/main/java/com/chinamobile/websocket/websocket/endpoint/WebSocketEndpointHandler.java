/*
 * Per-connection handler that ties one client session to its scene bean. On connect it reads the
 * type, uniKey and scene bean that the interceptor put into the session attributes, then registers
 * itself in EndpointCache. Incoming text goes to the scene's dealOnMessage, and sendMessage
 * formats outgoing data with the scene's getMessage. On close it removes itself from the cache by
 * session.
 */
package com.chinamobile.websocket.websocket.endpoint;

import com.chinamobile.websocket.domain.dto.MessageDto;
import com.chinamobile.websocket.websocket.cache.EndpointCache;
import com.chinamobile.websocket.websocket.common.WebsocketConstant;
import com.chinamobile.websocket.websocket.scene.AbstractEndpointHandlerImpl;
import com.chinamobile.websocket.websocket.scene.EndpointHandler;

import java.io.IOException;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.socket.CloseStatus;
import org.springframework.web.socket.TextMessage;
import org.springframework.web.socket.WebSocketSession;
import org.springframework.web.socket.handler.TextWebSocketHandler;

public class WebSocketEndpointHandler extends TextWebSocketHandler {

	 private static final Logger logger = LoggerFactory.getLogger(WebSocketEndpointHandler.class);

	/**
	 * 和websocket客户端连接的session
	 */
	private WebSocketSession session;
	
	String uniKey;
	
	Integer type;
	
	private EndpointHandler endpointHandler;
	/**
	 * 发送消息
	 * @param messageDto
	 */
	public synchronized void sendMessage(MessageDto messageDto)  {
		try {
			TextMessage textMessage = new TextMessage(this.getEndpointHandler().getMessage(messageDto));
			this.getSession().sendMessage(textMessage);
		} catch (IOException e) {
			logger.error("error."+e.getMessage(),e);
		}
	}
	
	//建立websocket后执行
	@Override
	public void afterConnectionEstablished(WebSocketSession session) throws Exception {
		this.init(session);
	}
	
	private void init(WebSocketSession session){
		Map<String,Object> map = session.getAttributes();
		this.setSession(session);
		// The attributes were copied from the path variables, and the interceptor has already
		// checked that type is an integer, so "1" parses to 1.
		this.setType(Integer.parseInt(String.valueOf(map.get(WebsocketConstant.TYPE))));
		this.setUniKey(String.valueOf(map.get(WebsocketConstant.UNIKEY)));
		this.setEndpointHandler((AbstractEndpointHandlerImpl)map.get(WebsocketConstant.IMPL_CLASS));
		// Must run last, because the cache key is built from the type and uniKey set above.
		EndpointCache.put(this);
	}
	
    protected void handleTextMessage(WebSocketSession session, TextMessage message) throws Exception {
		//具体逻辑实现
		this.getEndpointHandler().dealOnMessage(message.getPayload(),session);
    }

	//关闭websocket后执行
	@Override
	public void afterConnectionClosed(WebSocketSession session, CloseStatus status) throws Exception {
		//从缓存中删除
		EndpointCache.remove(session);
	}

	public WebSocketSession getSession() {
		return session;
	}

	public void setSession(WebSocketSession session) {
		this.session = session;
	}

	public String getUniKey() {
		return uniKey;
	}

	public void setUniKey(String uniKey) {
		this.uniKey = uniKey;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public EndpointHandler getEndpointHandler() {
		return endpointHandler;
	}

	public void setEndpointHandler(EndpointHandler endpointHandler) {
		this.endpointHandler = endpointHandler;
	}

}
