/*
 * Contract with two steps: distribute publishes a message, and doSend delivers it to local
 * connections.
 */
package com.chinamobile.websocket.websocketdispatcher.distributor;

import com.chinamobile.websocket.domain.dto.MessageDto;

/**
 * 消息分发器
 *
 */
public interface MessageDistributor<T extends MessageDto> {

    void distribute(T message);

    void doSend(T message);
}
