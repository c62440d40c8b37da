/*
 * Builds the hall of fame window: a framed panel with header texts, a column of category tab
 * buttons on the left and a scrolling list of ROWS entries on the right. Tab ids run upward from
 * CATEGORY, one per CATEGORIES entry. Each list row stacks a striped background, two text lines, a
 * third text and a small item container.
 */
package com.selroto.interfaces;

import com.selroto.RSInterface;
import com.selroto.TextDrawingArea;

/**
 * Hall of fame window: one scrolling list of entries behind category tabs.
 */
public class HallOfFame extends RSInterface {

	/**
	 * ROWS rows of ROW_H pixels each.
	 */
	public static final int ROW_H = 45;
	public static final int ROWS = 45;
	public static final int CATEGORY = 61344;

	static final int PANEL = 0x2a2140;
    static final int LINE = 0x2b8c99;
	static final int TEXT = 0xe6deff;
	static final int MUTED = 0xa59dbd;
	static final int GOLD = 0xff981f;

	private static final String[] CATEGORIES = {"Tiers", "Bosses", "Raids", "Pets", "Sets"};

	public static void decode(TextDrawingArea[] tda) {
		hallOfFame(tda);
	}

	public static void hallOfFame(TextDrawingArea[] tda) {
		RSInterface root = addInterface(61100);
		addRectangle(61394, 472, 285, PANEL, 0, true);
		// With five categories this is 15: four frame children, five header texts and dividers,
		// one per tab, and the list 61110 last.
		setChildren(10 + CATEGORIES.length, root);
		setBounds(15107, 15, 5, 0, root);
		setBounds(61394, 22, 12, 1, root);
		setBounds(15210, 474, 14, 2, root);
		setBounds(15211, 474, 14, 3, root);
		int idx = 4;
		addText(61103, "Hall of Fame", tda, 2, GOLD, false, true);
		setBounds(61103, 30, 15, idx++, root);
		addText(61395, "The first to do each wins its reward", tda, 0, MUTED, false, true);
		setBounds(61395, 150, 18, idx++, root);
		addText(61343, "", tda, 0, TEXT, false, true);
		setBounds(61343, 30, 38, idx++, root);
		// Thin divider above category tabs
		addRectangle(61396, 464, 1, LINE, 0, true);
		setBounds(61396, 27, 55, idx++, root);
		// Vertical divider between category tabs and list
		addRectangle(61397, 1, 236, LINE, 0, true);
		setBounds(61397, 126, 58, idx++, root);
		for (int i = 0; i < CATEGORIES.length; i++) {
			textButton(CATEGORY + i, CATEGORIES[i],
					"Show " + CATEGORIES[i], tda, 1, TEXT, 92, 22);
			// Tabs are 22 tall at a 27-pixel pitch, so the fifth starts at 62 + 4 * 27 = 170;
			// their ids 61344 to 61348 end just before the row backgrounds at 61349.
			setBounds(CATEGORY + i, 28, 62 + i * 27, idx++, root);
		}
		setBounds(61110, 132, 60, idx++, root);
		for (int i = 0; i < 4; i++) {
			addText(61159 + i, "", tda, 0, MUTED, false, true);
		}
		RSInterface rows = addInterface(61110);
		setChildren(ROWS * 5, rows);
		rows.width = 342;
		rows.height = 234;
		// 45 rows of 45 pixels give 2025.
		rows.scrollMax = ROWS * ROW_H;
		int ri = 0;
		// Each row adds five children, so ri ends at ROWS * 5; each id range holds ROWS ids and
		// ends where the next starts, e.g. 61163 + 45 = 61208, so raising ROWS would make ranges
		// overlap.
		for (int i = 0; i < ROWS; i++) {
			int y = i * ROW_H;
			// ROW_H - 3 leaves a 3-pixel gap between rows, and even and odd rows alternate two
			// fills.
			addRectangle(61349 + i, 336, ROW_H - 3, i % 2 == 0 ? 0x31264d : 0x2e2448, 0, true);
			setBounds(61349 + i, 0, y, ri++, rows);
			addText(61163 + i, "", tda, 1, 0xffffff, false, true);
			setBounds(61163 + i, 6, y + 4, ri++, rows);
			addText(61208 + i, "", tda, 0, TEXT, false, true);
			setBounds(61208 + i, 6, y + 22, ri++, rows);
			addText(61253 + i, "", tda, 0, MUTED, false, true);
			setBounds(61253 + i, 152, y + 8, ri++, rows);
			addContainer(61298 + i, 3, 1, 2, 10, false, true, false,
					new String[]{null, null, null, null, null});
			setBounds(61298 + i, 226, y + 5, ri++, rows);
		}
	}
}
