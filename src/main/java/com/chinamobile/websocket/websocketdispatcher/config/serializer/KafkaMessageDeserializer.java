/*
 * Kafka deserializer that turns the JSON bytes of a record value into a WebsocketKafkaMessageBo
 * through JsonUtil. It reads the format that KafkaMessageSerializer writes.
 */
package com.chinamobile.websocket.websocketdispatcher.config.serializer;

import com.chinamobile.websocket.domain.bo.WebsocketKafkaMessageBo;
import com.chinamobile.websocket.util.JsonUtil;

import java.util.Map;

import org.apache.kafka.common.serialization.Deserializer;

/**
 * 解析器
 */
public class KafkaMessageDeserializer implements Deserializer<WebsocketKafkaMessageBo> {
    /**
     * No settings are read, so configure and close do nothing.
     */
    @Override
    public void configure(Map<String, ?> configs, boolean isKey) {

    }

    @Override
    public WebsocketKafkaMessageBo deserialize(String topic, byte[] data) {
        return JsonUtil.convertBytes2Object(data,WebsocketKafkaMessageBo.class);
    }

    @Override
    public void close() {

    }
}
