/*
 * Read-only description of a websocket scene: its numeric type, its display name and the class
 * that implements it, all set once through the all-args constructor.
 */
package com.chinamobile.websocket.domain.dto;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * websocket 场景
 */
@Getter
@AllArgsConstructor
public class SceneDto {

    private Integer type;

    private String name;

    /**
     * 场景实现类
     */
    private Class<?> impl;
}
