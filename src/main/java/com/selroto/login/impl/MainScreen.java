/*
 * Draws the main login form every frame: background and festive overlay, labels, the remember-me
 * toggle, the typed username and masked password with a blinking cursor, the saved-profile list
 * and hover tooltips. click() selects the username or password field, toggles remember-me, logs in
 * or deletes a saved profile, fires the login button, and finally drains pending keystrokes into
 * the selected field. The text, cursor position and credentials all live on the client, so a login
 * attempt reads the same values shown on screen. Whenever either login message is set, render
 * hands control to MessageScreen.
 */
package com.selroto.login.impl;

import com.selroto.Client;
import com.selroto.Rasterizer2D;
import com.selroto.Settings;
import com.selroto.StringUtils;
import com.selroto.Utility;
import com.selroto.engine.impl.KeyHandler;
import com.selroto.engine.impl.MouseHandler;
import com.selroto.login.Festive;
import com.selroto.login.LoginComponent;
import com.selroto.login.ScreenType;
import com.selroto.profile.Profile;
import com.selroto.profile.ProfileManager;

@SuppressWarnings("Duplicates")
public class MainScreen extends LoginComponent {
	/**
	 * These offsets move the saved-profile column, and both drawAccount and click add them, so the
	 * drawn rows and their hit boxes stay aligned.
	 */
	public int accountX = 0;
	public int accountY = 0;
	/**
	 * Usernames are capped at 28 characters. The password cap of 20 is written directly in
	 * handleWriting.
	 */
	private static final int USERNAME_CHARACTER_LIMIT = 28;

	@Override
	public void render(Client client) {
		int centerX = getX();
		int centerY = getY();

		refresh(client);
		load(client, 10);

		// The replacement screen is rendered from the next display() call on. This frame still
		// finishes drawing the main form.
		if (!client.loginMessage1.isEmpty() || !client.loginMessage2.isEmpty()) {
			client.loginRenderer.setScreen(new MessageScreen());
		}

		// clear background
		Festive.clearScreen();

		// draw login box
		Festive.background().drawARGBSprite(Client.canvasWidth / 2 - Client.spriteCache.get(57).width / 2, Client.canvasHeight / 2 - Client.spriteCache.get(57).height / 2, client.loginTick);
		Client.spriteCache.get(891).drawARGBSprite(Client.canvasWidth / 2 - Client.spriteCache.get(891).width / 2, Client.canvasHeight / 2 - Client.spriteCache.get(891).height / 2, client.loginTick);
		// The overlay uses the same origin as the background box, so its internal offsets for the
		// bulbs, elf and snow are measured from the box's top-left corner.
		Festive.drawOverlay(Client.canvasWidth / 2 - Client.spriteCache.get(57).width / 2, Client.canvasHeight / 2 - Client.spriteCache.get(57).height / 2);

		// draw text
		client.boldText.drawCenteredText(16750623, 500, "Enter your username & password.", 180, false);
		client.boldText.drawCenteredText(16777215, 390, "Username:", 220, false);
		client.boldText.drawCenteredText(16777215, 390, "Password:", 242, false);
		client.smallFont.drawCenteredText(0xffffff, 390, "Remember me?", 270, false);
		client.boldText.drawCenteredText(0xffffff, 380, "Login", 335, false);
		client.boldText.drawCenteredText(0xffffff, 615, "Cancel", 335, false);

		// draw login hover tooltip
		if (client.mouseInRegion(274, 300, 487, 357)) {
			addTooltip("Log into Mossvale");
		}

		// draw remember me
		Client.spriteCache.get(Settings.REMEMBER_ME ? 180 : 178).drawARGBSprite(430, 258, client.loginTick);

		// mouse hover for remember me
		if (client.mouseInRegion(centerX + 46, centerY + 4, centerX + 59, centerY + 17)) {
			addTooltip("Toggle remember account details");
		}

		// mouse hover for the username and password fields
		if (client.mouseInRegion(355, 205, 591, 216)) {
			addTooltip("Enter your username");
		}

		if (client.mouseInRegion(355, 226, 591, 240)) {
			addTooltip("Enter your password");
		}

		// draw name person is typing
		client.boldText.drawText(true, centerX + 50, 0xFFFFFF, Utility.formatName(client.myUsername) + (client.loginScreenCursorPos == 0 & Client.tick % 40 < 20 ? "|" : ""), centerY -  31);
		// draw password person is typing
		client.boldText.drawText(true, centerX + 50, 0xFFFFFF, StringUtils.toAsterisks(client.myPassword) + (client.loginScreenCursorPos == 1 & Client.tick % 40 < 20 ? "|" : ""), centerY - 8);

		// draw discord button & button cursor
		if (client.mouseInRegion(centerX + 288, centerY + 113, centerX + 310, centerY + 135)) {
			Client.spriteCache.get(187).drawARGBSprite(670, 364, 50);
			addTooltip("Join discord");
		} else {
			Client.spriteCache.get(186).drawARGBSprite(670, 364, 255);
		}

		// draw recovery password
		if (client.mouseInRegion(centerX + 51, centerY + 114, centerX + 172, centerY + 131)) {
			client.smallFont.drawCenteredText(2258045, 495, "Can't login? Click here.", 380, false);
			addTooltip("Click to recover your password");
		} else {
			client.smallFont.drawCenteredText(0xffffff, 495, "Can't login? Click here.", 380, false);
		}
		
		announcement(client);
		
		drawAccount(client);
		
		// Sprite 880 is drawn last, so it appears above everything else on the screen.
		Client.spriteCache.get(880).drawARGBSprite(270, 25, 220);
	}

	@Override
	public void click(Client client) {
		int centerX = getX();
		int centerY = getY();

		// Every action here requires MouseHandler.clickMode3 == 1. Both field checks can run in
		// the same pass, and the later match wins.
		if (MouseHandler.clickMode3 == 1 && client.mouseInRegion(centerX - 41, centerY - 48, centerX + 163, centerY - 28)) {
			// set username field as selected
			client.loginScreenCursorPos = 0;
		}

		if (MouseHandler.clickMode3 == 1 && client.mouseInRegion(centerX + 44, centerY - 26, centerX + 180, centerY - 8)) {
			// set password field as selected
			client.loginScreenCursorPos = 1;
		}

		// if remember me is pressed
		if (MouseHandler.clickMode3 == 1 && client.mouseInRegion(centerX + 46, centerY + 4, centerX + 59, centerY + 17)) {
			Settings.REMEMBER_ME = !Settings.REMEMBER_ME;
		}
		
		// Row i starts at accountY + centerY - 70 + 50*i, the same layout drawAccount uses.
		int profileOffset = accountY + (centerY - 70);
		
		if (ProfileManager.profiles != null) {
			for (int index = 0; index < ProfileManager.profiles.size(); index++) {
				Profile profile = ProfileManager.profiles.get(index);
				
				if (profile != null && MouseHandler.clickMode3 == 1) {
					// The play hit box spans from 30 to 5 px above the row offset, covering the
					// "Play" bar drawn in drawAccount.
					if (client.mouseInRegion(centerX - 330 + accountX, profileOffset - 30, accountX + (centerX - 200), profileOffset - 5)) {
						// The fields get a lowercased, formatted copy of the name, while
						// attemptLogin receives the stored username unchanged.
						String username = profile.getUsername().toLowerCase();
						client.myUsername = Utility.formatName(username);
						client.myPassword = profile.getPassword();
						
						client.attemptLogin(profile.getUsername(), profile.getPassword(), false);
						
						// Returning after a successful login stops later profiles and the login
						// button from acting on the same click.
						if (Client.loggedIn) {
							return;
						}
					}
				}
				
				if (MouseHandler.clickMode3 == 1) {
					client.mouseInRegion(centerX - 336 + accountX, profileOffset - 2, accountX + (centerX - 226), profileOffset + Client.spriteCache.get(676).height);
				}
				
				if (profile != null && MouseHandler.clickMode3 == 1) {
					// delete account
					if (client.mouseInRegion(centerX - 223 + accountX, profileOffset, accountX + (centerX - 200), profileOffset + 20)) {
						ProfileManager.delete(profile);
					}
				}
				
				profileOffset += 50;
			}
		}

		// if the login button is clicked
		if (MouseHandler.clickMode3 == 1 && client.mouseInRegion(centerX - 109, centerY + 48, centerX + 103, centerY + 107) && !Client.loggedIn) {
			client.attemptLogin(client.myUsername, client.myPassword, false);
		}

		// handle writing in text boxes
		handleWriting(client);
	}
	
	private void drawAccount(Client client) {
		int centerX = getX();
		int profileOffset = accountY + (getY() - 70);
		// Exactly four slots are drawn. The offset still advances past an empty slot, so each
		// profile keeps a fixed row position.
		for (int index = 0; index < 4; index++) {
			Profile profile = ProfileManager.profiles.get(index);
			if (profile != null) {
				String username = profile.getUsername();
				
				client.newSmallFont.drawCenteredString(Utility.formatName(username), this.accountX + (centerX - 270), profileOffset + 20);
				
				client.mouseInRegion(centerX - 336 + accountX, profileOffset - 2, accountX + (centerX - 226), profileOffset + Client.spriteCache.get(676).height);
				
				// Hovered and idle rows draw the same text and outline. Only the fill's final
				// argument changes (20 vs 0), and only the hovered row adds a tooltip.
				if (client.mouseInRegion(centerX - 330 + accountX, profileOffset - 30, accountX + (centerX - 200), profileOffset - 5)) {
					client.newSmallFont.drawCenteredString("<col=ffffff>Play " + Utility.formatName(username.toLowerCase()), this.accountX + 110, profileOffset + 20 - 28);
					Rasterizer2D.drawRectangle(this.accountX + 40, profileOffset - 25, 144, 25, 3317419);
					Rasterizer2D.fillRectangle(this.accountX + 40, profileOffset - 25, 144, 25, 5477017, 20);
					
					addTooltip("Log into game with profile");
				} else {
					client.newSmallFont.drawCenteredString("<col=ffffff>Play " + Utility.formatName(username.toLowerCase()), this.accountX + 110, profileOffset + 20 - 28);
					Rasterizer2D.drawRectangle(this.accountX + 40, profileOffset - 25, 144, 25, 3317419);
					Rasterizer2D.fillRectangle(this.accountX + 40, profileOffset - 25, 144, 25, 5477017, 0);
				}
				
				// The icon switches from 674 to 675 while the pointer is over the delete box used
				// by click().
				if (client.mouseInRegion(centerX - 223 + accountX, profileOffset, accountX + (centerX - 200), profileOffset + 20)) {
					// delete profile
					Client.spriteCache.get(675).drawARGBSprite(this.accountX + (centerX - 220), profileOffset + 2);
					addTooltip("Delete profile");
				} else {
					Client.spriteCache.get(674).drawARGBSprite(this.accountX + (centerX - 220), profileOffset + 2);
				}
			}
			profileOffset += 50;
		}
		client.boldText.drawCenteredText(0xffffff, this.accountX + 112, "Accounts:", 146, false);
	}

	/**
	 * Reads from the keyboard
	 *
	 * @param client
	 * 	The client
	 */
	private void handleWriting(Client client) {
		// The loop reads until readChar returns -1, so every key buffered since the last click is
		// applied in order.
		while (true) {
			// the current read char
			int readChar = KeyHandler.instance.readChar();

			// don't process if nothing is there
			if (readChar == -1) {
				return;
			}

			boolean validChar = false;

			// if the valid characters constains the pressed one
			for (int charId = 0; charId < 95; charId++) {
				// Only the first 95 characters of this literal are checked: letters, digits,
				// listed punctuation and space. Control keys such as backspace, tab and return are
				// not appended but are handled below.
				if (readChar == "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789!\"\u00a3$%^&*()-_=+[{]};:'@#~,<.>/?\\| ".charAt(charId)) {
					validChar = true;
					break;
				}
			}

			if (client.loginScreenCursorPos == 0) {
				// handle removing/adding text for username
				if (readChar == 8 && client.myUsername.length() > 0) {
					client.myUsername = client.myUsername.substring(0, client.myUsername.length() - 1);
				}

				// tab, newline or return
				if (readChar == 9 || readChar == 10 || readChar == 13) {
					client.loginScreenCursorPos = 1;
				}

				// adds valid chars
				if (validChar) {
					// The character is appended before the cap is applied. A 29th character makes
					// the length 29, which is above 28, so substring(0, 28) cuts it back off.
					client.myUsername += (char) readChar;
				}

				// max characters
				if (client.myUsername.length() > USERNAME_CHARACTER_LIMIT) {
					client.myUsername = client.myUsername.substring(0, USERNAME_CHARACTER_LIMIT);
				}
			} else if (client.loginScreenCursorPos == 1) {
				// handle removing/adding text for password
				if (readChar == 8 && client.myPassword.length() > 0) {
					client.myPassword = client.myPassword.substring(0, client.myPassword.length() - 1);
				}

				// tab, newline or return
				if (readChar == 9 || readChar == 10 || readChar == 13) {
					// Return or tab in the password field submits the login, and the loop still
					// goes on draining any remaining keys.
					client.attemptLogin(client.myUsername, client.myPassword, false);
				}

				// adds valid chars
				if (validChar) {
					client.myPassword += (char) readChar;
				}

				// max characters
				if (client.myPassword.length() > 20) {
					client.myPassword = client.myPassword.substring(0, 20);
				}
			}
		}
	}

	@Override
	public ScreenType type() {
		return ScreenType.MAIN;
	}
}
