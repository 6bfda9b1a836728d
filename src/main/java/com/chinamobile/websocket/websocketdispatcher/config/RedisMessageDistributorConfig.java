/*
 * Active only when the dispatcher setting message-distributor equals the Redis constant. It builds
 * a Redis-backed distributor from the string template. When such a distributor bean exists, it
 * also builds a listener container that feeds messages from the distributor's channel back into
 * it. Sending and receiving are therefore wired separately: the template is handed to the
 * distributor, while incoming messages arrive through the container.
 */
package com.chinamobile.websocket.websocketdispatcher.config;

import static com.chinamobile.websocket.websocketdispatcher.common.MessageDistributorTypeConstants.PREFIX;
import static com.chinamobile.websocket.websocketdispatcher.common.MessageDistributorTypeConstants.REDIS;

import com.chinamobile.websocket.domain.dto.MessageDto;
import com.chinamobile.websocket.websocketdispatcher.distributor.MessageDistributor;
import com.chinamobile.websocket.websocketdispatcher.distributor.redis.RedisMessageDistributor;

import org.springframework.boot.autoconfigure.condition.ConditionalOnBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.redis.connection.RedisConnectionFactory;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.data.redis.listener.ChannelTopic;
import org.springframework.data.redis.listener.RedisMessageListenerContainer;

/**
 * redis 消息分发配置
 *
 */
@ConditionalOnProperty(prefix = PREFIX, name = "message-distributor", havingValue = REDIS)
@Configuration(proxyBeanMethods = false)
public class RedisMessageDistributorConfig {

    /**
     * Backs off when any other MessageDistributor bean exists, so a custom distributor replaces
     * the Redis one.
     */
    @Bean
    @ConditionalOnMissingBean(value = MessageDistributor.class)
    public RedisMessageDistributor<MessageDto> messageDistributor(StringRedisTemplate stringRedisTemplate) {
        // The distributor receives only the string template; the subscription that receives
        // messages is set up by the container bean below.
        return new RedisMessageDistributor<>(stringRedisTemplate);
    }

    /**
     * Subscribes the distributor to its channel, so that messages published by any node reach this
     * node's local connections through onMessage.
     */
    @Bean
    @ConditionalOnBean(RedisMessageDistributor.class)
    public RedisMessageListenerContainer redisMessageListenerContainer(RedisConnectionFactory redisConnectionFactory,
            RedisMessageDistributor<MessageDto> messageDistributor) {
        // No executor is set, so the container runs its listeners on its default task executor.
        RedisMessageListenerContainer container = new RedisMessageListenerContainer();
        container.setConnectionFactory(redisConnectionFactory);
        // The distributor is itself the listener, registered on the fixed channel name it
        // declares; the container, as a Spring-managed bean, starts the subscription with the
        // application.
        container.addMessageListener(messageDistributor, new ChannelTopic(RedisMessageDistributor.CHANNEL));
        return container;
    }
}
