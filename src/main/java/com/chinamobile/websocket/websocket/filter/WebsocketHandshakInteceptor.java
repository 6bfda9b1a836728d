/*
 * Decides during the HTTP upgrade whether a WebSocket connection is accepted. It requires an
 * integer type with a registered scene and a non-blank uniKey and token, then asks the
 * application's WebsocketConnectValid bean to judge the token. On acceptance it stores the scene
 * bean and the path variables in the session attributes, which WebSocketEndpointHandler reads on
 * connect.
 */
package com.chinamobile.websocket.websocket.filter;

import cn.hutool.core.util.NumberUtil;
import com.chinamobile.websocket.domain.dto.SceneDto;
import com.chinamobile.websocket.util.SpringContextUtil;
import com.chinamobile.websocket.websocket.cache.EndpointImplCache;
import com.chinamobile.websocket.websocket.common.WebsocketConstant;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.http.server.ServerHttpRequest;
import org.springframework.http.server.ServerHttpResponse;
import org.springframework.http.server.ServletServerHttpRequest;
import org.springframework.stereotype.Component;
import org.springframework.web.socket.WebSocketHandler;
import org.springframework.web.socket.server.HandshakeInterceptor;

@Component
public class WebsocketHandshakInteceptor implements HandshakeInterceptor {

	@Override
	public boolean beforeHandshake(ServerHttpRequest request, ServerHttpResponse response, WebSocketHandler wsHandler,
 Map<String, Object> attributes) throws Exception {
		// Requests that are not servlet-based skip every check and are accepted.
		if (request instanceof ServletServerHttpRequest) {
			ServletServerHttpRequest serverRequest = (ServletServerHttpRequest) request;
			@SuppressWarnings("unchecked")
			Map<String, Object> variableMap = (Map<String, Object>) serverRequest.getServletRequest()
					.getAttribute(WebsocketConstant.PATH_VARIABLE_KEY);
			if (variableMap == null || variableMap.isEmpty())
				return false;
			else {
				// Type must parse as an integer: "1" passes, while "abc" is refused.
				if(variableMap.get(WebsocketConstant.TYPE) == null || !NumberUtil.isInteger(String.valueOf(variableMap.get(WebsocketConstant.TYPE))))
					return false;
				String uniKey = String.valueOf(variableMap.get(WebsocketConstant.UNIKEY));
				String token = String.valueOf(variableMap.get(WebsocketConstant.TOKEN));
				if(StringUtils.isBlank(uniKey) || StringUtils.isBlank(token) )
					return false;
				Integer type = Integer.parseInt(String.valueOf(variableMap.get(WebsocketConstant.TYPE)));
				//没有该场景实现类时拒绝连接
				SceneDto sceneDto = EndpointImplCache.getEndPointImplMap(type);
				if(sceneDto == null)
					return false;
				// The bean is fetched by the class recorded in SceneDto, so a scene must also be a
				// Spring bean.
				attributes.put(WebsocketConstant.IMPL_CLASS, SpringContextUtil.getApplicationContext().getBean(sceneDto.getImpl()));
				attributes.putAll(variableMap);
				// Any exception from the bean lookup or from valid() is replaced by this
				// RuntimeException and the handshake fails; otherwise the result of valid() alone
				// decides.
				try {
					WebsocketConnectValid userTokenValid = SpringContextUtil.getApplicationContext()
							.getBean(WebsocketConnectValid.class);
					return userTokenValid.valid(token);
				} catch (Exception e) {
					throw new RuntimeException("检查是否实现[WebsocketConnectValid]拦截器接口");
				}
			}
		}
		return true;
	}

	@Override
	public void afterHandshake(ServerHttpRequest request, ServerHttpResponse response, WebSocketHandler wsHandler,
			Exception exception) {

	}
}
