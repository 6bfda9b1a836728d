/*
 * Consumes batches of WebsocketKafkaMessageBo records from the websocket topic, rebuilds a
 * MessageDto from each record and passes it to the injected distributor's doSend for delivery to
 * local connections. The distributor must be set before records arrive;
 * KafkaMessageDistributorConfig sets it through the setter.
 */
package com.chinamobile.websocket.websocketdispatcher.distributor.kafka;

import com.alibaba.fastjson.JSON;
import com.chinamobile.websocket.domain.bo.WebsocketKafkaMessageBo;
import com.chinamobile.websocket.domain.dto.MessageDto;
import com.chinamobile.websocket.websocketdispatcher.common.KafkaTopicConstant;
import com.chinamobile.websocket.websocketdispatcher.distributor.MessageDistributor;

import java.util.List;

import lombok.Data;

import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.kafka.annotation.KafkaListener;
import org.springframework.kafka.annotation.TopicPartition;
import org.springframework.kafka.support.Acknowledgment;

/**
 * WebsocketKafkaListening
 *
 */
@Data
public class WebsocketListening {

    private static Logger logger = LoggerFactory.getLogger(WebsocketListening.class);

    private MessageDistributor<MessageDto> messageDistributor;

    /**
     * Assigned directly to partition 0 of the topic, so this listener reads records from that
     * partition only.
     */
    @KafkaListener(topicPartitions =
            {@TopicPartition(topic = KafkaTopicConstant.WEBSOCKET_MESSAGE_TOPIC, partitions = {"0"})})
    public void websocketListening(List<ConsumerRecord<String, WebsocketKafkaMessageBo>> messageRecords, Acknowledgment acknowledgment) {
        logger.info("kafka websocketListening...");
        for (ConsumerRecord<String, WebsocketKafkaMessageBo> message : messageRecords) {
            // A record whose value is null would throw at getType below.
            WebsocketKafkaMessageBo val = message.value();
            MessageDto messageDto=new MessageDto();
            messageDto.setType(val.getType());
            messageDto.setUniKey(val.getUniKey());
            messageDto.setData(val.getData());
            logger.info("send kafka msg:"+ JSON.toJSONString(messageDto));
            // Records are handled one at a time in batch order; an exception thrown by doSend
            // stops the rest of the batch.
            messageDistributor.doSend(messageDto);
        }
    }
}
