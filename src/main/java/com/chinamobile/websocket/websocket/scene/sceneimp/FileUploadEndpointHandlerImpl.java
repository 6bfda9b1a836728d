/*
 * Scene type 1: sends only the data part of each outgoing message, serialized as JSON.
 */
package com.chinamobile.websocket.websocket.scene.sceneimp;

import com.alibaba.fastjson.JSON;
import com.chinamobile.websocket.domain.dto.MessageDto;
import com.chinamobile.websocket.domain.dto.SceneDto;
import com.chinamobile.websocket.websocket.scene.AbstractEndpointHandlerImpl;

import org.springframework.stereotype.Component;

@Component("fileUploadEndpointHandlerImpl")
public class FileUploadEndpointHandlerImpl extends AbstractEndpointHandlerImpl {
	@Override
	public SceneDto getScene() {
		// Registers its own class as impl, which the interceptor uses to fetch this bean for
		// connections whose path type is 1.
		return new SceneDto(1, "文件上传进度条", getClass());
	}

	@Override
	public String getMessage(MessageDto messageDto) {
		return JSON.toJSONString(messageDto.getData());
	}
}
