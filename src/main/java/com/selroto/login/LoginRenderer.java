/*
 * Holds the active login screen and forwards drawing and clicks to it. Clicks are ignored until
 * client.loginLoaded is set, and setScreen clears that flag and resets loginTick to 50.
 */
package com.selroto.login;

import com.selroto.Client;
import com.selroto.login.impl.MainScreen;

public class LoginRenderer {
	private final Client client;
	public LoginComponent screen;

	public LoginRenderer(Client client) {
		this.client = client;
		setScreen(new MainScreen());
	}

	public void display() {
		screen.render(client);
	}

	public void click() {
		if (!client.loginLoaded) return;

		screen.click(client);
	}

	/**
	 * Set the current screen
	 *
	 * @param arScreen
	 * 	The screen to set as the current
	 */
	public void setScreen(LoginComponent arScreen) {
		screen = arScreen;
		client.loginLoaded = false;
		client.loginTick = 50;
	}

	public boolean getScreen(ScreenType type) {
		return screen.type() == type;
	}
}
