/*
 * Builds the Kafka-based distributor and its listener, but only when KafkaTemplate is on the
 * classpath and the property ccp.websocket.message-distributor equals kafka. The distributor
 * publishes messages to Kafka. The listener receives them back and hands each one to the
 * distributor's doSend, so a message reaches local connections only when both beans exist.
 */
package com.chinamobile.websocket.websocketdispatcher.config;

import static com.chinamobile.websocket.websocketdispatcher.common.MessageDistributorTypeConstants.KAFKA;
import static com.chinamobile.websocket.websocketdispatcher.common.MessageDistributorTypeConstants.PREFIX;

import com.chinamobile.websocket.domain.bo.WebsocketKafkaMessageBo;
import com.chinamobile.websocket.domain.dto.MessageDto;
import com.chinamobile.websocket.websocketdispatcher.distributor.MessageDistributor;
import com.chinamobile.websocket.websocketdispatcher.distributor.kafka.KafkaMessageDistributor;
import com.chinamobile.websocket.websocketdispatcher.distributor.kafka.WebsocketListening;

import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.kafka.core.KafkaTemplate;

/**
 * kafka 消息分发配置
 *
 */
@ConditionalOnClass(KafkaTemplate.class)
@ConditionalOnProperty(prefix = PREFIX, name = "message-distributor", havingValue = KAFKA)
@Configuration(proxyBeanMethods = false)
public class KafkaMessageDistributorConfig {

    /**
     * Skipped when another MessageDistributor bean is already defined; in that case the other bean
     * is also the one injected into the listener below.
     */
    @Bean
    @ConditionalOnMissingBean(value = MessageDistributor.class)
    public KafkaMessageDistributor<MessageDto> messageDistributor(KafkaTemplate<String, WebsocketKafkaMessageBo> kafkaTemplate) {
        return new KafkaMessageDistributor<>(kafkaTemplate);
    }

    @Bean
    @ConditionalOnClass(MessageDistributor.class)
    public WebsocketListening websocketListening(MessageDistributor<MessageDto> messageDistributor){
        WebsocketListening websocketListening=new WebsocketListening();
        // Wired by setter, not by constructor; without this call the listener's doSend call would
        // run against a null distributor.
        websocketListening.setMessageDistributor(messageDistributor);
        return websocketListening;
    }
}
