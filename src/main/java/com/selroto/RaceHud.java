/*
 * Draws a race status panel from a comma-separated string stored as the disabled message of one
 * cached interface. The draw method parses that string into eight integers and a trailing message.
 * It returns without drawing if the widget is absent, the string is empty, there are too few
 * fields or any number fails to parse. Otherwise it paints a header with lap, timer and place, a
 * stamina bar, four checkpoint boxes and an optional message below the panel.
 */
package com.selroto;

public final class RaceHud {
	public static final int WIDGET = 48_290;
	private static final int WIDTH = 230;
	private static final int HEIGHT = 58;

	private RaceHud() {
	}

	public static void draw(Client client, RSFont boldFont, RSFont smallFont, RSFont extraBoldFont, int x, int y) {
		RSInterface widget = RSInterface.interfaceCache != null
				&& RSInterface.interfaceCache.length > WIDGET
						? RSInterface.interfaceCache[WIDGET]
						: null;
		if (widget == null || widget.disabledMessage == null || widget.disabledMessage.isEmpty())
			return;

		// The limit of 9 keeps any commas inside the final message in parts[8], so
		// "1,3,0,125,50,100,2,4,GO, go" yields the message "GO, go".
		String[] parts = widget.disabledMessage.split(",", 9);
		if (parts.length < 9)
			return;
		int lap;
		int laps;
		int checkpoint;
		int ticks;
		int stamina;
		int staminaMax;
		int place;
		int racers;
		try {
			lap = Integer.parseInt(parts[0]);
			laps = Integer.parseInt(parts[1]);
			checkpoint = Integer.parseInt(parts[2]);
			ticks = Integer.parseInt(parts[3]);
			stamina = Integer.parseInt(parts[4]);
			// Forcing at least 1 keeps the stamina fill and colour maths from dividing by zero.
			staminaMax = Math.max(1, Integer.parseInt(parts[5]));
			place = Integer.parseInt(parts[6]);
			racers = Integer.parseInt(parts[7]);
		} catch (NumberFormatException e) {
			return;
		}
		String message = parts[8];

		Rasterizer2D.drawTransparentBox(x, y, WIDTH, HEIGHT, 0xE0A18, 190);
		Rasterizer2D.drawRectangle(x, y, WIDTH, HEIGHT, 0x4A3A7A);
		Rasterizer2D.drawHorizontalLine(x + 1, y + 1, WIDTH - 2, 0x7A5AB8, 120);

		String lapText = "Lap " + lap + " / " + laps;
		boldFont.drawBasicString(lapText, x + 7, y + 15, 0xF0E2D0, 0);

		String placeText = racers > 1 ? ordinal(place) + " of " + racers : "Time trial";
		boldFont.drawBasicString(
				placeText,
				x + WIDTH - 7 - boldFont.getTextWidth(placeText),
				y + 15,
				place == 1 && racers > 1 ? 0xE6D8A8 : 0xB9A3E3,
				0);

		// Ticks are tenths of a second, so 1234 ticks gives 1234/600 = 2 minutes, 123 % 60 = 3
		// seconds and 4 tenths, shown as "2:03.4".
		String timer = String.format("%d:%02d.%d", ticks / 600, (ticks / 10) % 60, ticks % 10);
		boldFont.drawBasicString(timer, x + (WIDTH - boldFont.getTextWidth(timer)) / 2, y + 15, 0xFFFFFF, 0);

		int barX = x + 7;
		int barY = y + 21;
		int barW = WIDTH - 14;
		int barH = 10;
		Rasterizer2D.drawTransparentBox(barX, barY, barW, barH, 0, 160);
		int clampedStamina = Math.max(0, Math.min(stamina, staminaMax));
		// The long cast guards the multiply against overflow; with barW 216 and stamina 50 of 100
		// the fill is 108 pixels.
		int fillW = (int) ((long) barW * clampedStamina / staminaMax);
		// The colour uses the unclamped stamina: above two thirds is green, above one third is
		// yellow, otherwise red.
		int stamColor = stamina * 3 > staminaMax * 2 ? 0x4FC04A : stamina * 3 > staminaMax ? 0xE0B030 : 0xD0302A;
		if (fillW > 0)
			Rasterizer2D.fillRectangle(barX, barY, fillW, barH, stamColor, 230);
		Rasterizer2D.drawRectangle(barX, barY, barW, barH, 0x2A2050);
		String stamText = "Stamina " + stamina + " / " + staminaMax;
		smallFont.drawBasicString(
				stamText,
				barX + (barW - smallFont.getTextWidth(stamText)) / 2,
				y + 30,
				0xFFFFFF,
				0);

		String[] labels = { "Finish", "CP 1", "CP 2", "CP 3" };
		int boxW = 51;
		int boxH = 16;
		int boxY = y + 36;
		for (int i = 0; i < labels.length; i++) {
			// Checkpoint 0 lights "Finish" and 1 to 3 light the CP boxes; any other value lights
			// none.
			boolean active = i == checkpoint;
			int boxX = barX + i * 54;
			Rasterizer2D.fillRectangle(boxX, boxY, boxW, boxH, active ? 0x6B4FB0 : 0x1C1630, active ? 230 : 180);
			smallFont.drawBasicString(
					labels[i],
					boxX + (boxW - smallFont.getTextWidth(labels[i])) / 2,
					y + 48,
					active ? 0xFFFFFF : 0x9A8A8A,
					0);
		}

		if (!message.isEmpty()) {
			RSFont font = extraBoldFont != null ? extraBoldFont : boldFont;
			font.drawBasicString(message, x + (WIDTH - font.getTextWidth(message)) / 2, y + 88, message.startsWith("GO") ? 0x6CFF6C : 0xE6D8A8, 0);
		}
	}

	private static String ordinal(int value) {
		// Values ending in 11 to 13 take "th" (11th, 112th); otherwise the last digit picks the
		// suffix, so 22 becomes "22nd".
		int mod100 = value % 100;
		String suffix = "th";
		if (mod100 < 11 || mod100 > 13) {
			int mod10 = value % 10;
			suffix = mod10 == 1 ? "st" : mod10 == 2 ? "nd" : mod10 == 3 ? "rd" : "th";
		}
		return value + suffix;
	}
}
