package com.chinamobile.websocket.websocket.filter;

public interface WebsocketConnectValid {
	
	/**
	 * token是否有效
	 * @param token
	 * @return  true 有效  false 无效
	 */
	boolean valid(String token);
}
