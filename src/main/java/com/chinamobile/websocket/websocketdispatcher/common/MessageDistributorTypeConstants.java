/*
 * Holds the property prefix and the values that choose which message distributor gets built.
 */
package com.chinamobile.websocket.websocketdispatcher.common;

/**
 * 消息分发器类型常量
 */
public final class MessageDistributorTypeConstants {

    public static final String PREFIX = "ccp.websocket";

    public static final String REDIS = "redis";

    public static final String KAFKA = "kafka";
}
