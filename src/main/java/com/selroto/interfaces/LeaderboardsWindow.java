/*
 * Builds the game records window: a scrolling list of ROWS board names on the left and, on the
 * right, a title, subtitle, TOP ranked rows and a summary row for the chosen board. Two text
 * buttons sit in the header, one per period. Every data text starts empty and is filled elsewhere.
 */
package com.selroto.interfaces;

import com.selroto.RSInterface;
import com.selroto.TextDrawingArea;

/**
 * Game records window: a scrolling list of boards on the left and the
 * selected board's top entries on the right.
 */
public class LeaderboardsWindow extends RSInterface {

	public static final int ID = 63600;
	private static final int TOP = 10;
	private static final int ROWS = 30;

	static final int PANEL = 0x2a2140;
    static final int LINE = 0x2b8c99;
	static final int TEXT = 0xe6deff;
	static final int MUTED = 0xa59dbd;
	static final int GOLD = 0xff981f;

	public static void widget(TextDrawingArea[] tda) {
		RSInterface root = addInterface(ID);
		addRectangle(63601, 472, 285, PANEL, 0, true);
		// 56 children: 12 for the frame and header, four per top entry, then the summary bar, its
		// two texts and the board list.
		setChildren(12 + TOP * 4 + 4, root);
		setBounds(15107, 15, 5, 0, root);
		setBounds(63601, 22, 12, 1, root);
		setBounds(15210, 474, 14, 2, root);
		setBounds(15211, 474, 14, 3, root);
		int idx = 4;
		addText(63605, "Game Records", tda, 2, GOLD, false, true);
		setBounds(63605, 30, 15, idx++, root);
		addText(63604, "", tda, 0, MUTED, false, true);
		setBounds(63604, 170, 17, idx++, root);
		textButton(63602, "This week", "Show this week", tda, 0, TEXT, 76, 18);
		setBounds(63602, 300, 14, idx++, root);
		textButton(63603, "All time", "Show since launch", tda, 0, TEXT, 76, 18);
		setBounds(63603, 380, 14, idx++, root);
		addRectangle(63606, 464, 1, LINE, 0, true);
		setBounds(63606, 27, 35, idx++, root);
		addRectangle(63607, 1, 256, LINE, 0, true);
		setBounds(63607, 176, 38, idx++, root);
		addText(63650, "", tda, 2, 0xffffff, false, true);
		setBounds(63650, 182, 40, idx++, root);
		addText(63651, "", tda, 0, MUTED, false, true);
		setBounds(63651, 182, 57, idx++, root);
		// Top entries of the selected board; the first three rows are highlighted
		for (int i = 0; i < TOP; i++) {
			addRectangle(63690 + i, 304, 15,
					i < 3 ? 0x3a3050 : 0x31264d, 0, true);
			addText(63660 + i, "", tda, 0, MUTED, false, true);
			addText(63670 + i, "", tda, 0, 0xffffff, false, true);
			addText(63680 + i, "", tda, 0, 0xffd27f, false, true);
			setBounds(63690 + i, 182, 70 + i * 17, idx++, root);
			setBounds(63660 + i, 186, 72 + i * 17, idx++, root);
			setBounds(63670 + i, 222, 72 + i * 17, idx++, root);
			setBounds(63680 + i, 376, 72 + i * 17, idx++, root);
		}
		// Summary row below the top entries
		addRectangle(63700, 304, 16, 0x3a2d5c, 0, true);
		setBounds(63700, 182, 243, idx++, root);
		addText(63652, "", tda, 0, 0xffffff, false, true);
		setBounds(63652, 186, 245, idx++, root);
		addText(63653, "", tda, 0, MUTED, false, true);
		setBounds(63653, 182, 266, idx++, root);
		setBounds(63610, 26, 40, idx++, root);
		RSInterface boards = addInterface(63610);
		boards.width = 134;
		boards.height = 252;
		// ROWS boards at a 20-pixel pitch.
		boards.scrollMax = ROWS * 20;
		setChildren(ROWS, boards);
		for (int i = 0; i < ROWS; i++) {
			addHoverText(63611 + i, "", "Show this board", tda, 1,
					TEXT, false, true, 130);
			// Overrides the hover colour on the entry built by the addHoverText call above, so it
			// must follow that call.
			interfaceCache[63611 + i].textHoverColor = 0xffffff;
			// 18 against the 20-pixel pitch leaves 2 pixels between neighbouring boards.
			clickHeight(63611 + i, 18);
			setBounds(63611 + i, 4, i * 20, i, boards);
		}
	}
}
