package com.chinamobile.websocket.domain.dto;

import lombok.Data;

/**
 * websocket 推送消息
 */
@Data
public class MessageDto {

    /**
     * 场景类型
     */
    private Integer type;

    /**
     * 连接标识, 为空时发给该类型的所有连接
     */
    private String uniKey;

    /**
     * 消息内容
     */
    private Object data;
}
