package com.chinamobile.websocket.websocket.common;

public class WebsocketConstant {

	public static final String PATH_VARIABLE_LEY = "org.springframework.web.servlet.HandlerMapping.uriTemplateVariables";
	
	public static String TYPE = "type";
	
	public static String UNIKEY = "uniKey";
	
	public static String TOKEN = "token";

	public static String IMPL_CLASS = "impl_class";
	
}
