/*
 * Static helpers that turn any object into fastjson JSON bytes and parse such bytes back into a
 * given class.
 */
package com.chinamobile.websocket.util;

import com.alibaba.fastjson.JSON;

/**
 * json 工具
 */
public class JsonUtil {

    public static byte[] convertObject2Bytes(Object object) {
        return JSON.toJSONBytes(object);
    }

    public static <T> T convertBytes2Object(byte[] bytes, Class<T> clazz) {
        return JSON.parseObject(bytes, clazz);
    }
}
