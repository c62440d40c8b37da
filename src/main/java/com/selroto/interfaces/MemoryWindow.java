/*
 * Builds the Moon Memory window by creating every element first, then setting 17 children and
 * placing them in order with counter i. The 5 by 4 card grid, with a single Turn over action, sits
 * on a darker background. The right column shows misses, pairs found out of 10, blank status
 * lines, instructions and a new game button.
 */
package com.selroto.interfaces;

import com.selroto.RSInterface;
import com.selroto.TextDrawingArea;

/**
 * Moon Memory: card-matching mini-game on a 5x4 grid of cards.
 */
public class MemoryWindow extends RSInterface {

	public static final int ID = 62330;

	static final int PANEL = 0x2a2140;
    static final int LINE = 0x2b8c99;
	static final int CELL = 0x1d1630;
	static final int MUTED = 0xa59dbd;
	static final int GOLD = 0xff981f;

	public static void widget(TextDrawingArea[] tda) {
		RSInterface root = addInterface(ID);
		addRectangle(62341, 472, 285, PANEL, 0, true);
		addRectangle(62342, 262, 220, CELL, 0, true);
		// 20 cards make 10 pairs, matching the 0 / 10 shown below.
		addContainer(62334, 5, 4, 18, 18, false, false, false, new String[]{"Turn over"});
		addRectangle(62343, 1, 270, LINE, 0, true);
		addText(62332, "Moon Memory", tda, 2, GOLD, false, true);
		addText(62344, "Misses", tda, 0, MUTED, false, true);
		addText(62335, "0", tda, 2, 0xffd27f, false, true);
		addText(62345, "Pairs found", tda, 0, MUTED, false, true);
		addText(62336, "0 / 10", tda, 2, 0xffffff, false, true);
		addText(62339, "", tda, 1, 0x8fc485, false, true);
		addText(62337, "", tda, 0, MUTED, false, true);
		addText(62338, "", tda, 0, MUTED, false, true);
		addText(62346, "Turn over two cards at a time.\\nFind all 10 pairs with as few\\nmisses as you can - and fast.",
				tda, 0, MUTED, false, true);
		textButton(62340, "New game", "New game", tda, 1, 0x8fc485, 180, 24);
		setChildren(17, root);
		int i = 0;
		setBounds(15107, 15, 5, i++, root);
		setBounds(62341, 22, 12, i++, root);
		setBounds(15210, 474, 14, i++, root);
		setBounds(15211, 474, 14, i++, root);
		setBounds(62342, 30, 38, i++, root);
		// The grid sits 14 right of and 12 below the top-left corner of background 62342.
		setBounds(62334, 44, 50, i++, root);
		// A line at x 304 separates the grid from the stats column starting at 310.
		setBounds(62343, 304, 22, i++, root);
		setBounds(62332, 310, 15, i++, root);
		setBounds(62344, 310, 40, i++, root);
		setBounds(62335, 310, 52, i++, root);
		setBounds(62345, 404, 40, i++, root);
		setBounds(62336, 404, 52, i++, root);
		setBounds(62339, 310, 80, i++, root);
		setBounds(62337, 310, 150, i++, root);
		setBounds(62338, 310, 164, i++, root);
		setBounds(62346, 310, 196, i++, root);
		setBounds(62340, 310, 266, i++, root);
	}
}
