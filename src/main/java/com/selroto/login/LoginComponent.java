package com.selroto.login;

import com.selroto.Client;
import com.selroto.Configuration;
import com.selroto.Rasterizer2D;
import com.selroto.engine.impl.MouseHandler;

/**
 * A login screen. Each frame starts with {@link #refresh}, which puts the previous frame on the
 * screen, and draws on the client's 765x503 login raster around its centre.
 */
public abstract class LoginComponent {

	private String tooltip;

	public abstract void render(Client client);

	public abstract void click(Client client);

	public abstract ScreenType type();

	/** The centre of the login raster. */
	public int getX() {
		return Client.canvasWidth / 2;
	}

	public int getY() {
		return Client.canvasHeight / 2;
	}

	/**
	 * Binds the login raster, draws the last frame's tooltip over it and presents it.
	 */
	public void refresh(Client client) {
		client.loginScreenArea.apply();
		if (tooltip != null) {
			int width = client.smallFont.getTextWidth(tooltip) + 8;
			int x = Math.min(MouseHandler.mouseX + 10, Client.canvasWidth - width - 1);
			int y = MouseHandler.mouseY + 20;
			Rasterizer2D.drawPixels(16, y, x, 0xFFFFA0, width);
			Rasterizer2D.drawRectangle(x, y, width, 16, 0);
			client.smallFont.drawText(false, x + 4, 0, tooltip, y + 12);
			tooltip = null;
		}
		client.loginScreenArea.drawFull(0, 0);
	}

	/** Fades the screen in; once it is fully shown, clicks and typing are taken. */
	public void load(Client client, int step) {
		if (client.loginTick < 255) {
			client.loginTick = Math.min(255, client.loginTick + step);
		} else {
			client.loginLoaded = true;
		}
	}

	public void addTooltip(String text) {
		tooltip = text;
	}

	/** The server's announcement lines, along the bottom of the screen. */
	public void announcement(Client client) {
		int y = Client.canvasHeight - 12 - 14 * (Configuration.ANNOUNCEMENT.length - 1);
		for (String line : Configuration.ANNOUNCEMENT) {
			client.boldText.drawCenteredText(0xFFD700, getX(), line, y, true);
			y += 14;
		}
	}
}
