/*
 * Kafka serializer that writes a WebsocketKafkaMessageBo record value as JSON bytes through
 * JsonUtil, the format KafkaMessageDeserializer reads back.
 */
package com.chinamobile.websocket.websocketdispatcher.config.serializer;

import com.chinamobile.websocket.domain.bo.WebsocketKafkaMessageBo;
import com.chinamobile.websocket.util.JsonUtil;

import java.util.Map;

import org.apache.kafka.common.serialization.Serializer;

/**
 * 序列化器
 */
public class KafkaMessageSerializer implements Serializer<WebsocketKafkaMessageBo> {
    /**
     * Holds no state, so configure and close need no work.
     */
    @Override
    public void configure(Map<String, ?> configs, boolean isKey) {

    }

    @Override
    public byte[] serialize(String topic, WebsocketKafkaMessageBo data) {
        return JsonUtil.convertObject2Bytes(data);
    }

    @Override
    public void close() {

    }
}
