/*
 * Builds the player panel: a filled background with a title and divider, a scrolling list of 40
 * empty text lines, and two text buttons along the bottom. The panel holds six children; the list
 * is a separate interface holding the lines.
 */
package com.selroto.interfaces;

import com.selroto.RSInterface;
import com.selroto.TextDrawingArea;

public class PlayerPanel extends RSInterface {

	public static final int ID = 49900;

	public static final int LINE = 49910;
	public static final int LINES = 40;
	public static final int LINE_HEIGHT = 18;

	private static final int TEXT = 0xE6DEFF;
	private static final int GOLD = 0xFF981F;

	public static void decode(TextDrawingArea[] tda) {

		RSInterface rsi = addInterface(ID);

		addSprite(49901, 9520);
		addRectangle(49906, 190, 261, 0x2A2140, 0, true);
		addRectangle(49907, 180, 1, 0x2B8C99, 0, true);
		addText(49902, "Player Panel", tda, 2, GOLD, false, true);
		textButton(49904, "Vote & Donate", "Vote, or see the donor ranks and store", tda, 0, 0x8FC485, 88, 24);
		textButton(49905, "All ranks", "Every donor rank and its perks", tda, 0, TEXT, 84, 24);

		// Six slots: background, title, divider, the line list and the two buttons.
		rsi.totalChildren(6);

		rsi.child(0, 49906, 0, 0);
		rsi.child(1, 49902, 8, 2);
		rsi.child(2, 49907, 5, 22);

		RSInterface list = addInterface(49903);
		list.width = 168;
		list.height = 196;
		// Forty lines at 18 px give a scroll height of 720 inside the 196 px view.
		list.scrollMax = LINES * LINE_HEIGHT;

		list.totalChildren(LINES);

		for (int i = 0; i < LINES; i++) {

			addText(LINE + i, "", tda, 0, TEXT, false, true);
			// Line i has id 49910 + i and sits at y 2 + 18 * i, so the last line, 39, uses id
			// 49949 at y 704.
			list.child(i, LINE + i, 4, 2 + i * LINE_HEIGHT);

		}

		rsi.child(3, 49903, 5, 27);
		rsi.child(4, 49904, 4, 230);
		rsi.child(5, 49905, 96, 230);

	}

}
