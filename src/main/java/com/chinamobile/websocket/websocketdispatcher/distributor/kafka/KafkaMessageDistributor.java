/*
 * Publishes messages to the WEBSOCKET_MESSAGE_TOPIC Kafka topic, where WebsocketListening picks
 * them up and calls the inherited doSend for local delivery. Sending is asynchronous: distribute
 * returns once the send is handed to the template, and the callback only logs failures.
 */
package com.chinamobile.websocket.websocketdispatcher.distributor.kafka;

import com.chinamobile.websocket.domain.bo.WebsocketKafkaMessageBo;
import com.chinamobile.websocket.domain.dto.MessageDto;
import com.chinamobile.websocket.websocketdispatcher.common.KafkaTopicConstant;
import com.chinamobile.websocket.websocketdispatcher.distributor.AbstractMessageDistributor;

import lombok.extern.slf4j.Slf4j;

import org.springframework.kafka.core.KafkaTemplate;
import org.springframework.kafka.support.SendResult;
import org.springframework.util.concurrent.ListenableFuture;
import org.springframework.util.concurrent.ListenableFutureCallback;

/**
 * kafka 消息分发
 */
@Slf4j
public class KafkaMessageDistributor<T extends MessageDto> extends AbstractMessageDistributor<T> {

    private final KafkaTemplate<String, WebsocketKafkaMessageBo> kafkaTemplate;

    public KafkaMessageDistributor(KafkaTemplate<String, WebsocketKafkaMessageBo> kafkaTemplate) {
        this.kafkaTemplate = kafkaTemplate;
    }

    @Override
    public void distribute(T message) {
        // Only data, uniKey and type are copied into the Kafka payload, so only these three values
        // travel to the receiving side.
        WebsocketKafkaMessageBo kafkaMessageBo=new WebsocketKafkaMessageBo();
        kafkaMessageBo.setData(message.getData());
        kafkaMessageBo.setUniKey(message.getUniKey());
        kafkaMessageBo.setType(message.getType());

        // Sent without a record key; the payload is written by the template's configured value
        // serializer.
        ListenableFuture<SendResult<String, WebsocketKafkaMessageBo>> future = kafkaTemplate.send(KafkaTopicConstant.WEBSOCKET_MESSAGE_TOPIC, kafkaMessageBo);

        future.addCallback(new ListenableFutureCallback<SendResult<String, WebsocketKafkaMessageBo>>() {

            @Override
            public void onFailure(Throwable throwable) {
                // A failed send is neither retried nor rethrown, so the message exists afterward
                // only as this log entry.
                log.error("kafka send failed: " + throwable.getMessage(), throwable);
            }

            @Override
            public void onSuccess(SendResult<String, WebsocketKafkaMessageBo> sendResult) {
            }
        });
    }

}
