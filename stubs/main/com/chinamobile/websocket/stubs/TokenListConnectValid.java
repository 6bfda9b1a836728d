package com.chinamobile.websocket.stubs;

import com.chinamobile.websocket.websocket.filter.WebsocketConnectValid;

import java.util.Arrays;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * Stand-in for the sign-in service that checks connection tokens: it accepts only the tokens listed
 * in the setting ccp.websocket.valid-tokens (comma separated) and refuses all others.
 */
@Component
public class TokenListConnectValid implements WebsocketConnectValid {

	@Value("${ccp.websocket.valid-tokens:}")
	private String[] validTokens;

	@Override
	public boolean valid(String token) {
		return Arrays.asList(validTokens).contains(token);
	}
}
