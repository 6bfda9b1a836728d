/*
 * Registry from scene type number to its SceneDto, filled as each scene bean is constructed and
 * read during the handshake to pick the handler bean.
 */
package com.chinamobile.websocket.websocket.cache;

import com.chinamobile.websocket.domain.dto.SceneDto;

import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EndpointImplCache {
	private static Logger logger = LoggerFactory.getLogger(EndpointImplCache.class);
	
	private static ConcurrentHashMap<Integer,SceneDto> endPointImplMap = new ConcurrentHashMap<>();
	
	public static SceneDto getEndPointImplMap(Integer type){
		if(type == null)
			return null;
		return endPointImplMap.get(type);
	}
	
	/**
	 * A null type, an already registered type or a missing impl is logged and thrown, so each type
	 * can be registered only once.
	 */
	public static void setEndPointImplMap(Integer type,SceneDto sceneDto){
		if(type == null)
			error("[websocket]type不能为空");
		if(endPointImplMap.containsKey(type))
			error("[websocket]type="+type+"的场景已经存在");
		if(sceneDto.getImpl() == null)
			error("[websocket]type="+type+",impl不能为空");
		endPointImplMap.put(type, sceneDto);
	}
	
	private static void error(String error){
		logger.error(error);
		throw new RuntimeException(error);
	}
}
