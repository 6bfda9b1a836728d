/*
 * Starts the Spring Boot application, which brings up the WebSocket configuration and the scene
 * beans.
 */
package com.chinamobile.websocket;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
public class WebsocketApplication {
	public static void main(String[] args) {
		SpringApplication.run(WebsocketApplication.class, args);
	}
}
