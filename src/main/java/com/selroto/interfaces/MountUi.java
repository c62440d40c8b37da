/*
 * Defines two custom widget kinds kept in the shared RSInterface cache, gradient cards (type 70)
 * and progress bars (type 71). card(), button() and bar() register a widget by id and fill the
 * fields that draw() later reads, and text() sizes a stock text widget. draw() paints a widget at
 * absolute screen coordinates and uses lighten() for the hover and highlight tints.
 */
package com.selroto.interfaces;

import com.selroto.Client;
import com.selroto.RSFont;
import com.selroto.RSInterface;
import com.selroto.Rasterizer2D;
import com.selroto.TextDrawingArea;

public final class MountUi {

	public static final int BG_TOP = 0x221A36;
	public static final int BG_BOTTOM = 0x0F0B1A;
	/**
	 * 0x0046 and 0x0047 equal 70 and 71, the type values that card() and bar() assign and that
	 * draw() tests.
	 */
	public static final int CARD = 0x0046;
	public static final int BAR = 0x0047;
	public static final int EDGE = 0x4A3A7A;
	public static final int TEXT = 0xE8E2F4;
	public static final int MUTED = 0x9A92B4;
	public static final int ACCENT = 0x9B7BE0;
	public static final int GOLD = 0xE6D8A8;
	public static final int GOOD = 0x8FD06A;
	public static final int CRIMSON = 0xB9A3E3;

	private MountUi() {
	}

	/**
	 * Marks the widget as type 70, which draw() fills as a vertical gradient from top to bot at
	 * the given alpha; passing -1 for edge or accent leaves out the outline or the left stripe.
	 */
	public static RSInterface card(int id, int w, int h, int top, int bot,
			int alpha, int edge, int accent) {
		RSInterface rsi = RSInterface.addTabInterface(id);
		rsi.type = 70;
		rsi.width = w;
		rsi.height = h;
		rsi.color = top;
		rsi.color2 = bot;
		rsi.cardAlpha = alpha;
		rsi.borderColor = edge;
		rsi.accentColor = accent;
		rsi.tooltip = "";
		return rsi;
	}

	public static RSInterface card(int id, int w, int h) {
		return card(id, w, h, BG_TOP, BG_BOTTOM, 200, EDGE, -1);
	}

	public static RSInterface button(int id, int w, int h, String tooltip) {
		RSInterface rsi = card(id, w, h, 0x3A1A1A, 0x1E0C0C, 220, EDGE, -1);
		// atActionType 1 makes the card clickable, and that nonzero value is also what lets draw()
		// lighten it on hover.
		rsi.atActionType = 1;
		rsi.tooltip = tooltip;
		rsi.textHoverColor = 0x000001;
		return rsi;
	}

	public static RSInterface bar(int id, int w, int h) {
		RSInterface rsi = RSInterface.addTabInterface(id);
		rsi.type = 71;
		rsi.width = w;
		rsi.height = h;
		rsi.color = 0xe0404a;
		rsi.color2 = 0x7a1420;
		// Starting at 0, the bar draws as an empty track; an empty disabledMessage draws no label.
		rsi.percentage = 0.0;
		rsi.disabledMessage = "";
		return rsi;
	}

	public static RSInterface text(int id, String msg, TextDrawingArea[] fonts,
			int size, int color, boolean shadow, boolean rightAlign, int w) {
		RSInterface.addText(id, msg, fonts, size, color, shadow);
		RSInterface rsi = RSInterface.interfaceCache[id];
		rsi.rightAlign = rightAlign;
		rsi.width = w;
		rsi.height = size == 0 ? 11 : 14;
		return rsi;
	}

	public static void draw(RSInterface data, int absX, int absY, boolean hover) {
		if (data.width <= 0 || data.height <= 0) {
			return;
		}
		if (data.type == 70) {
			int top = data.color;
			int bottom = data.color2;
			// Only clickable cards react to hover: the top colour gains 34 per channel and the
			// bottom gains 22.
			if (hover && data.atActionType != 0) {
				top = lighten(top, 34);
				bottom = lighten(bottom, 22);
			}
			// Alpha is clamped to 1..255, so a stored 0 draws at 1 and 300 draws at 255.
			Rasterizer2D.drawAlphaGradient(absX, absY, data.width, data.height,
					top, bottom, Math.max(1, Math.min(255, data.cardAlpha)));
			if (data.borderColor != -1) {
				Rasterizer2D.drawRectangle(absX, absY, data.width, data.height,
						hover && data.atActionType != 0
								? lighten(data.borderColor, 60)
								: data.borderColor, 220);
			}
			if (data.accentColor != -1) {
				Rasterizer2D.fillRectangle(absX + 1, absY + 1, 2, data.height - 2,
						data.accentColor, 255);
			}
			return;
		}
		if (data.type != 71) {
			return;
		}
		double pct = Math.max(0, Math.min(100, data.percentage));
		Rasterizer2D.fillRectangle(absX, absY, data.width, data.height, 0x0B0814,
				230);
		// The fill spans the width inside the 1-pixel frame: width 320 at 50% gives round(318 * 50
		// / 100) = 159 pixels, and 0% fills nothing.
		int fill = (int) Math.round((data.width - 2) * pct / 100.0);
		if (fill > 0) {
			Rasterizer2D.drawAlphaGradient(absX + 1, absY + 1, fill,
					data.height - 2, data.color, data.color2, 255);
			Rasterizer2D.drawHorizontalLine(absX + 1, absY + 1, fill,
					lighten(data.color, 70), 140);
		}
		Rasterizer2D.drawRectangle(absX, absY, data.width, data.height, 0x000000,
				200);
		String label = data.disabledMessage;
		if (label != null && !label.isEmpty() && Client.instance != null) {
			RSFont font = Client.instance.newSmallFont;
			if (font != null) {
				font.drawCenteredString(label,
						absX + data.width / 2, absY + data.height / 2 + 4, 0xffffff,
						0);
			}
		}
	}

	/**
	 * Adds amount to each RGB channel, caps each at 255 and drops any bits above the low 24:
	 * 0xE0404A lightened by 34 gives 0xFF626C.
	 */
	private static int lighten(int color, int amount) {
		int r = Math.min(255, ((color >> 16) & 0xFF) + amount);
		int g = Math.min(255, ((color >> 8) & 0xFF) + amount);
		int b = Math.min(255, (color & 0xFF) + amount);
		return (r << 16) | (g << 8) | b;
	}
}
