package com.chinamobile.websocket.websocketdispatcher.common;

/**
 * kafka topic 常量
 *
 */
public class KafkaTopicConstant {

    /**
     * websocket消息发送topic
     */
    public static final String WEBSOCKET_MESSAGE_TOPIC = "WEBSOCKET_MESSAGE_TOPIC";
}
