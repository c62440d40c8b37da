package com.selroto;

/**
 * The old-style font (the client's four: small 0, regular 1, bold 2, fancy 3). It draws the same
 * way as {@link RSFont}, with a boolean black shadow; y is the baseline.
 */
public class TextDrawingArea {

	private final RSFont font;

	/** Font kinds, the indices of the client's tda[]. */
	public static final int SMALL = 0, REGULAR = 1, BOLD = 2, FANCY = 3;

	public TextDrawingArea(int kind) {
		font = new RSFont(kind);
	}

	public void drawCenteredText(int colour, int x, String s, int y, boolean shadow) {
		font.draw(s, x, y, colour, shadow ? 0 : -1, 255, 1);
	}

	/** Left-aligned at x. */
	public void drawText(boolean shadow, int x, int colour, String s, int y) {
		font.draw(s, x, y, colour, shadow ? 0 : -1, 255, 0);
	}

	public int getTextWidth(String s) {
		return font.getTextWidth(s);
	}
}
