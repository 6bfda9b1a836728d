/*
 * Redis pub/sub distributor. distribute publishes the message as JSON on the websocket-send
 * channel. onMessage, as a MessageListener, parses each published message back and delivers it
 * through doSend. Every instance subscribed to the channel therefore gets each message, including
 * the instance that published it.
 */
package com.chinamobile.websocket.websocketdispatcher.distributor.redis;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chinamobile.websocket.domain.dto.MessageDto;
import com.chinamobile.websocket.websocketdispatcher.distributor.AbstractMessageDistributor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.data.redis.connection.Message;
import org.springframework.data.redis.connection.MessageListener;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.data.redis.serializer.RedisSerializer;

/**
 * redis 消息分发
 */
public class RedisMessageDistributor<T extends MessageDto> extends AbstractMessageDistributor<T> implements MessageListener {

    private static Logger logger = LoggerFactory.getLogger(RedisMessageDistributor.class);

    public static final String CHANNEL = "websocket-send";

    private final StringRedisTemplate stringRedisTemplate;

    public RedisMessageDistributor(StringRedisTemplate stringRedisTemplate) {
        this.stringRedisTemplate = stringRedisTemplate;
    }

    @Override
    public void distribute(T message) {
        MessageDto messageDto=new MessageDto();
        // Copies into a plain MessageDto, so a subclass instance is serialized with MessageDto's
        // properties only.
        BeanUtils.copyProperties(message,messageDto);
        stringRedisTemplate.convertAndSend(CHANNEL, JSON.toJSONString(messageDto));
    }

    @Override
    public void onMessage(Message message, byte[] bytes) {
        // 订阅通道
        byte[] channelBytes = message.getChannel();
        RedisSerializer<String> stringSerializer = stringRedisTemplate.getStringSerializer();
        // The channel bytes are decoded with the template's string serializer, the same kind of
        // serializer used to encode the message on publish.
        String channel = stringSerializer.deserialize(channelBytes);
        // 只订阅了 CHANNEL 这一个 topic
        if (CHANNEL.equals(channel)) {
            // 消息体
            byte[] bodyBytes = message.getBody();
            String body = stringSerializer.deserialize(bodyBytes);
            // The body is parsed into a JSONObject and then mapped to MessageDto; a malformed body
            // throws here, and that message is not delivered.
            MessageDto messageDto=JSONObject.toJavaObject(JSON.parseObject(body),MessageDto.class);
            logger.info("send redis msg:"+ JSON.toJSONString(messageDto));
            doSend(messageDto);
        }
    }
}
