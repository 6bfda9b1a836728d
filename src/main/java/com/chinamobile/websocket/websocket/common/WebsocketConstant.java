/*
 * Keys shared by the handshake interceptor and endpoint handler: the path-variable names, the
 * request attribute holding them, and the scene-bean attribute.
 */
package com.chinamobile.websocket.websocket.common;

import org.springframework.web.servlet.HandlerMapping;

public class WebsocketConstant {

	public static final String PATH_VARIABLE_KEY = HandlerMapping.URI_TEMPLATE_VARIABLES_ATTRIBUTE;
	
	public static String TYPE = "type";
	
	public static String UNIKEY = "uniKey";
	
	public static String TOKEN = "token";

	public static String IMPL_CLASS = "impl_class";
	
}
