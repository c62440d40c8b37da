/*
 * Builds the gear guide window ID and its scrolling list LIST. Buttons, texts and rectangles are
 * created first. The list then gets stripes on alternate rows and a grid of 12 rows by 5 text
 * cells. Last, 37 children are placed on the window in a fixed order. The header texts reuse
 * COLUMN_X offset by the list's x of 164, so each heading lines up over its column.
 */
package com.selroto.interfaces;

import com.selroto.RSInterface;
import com.selroto.TextDrawingArea;

/**
 * The Gear Guide window: group, tier and style buttons, a scrolling list of
 * pieces with item, attack, strength, drop and double columns, and a totals row.
 */
public class GearGuide extends RSInterface {

	public static final int ID = 39600;

	static final int PANEL = 0x2A2140;
	static final int GOLD = 0xFF981F;
	static final int TEXT = 0xE6DEFF;
	static final int HEAD = 0x7FD8BE;
	static final int MUTED = 0xA59DBD;
	static final int BAR = 0x3A2D5C;
	static final int STRIPE_COLOUR = 0x2E2448;
	static final int LINE = 0x2B8C99;

	/**
	 * Several bases start id ranges sized by the counts below (TIER takes 39610 to 39619, HEADER
	 * 39625 to 39629, STRIPE 39641 to 39646), so raising a count can run into the next constant.
	 */
	private static final int GROUP = 39605, TIER = 39610, STYLE = 39620, SET_LINE = 39623,
			TOTALS = 39624, HEADER = 39625, LIST = 39640, STRIPE = 39641, CELL = 39660,
			HEADER_BAR = 39630, TOTALS_BAR = 39631, OWNED = 39632, COMPARE = 39633,
			DROPS = 39634, TELEPORT = 39635, PANEL_RECT = 39636, DIVIDER = 39638,
			TOP_LINE = 39637;

	private static final int GROUPS = 3, TIER_ROWS = 10, PIECES = 12, COLS = 5;

	/**
	 * The x of each column inside the list, indexed like the heads array.
	 */
	private static final int[] COLUMN_X = { 6, 176, 220, 260, 293 };
	private static final int LIST_W = 310, ROW_H = 30;

	public static void widget(TextDrawingArea[] tda) {
		RSInterface window = addInterface(ID);

		addRectangle(PANEL_RECT, 472, 285, PANEL, 0, true);
		addText(ID + 2, "Gear Guide", tda, 2, GOLD, false, true);
		addRectangle(TOP_LINE, 464, 1, LINE, 0, true);
		addRectangle(DIVIDER, 1, 256, LINE, 0, true);

		for (int i = 0; i < GROUPS; i++)
			textButton(GROUP + i, "", "Show these tiers", tda, 0, GOLD, 42, 18);
		for (int i = 0; i < TIER_ROWS; i++)
			textButton(TIER + i, "", "Show this tier", tda, 1, GOLD, 128, 20);
		for (int i = 0; i < 3; i++)
			textButton(STYLE + i, "", "Show this style", tda, 0, GOLD, 62, 20);

		textButton(DROPS, "", "Open the drop viewer on this boss", tda, 0, TEXT, 62, 20);
		textButton(TELEPORT, "", "Teleport menu on this tier", tda, 0, 0x8FC485, 58, 20);

		addText(SET_LINE, "", tda, 0, MUTED, false, true);
		addText(OWNED, "", tda, 0, 0x8FC485, false, true);

		addRectangle(HEADER_BAR, LIST_W + 16, 18, BAR, 0, true);
		String[] heads = { "Item", "Attack", "Strength", "Drop", "Double" };
		for (int i = 0; i < heads.length; i++)
			addText(HEADER + i, heads[i], tda, 0, HEAD, i > 0, true);

		addRectangle(TOTALS_BAR, LIST_W + 16, 17, BAR, 0, true);
		addText(TOTALS, "", tda, 0, 0xFFFFFF, true, true);
		addText(COMPARE, "", tda, 0, MUTED, false, true);

		RSInterface list = addInterface(LIST);
		list.width = LIST_W;
		list.height = 166;
		list.scrollMax = 364;
		// one stripe per two rows, plus a text cell per column of every row
		setChildren(PIECES / 2 + PIECES * COLS, list);
		int child = 0;
		for (int i = 0; i < PIECES / 2; i++, child++) {
			addRectangle(STRIPE + i, LIST_W, ROW_H, STRIPE_COLOUR, 0, true);
			// Stripes sit on odd rows: i = 2 gives y (2*2+1)*30 = 150, which is row 5.
			setBounds(STRIPE + i, 0, (i * 2 + 1) * ROW_H, child, list);
		}
		for (int row = 0; row < PIECES; row++)
			for (int col = 0; col < COLS; col++, child++) {
				// Cell ids run row by row: row 2, column 3 gives 39660 + 13 = 39673, and the last
				// cell is 39719.
				int id = CELL + row * COLS + col;
				// Column 0 is gold with the flag off and the rest are white with it on, the same
				// split as the header's i > 0.
				addText(id, "", tda, 0, col == 0 ? GOLD : 0xFFFFFF, col > 0, true);
				setBounds(id, COLUMN_X[col], row * ROW_H + 10, child, list);
			}

		// 37 is the sum of the placements below: seven single items, 3 groups, 10 tiers, 3 styles,
		// 2 buttons, 2 texts, the header bar, 5 headings, the list, the totals bar, totals and
		// compare.
		setChildren(37, window);
		int n = 0;
		setBounds(15107, 15, 5, n++, window);
		setBounds(PANEL_RECT, 22, 12, n++, window);
		setBounds(15210, 474, 14, n++, window);
		setBounds(15211, 474, 14, n++, window);
		setBounds(ID + 2, 30, 15, n++, window);
		setBounds(TOP_LINE, 27, 35, n++, window);
		setBounds(DIVIDER, 160, 38, n++, window);
		for (int i = 0; i < GROUPS; i++)
			setBounds(GROUP + i, 26 + i * 44, 40, n++, window);
		for (int i = 0; i < TIER_ROWS; i++)
			setBounds(TIER + i, 26, 62 + i * 23, n++, window);
		for (int i = 0; i < 3; i++)
			setBounds(STYLE + i, 166 + i * 66, 40, n++, window);
		setBounds(DROPS, 366, 40, n++, window);
		setBounds(TELEPORT, 432, 40, n++, window);
		setBounds(SET_LINE, 168, 66, n++, window);
		setBounds(OWNED, 418, 66, n++, window);
		setBounds(HEADER_BAR, 164, 82, n++, window);
		for (int i = 0; i < COLS; i++)
			setBounds(HEADER + i, 164 + COLUMN_X[i], 85, n++, window);
		setBounds(LIST, 164, 100, n++, window);
		setBounds(TOTALS_BAR, 164, 268, n++, window);
		// This is the middle of the 326-wide totals bar: 164 + 326 / 2 = 327.
		setBounds(TOTALS, 164 + (LIST_W + 16) / 2, 270, n++, window);
		setBounds(COMPARE, 166, 287, n++, window);
	}
}
