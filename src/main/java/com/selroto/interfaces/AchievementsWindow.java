/*
 * Builds achievements window 52100: a panel with title, subtitle and divider lines, eleven
 * category tab buttons, and a scrolling pane, 52120, holding 60 achievement rows. Each row has six
 * widgets: a name, description, progress bar, progress text, reward text and a divider line, all
 * created empty and positioned inside the pane. The tab and row helpers turn a category or a part
 * and row index into widget ids, and the row helper is public.
 */
package com.selroto.interfaces;

import com.selroto.RSInterface;
import com.selroto.TextDrawingArea;

public class AchievementsWindow extends RSInterface {
	public static final int ID = 52100;
	private static final int ROWS = 60;
	private static final int ROW_H = 54;
	private static final int CATEGORIES = 11;
	private static final int TEXT = 0xe6deff;
	private static final int MUTED = 0xa59dbd;
	private static final int GOLD = 0xff981f;
	private static final int PANEL = 0x2a2140;
	private static final int LINE = 0x2b8c99;
	private static final int BAR = 0xb89cff;

	public static void widget(TextDrawingArea[] fonts) {
		RSInterface root = addInterface(ID);
		addRectangle(52101, 472, 285, PANEL, 0, true);
		addText(52102, "Achievements", fonts, 2, GOLD, false, true);
		addText(52103, "", fonts, 1, TEXT, false, true);
		addRectangle(52104, 462, 1, LINE, 0, true);
		addRectangle(52105, 1, 246, LINE, 0, true);

		for (int category = 0; category < CATEGORIES; category++) {
			textButton(tab(category), "", "View", fonts, 1, 0xc9a7ff, 118, 22);
		}

		// There are 20 children: 8 fixed ones (0 to 7), 11 tabs (8 to 18), and the scroll pane at
		// 8 + CATEGORIES, which is 19.
		setChildren(20, root);
		setBounds(15107, 15, 5, 0, root);
		setBounds(52101, 22, 12, 1, root);
		setBounds(15210, 474, 14, 2, root);
		setBounds(15211, 474, 14, 3, root);
		setBounds(52102, 30, 15, 4, root);
		setBounds(52103, 160, 16, 5, root);
		setBounds(52104, 27, 34, 6, root);
		setBounds(52105, 152, 40, 7, root);
		int y = 42;
		// Tabs stack downward from y 42 in 22 px steps, which matches each button's 22 px height.
		for (int i = 0; i < CATEGORIES; i++) {
			setBounds(tab(i), 28, y, 8 + i, root);
			y += 22;
		}
		setBounds(52120, 156, 38, 8 + CATEGORIES, root);

		RSInterface scroll = addInterface(52120);
		scroll.width = 314;
		scroll.height = 256;
		// 60 rows at 54 px each give 3240 px of scrollable height.
		scroll.scrollMax = ROWS * ROW_H;
		addContainer(52121, 1, ROWS, 0, 22, false, true, false,  new String[]{});
		// There are six widgets per row plus the container at child 0, which makes 361 children,
		// so the row loop starts at child 1.
		setChildren(ROWS * 6 + 1, scroll);
		setBounds(52121, 2, 6, 0, scroll);

		int child = 1;
		for (int row = 0; row < ROWS; row++) {
			// Rows are 54 px tall; the divider at rowY+53 closes each row.
			int rowY = row * ROW_H;
			addText(row(0, row), "", fonts, 1, TEXT, false, true);
			addText(row(1, row), "", fonts, 0, MUTED, false, true);
			addProgressBar(row(2, row), 0, 150, 8, "");
			// Changes the new progress bar's textColor to BAR.
			interfaceCache[row(2, row)].textColor = BAR;
			addText(row(3, row), "", fonts, 0, TEXT, false, true);
			addText(row(4, row), "", fonts, 0, 0xffc94a, false, true);
			addRectangle(row(5, row), 292, 1, LINE, 0, true);
			setBounds(row(0, row), 40, rowY + 2, child++, scroll);
			setBounds(row(1, row), 40, rowY + 17, child++, scroll);
			setBounds(row(2, row), 40, rowY + 31, child++, scroll);
			setBounds(row(3, row), 197, rowY + 29, child++, scroll);
			setBounds(row(4, row), 40, rowY + 41, child++, scroll);
			setBounds(row(5, row), 0, rowY + 53, child++, scroll);
		}
	}

	/**
	 * Categories 0 to 9 map to 52110 to 52119, and category 10 maps to 52380 + 10, which is 52390.
	 */
	static int tab(int section) {
		return section < 10 ? 52110 + section : 52380 + section;
	}

	/**
	 * Rows 0 to 29 use 52130 + part*30 + row, so part 2 row 5 gives 52195. Rows 30 to 59 use 30330
	 * + part*30 + (row-30), so part 0 row 30 gives 30330. Parts 0 to 5 therefore cover 52130 to
	 * 52309 and 30330 to 30509, which sits clear of the tab and pane ids.
	 */
	public static int row(int part, int row) {
		int base;
		int r = row;
		if (row < 30) {
			base = 52130 + part * 30;
		} else {
			base = 30330 + part * 30;
			r -= 30;
		}
		return base + r;
	}
}
