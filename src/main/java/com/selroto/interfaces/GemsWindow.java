/*
 * Builds the gem game window ID with 20 children placed in order. On the left is a panel and a
 * dark square holding an 8 by 8 item container with a Select action. A divider separates it from
 * the right-hand column of title, score, moves left, a prize progress bar with its texts, rules
 * text and a New game button.
 */
package com.selroto.interfaces;

import com.selroto.RSInterface;
import com.selroto.TextDrawingArea;

/**
 * Dreamgem Cascade: an 8x8 gem board, a readout panel (score, moves left,
 * prize progress) and the rules.
 */
public class GemsWindow extends RSInterface {

	public static final int ID = 62300;

	static final int PANEL = 0x2A2140;
	static final int GOLD = 0xFF981F;
	static final int TEXT = 0xE6DEFF;
	static final int MUTED = 0xA59DBD;
	static final int CELL = 0x1D1630;
	static final int LINE = 0x2B8C99;

	public static void widget(TextDrawingArea[] tda) {
		RSInterface window = addInterface(ID);

		addRectangle(62318, 472, 285, PANEL, 0, true);
		// A 276-pixel square backdrop at 24,18 frames the container, which is placed 2 pixels
		// inside it at 26,20.
		addRectangle(62319, 276, 276, CELL, 0, true);

		addContainer(62304, 8, 8, 2, 2, false, false, false, new String[] { "Select" });

		addRectangle(62312, 1, 270, LINE, 0, true);
		addText(62302, "Dreamgem Cascade", tda, 2, GOLD, false, true);

		addText(62313, "Score", tda, 0, MUTED, false, true);
		// Score and moves start at 0 and 30 / 30, while the other readouts below start empty.
		addText(62305, "0", tda, 2, 0xFFD27F, false, true);
		addText(62314, "Moves left", tda, 0, MUTED, false, true);
		addText(62306, "30 / 30", tda, 2, 0xFFFFFF, false, true);

		addText(62315, "Prizes this game", tda, 0, MUTED, false, true);
		// The bar comes from MountUi.bar and is recoloured here after it is created.
		RSInterface bar = MountUi.bar(62316, 180, 10);
		bar.color = 0xB89CFF;
		bar.color2 = 0x6B4FB8;
		addText(62317, "", tda, 0, MUTED, false, true);
		addText(62309, "", tda, 1, 0x8FC485, false, true);
		addText(62307, "", tda, 0, MUTED, false, true);
		addText(62308, "", tda, 0, MUTED, false, true);

		// The doubled backslash leaves a literal backslash and n in the Java string, not a newline
		// character.
		addText(62311, "Click a gem, then one next to it.\\nLine up 3+ to clear them; 4s, 5s\\nand chains score extra.", tda, 0, MUTED, false, true);
		textButton(62310, "New game", "New game", tda, 1, 0x8FC485, 180, 24);

		// Must match the 20 setBounds calls below, with n running from 0 to 19.
		setChildren(20, window);
		int n = 0;
		setBounds(15107, 15, 5, n++, window);
		setBounds(62318, 22, 12, n++, window);
		setBounds(15210, 474, 14, n++, window);
		setBounds(15211, 474, 14, n++, window);
		setBounds(62319, 24, 18, n++, window);
		setBounds(62304, 26, 20, n++, window);
		setBounds(62312, 304, 22, n++, window);
		setBounds(62302, 310, 15, n++, window);
		setBounds(62313, 310, 40, n++, window);
		setBounds(62305, 310, 52, n++, window);
		setBounds(62314, 404, 40, n++, window);
		setBounds(62306, 404, 52, n++, window);
		setBounds(62315, 310, 78, n++, window);
		setBounds(62316, 310, 92, n++, window);
		setBounds(62317, 310, 106, n++, window);
		setBounds(62309, 310, 126, n++, window);
		setBounds(62307, 310, 176, n++, window);
		setBounds(62308, 310, 190, n++, window);
		setBounds(62311, 310, 222, n++, window);
		setBounds(62310, 310, 266, n++, window);
	}

}
