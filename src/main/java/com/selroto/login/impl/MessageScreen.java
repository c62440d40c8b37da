/*
 * Shows the two login messages centred in the background box. Any qualifying click over the box
 * clears both messages and returns to MainScreen. Clearing must happen first, because
 * MainScreen.render switches straight back here while either message is non-empty.
 */
package com.selroto.login.impl;

import com.selroto.Client;
import com.selroto.engine.impl.MouseHandler;
import com.selroto.login.Festive;
import com.selroto.login.LoginComponent;
import com.selroto.login.ScreenType;

public class MessageScreen extends LoginComponent {

	@Override
	public void render(Client client) {
		int centerX = getX();
		int centerY = getY();
		int textX = centerX + 5;

		refresh(client);
		
		load(client, 13);

		// clear background
		Festive.clearScreen();

		// draw the box
		Festive.background().drawTransparentSprite(Client.canvasWidth / 2 - Client.spriteCache.get(57).width / 2, Client.canvasHeight / 2 - Client.spriteCache.get(57).height / 2, client.loginTick);

		client.boldText.drawCenteredText(13342005, textX, "Mossvale", centerY + 10, true);
		client.regularText.drawCenteredText(13342005, textX, "Error Message", centerY + 30, true);

		// text
		client.boldText.drawCenteredText(16777215, textX, client.loginMessage1, centerY + 70, true);
		client.boldText.drawCenteredText(16777215, textX, client.loginMessage2, centerY + 85, true);

		// exit
		client.boldText.drawCenteredText(16777215, textX, "[ Click anywhere to return to the main screen ]", centerY + 150, true);
	}

	@Override
	public void click(Client client) {
		int centerX = getX();
		int centerY = getY();

		if (MouseHandler.clickMode3 == 1) {
			// The click region spans 762×494 px around the centre, so a click almost anywhere on
			// the box counts.
			if (client.mouseInRegion(centerX - 381, centerY - 249, centerX + 381, centerY + 245)) {
				client.loginMessage1 = "";
				client.loginMessage2 = "";
				client.loginRenderer.setScreen(new MainScreen());
			}
		}
	}

	@Override
	public ScreenType type() {
		return ScreenType.MESSAGE;
	}
}
