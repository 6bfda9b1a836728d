/*
 * Delivers a message to WebSocket connections held in this process's EndpointCache. Subclasses
 * supply distribute, which sends the message out through a broker, and their receiving side calls
 * doSend here. A message with a uniKey goes to one endpoint; otherwise it goes to every cached
 * endpoint of the same type.
 */
package com.chinamobile.websocket.websocketdispatcher.distributor;

import cn.hutool.core.util.ObjectUtil;

import com.chinamobile.websocket.domain.dto.MessageDto;
import com.chinamobile.websocket.websocket.cache.EndpointCache;
import com.chinamobile.websocket.websocket.endpoint.WebSocketEndpointHandler;

import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.StringUtils;

/**
 * 将消息发送给连接
 *
 */
@Slf4j
public abstract class AbstractMessageDistributor<T extends MessageDto> implements MessageDistributor<T> {

    @Override
    public void doSend(MessageDto messageDto) {
        Integer type = messageDto.getType();
        // A message without a type is dropped, because both lookups depend on the type.
        if (type == null) {
            return;
        }
        if (StringUtils.isNotBlank(messageDto.getUniKey())) {
            // 单发消息,查找本地缓存连接获取
            WebSocketEndpointHandler endpoint = EndpointCache.getEndpoint(type + "_" + messageDto.getUniKey());
            if (endpoint != null) {
                endpoint.sendMessage(messageDto);
            }
            return;
        }
        // 群发消息, 查找本地缓存连接发送;只在同一类型下发送
        EndpointCache.getEndpointMap()
                .values()
                .stream()
                .filter(endpoint -> ObjectUtil.equal(type, endpoint.getType()))
                .collect(Collectors.toList())
                .forEach(endpoint -> endpoint.sendMessage(messageDto));
    }
}
