/*
 * Message body passed through Kafka: a scene type, a connection key and a payload.
 */
package com.chinamobile.websocket.domain.bo;

import lombok.Data;

/**
 * kafka 消息体
 */
@Data
public class WebsocketKafkaMessageBo {

    private Integer type;

    private String uniKey;

    private Object data;
}
