/*
 * Builds activity log interface 63300: a panel with title, subtitle, dividers and two column
 * headings, eight stat cards on the left, and a 150-row scrolling feed on the right. It also
 * builds a separate 50-row interface, 63500, which is not placed in the root here. Cards and feed
 * rows are created with empty text and positioned at fixed coordinates.
 */
package com.selroto.interfaces;

import com.selroto.RSInterface;
import com.selroto.TextDrawingArea;

public class ActivityInterface extends RSInterface {

	public static final int CARDS = 8;
	public static final int CARD_W = 106;
	public static final int CARD_H = 44;
	private static final int TEXT = 0xe6deff;
	private static final int MUTED = 0xa59dbd;
	private static final int GOLD = 0xff981f;
	private static final int PANEL = 0x2a2140;
	private static final int LINE = 0x2b8c99;
	private static final int CARD = 0x2e2448;
	private static final int HEAD = 0x7fd8be;

	public static void activityInterface(TextDrawingArea[] tda) {
		RSInterface rsi = addInterface(63300);
		addRectangle(63304, 472, 285, PANEL, 0, true);
		addText(63301, "Activity Log", tda, 2, GOLD, false, true);
		addText(63302, "", tda, 0, MUTED, false, true);
		addRectangle(63305, 464, 1, LINE, 0, true);
		addRectangle(63306, 1, 236, LINE, 0, true);
		addText(63307, "ACTIVITIES", tda, 0, HEAD, false, true);
		addText(63308, "KILL COUNTS - MOST FIRST", tda, 0, HEAD, false, true);
		addSprite(63303, 274);
		addHoverButton(51004, 272, 26, 23, "Close", 250, 51005, 3);
		addHoveredButton(51005, 273, 26, 23, 51006);

		for (int card = 0; card < CARDS; card++) {
			addRectangle(63551 + card, CARD_W, CARD_H, CARD, 0, true);
			addText(63561 + card, "", tda, 0, MUTED, false, true);
			addText(63571 + card, "", tda, 2, 0xffffff, false, true);
		}

		// The total is 11 fixed children plus 8 cards with three widgets each, giving 35.
		rsi.totalChildren(35);
		rsi.child(0, 15107, 15, 5);
		rsi.child(1, 63304, 22, 12);
		rsi.child(2, 15210, 474, 14);
		rsi.child(3, 15211, 474, 14);
		rsi.child(4, 63301, 30, 15);
		rsi.child(5, 63302, 380, 17);
		rsi.child(6, 63305, 27, 35);
		rsi.child(7, 63306, 250, 42);
		rsi.child(8, 63307, 30, 42);
		rsi.child(9, 63308, 258, 42);
		rsi.child(10, 63310, 256, 56);
		int child = 11;
		for (int card = 0; card < CARDS; card++) {
			// Cards form a two-column grid with a 112 px horizontal step and a 50 px vertical
			// step. Card 5 sits in column 1, row 2, so its rectangle lands at 140,156.
			int x = (card % 2) * 112;
			int y = (card / 2) * 50;
			rsi.child(child++, 63551 + card, 28 + x, 56 + y);
			// The label and value texts are inset 6 px from the card's left edge and stacked 14 px
			// apart.
			rsi.child(child++, 63561 + card, 34 + x, 62 + y);
			rsi.child(child++, 63571 + card, 34 + x, 76 + y);
		}

		RSInterface feed = addTabInterface(63310);
		feed.scrollPosition = 0;
		feed.contentType = 0;
		feed.width = 230;
		feed.height = 236;
		// 150 rows at 18 px plus the 4 px top offset give 2704.
		feed.scrollMax = 4 + 150 * 18;
		feed.totalChildren(150);
		for (int row = 0; row < 150; row++) {
			addHoverText(63311 + row, "", "", tda, 1, TEXT, false, true, 214);
			feed.child(row, 63311 + row, 4, 4 + row * 18);
		}

		RSInterface tooltip = addTabInterface(63500);
		tooltip.width = 160;
		tooltip.height = 215;
		tooltip.totalChildren(50);
		// These rows step 19 px apart, starting from y 10.
		for (int row = 0; row < 50; row++) {
			addHoverText(63501 + row, "", "", tda, 0, TEXT, true, false, 60);
			tooltip.child(row, 63501 + row, 55, 10 + row * 19);
		}
	}
}
