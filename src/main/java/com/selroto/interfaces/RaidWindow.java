/*
 * Builds the raid window 45700. On the left is a list 45730 of six select rows. On the right is a
 * page with the raid title, six detail lines, a party heading, five member rows each with a Kick
 * button, and a footer line. Below them sit a sub-interface 45727 holding four select buttons and
 * a back button. All 30 children are placed with explicit indices, and 45730 and 45727 are placed
 * before their own children are set.
 */
package com.selroto.interfaces;

import com.selroto.RSInterface;
import com.selroto.TextDrawingArea;

/* Raids. A raid list on the left, and a page on the right that shows the
   selected raid with its party. */

public class RaidWindow extends RSInterface {

	public static final int ID = 45700;

	static final int GOLD = 0xFF981F;
	static final int TEXT = 0xE6DEFF;
	static final int MUTED = 0xA59DBD;
	static final int PANEL = 0x2A2140;
	static final int LINE = 0x2B8C99;

	public static void widget(TextDrawingArea[] f) {
		RSInterface raids = RSInterface.addInterface(ID);

		RSInterface.addRectangle(45740, 472, 285, PANEL, 0, true);
		RSInterface.addText(45741, "Raids", f, 2, GOLD, false, true);
		RSInterface.addRectangle(45742, 464, 1, LINE, 0, true);
		RSInterface.addRectangle(45743, 1, 256, LINE, 0, true);

		// right, the raid title and its detail lines.
		RSInterface.addText(45702, "Raids", f, 2, 0xFFFFFF, false, true);
		for (int i = 0; i < 6; i++)
			RSInterface.addText(45704 + i, "", f, 0,
					i == 1 ? MUTED : TEXT, false, true);

		// divider and party heading.
		RSInterface.addRectangle(45744, 308, 1, LINE, 0, true);
		RSInterface.addText(45710, "", f, 1, GOLD, false, true);

		// party members, each with a kick button.
		for (int i = 0; i < 5; i++) {
			RSInterface.addText(45711 + i, "", f, 1, 0xFFFFFF, false, true);
			textButton(45716 + i, "", "Kick", f, 0, 0xFF8FA8, 40, 15);
		}

		RSInterface.addText(45721, "", f, 0, MUTED, false, true);

		// a row of four buttons under the party.
		for (int i = 0; i < 4; i++)
			textButton(45722 + i, "", "Select", f, 1, 0x8FC485, 74, 20);

		textButton(45745, "< Back", "Back to the teleport menu", f, 0, 0xC9A7FF, 64, 18);

		// 30 slots, indices 0 to 29, each used once below.
		RSInterface.setChildren(30, raids);

		RSInterface.setBounds(15107, 15, 5, 0, raids);
		RSInterface.setBounds(45740, 22, 12, 1, raids);
		RSInterface.setBounds(15210, 474, 14, 2, raids);
		RSInterface.setBounds(15211, 474, 14, 3, raids);
		RSInterface.setBounds(45741, 30, 15, 4, raids);
		RSInterface.setBounds(45742, 27, 33, 5, raids);
		RSInterface.setBounds(45743, 176, 36, 6, raids);

		RSInterface.setBounds(45702, 182, 38, 7, raids);
		// Detail ids 45704 to 45709; the jump from 72 to 98 splits them into a group of two and a
		// group of four.
		int[] y = { 58, 72, 98, 112, 126, 140 };
		for (int i = 0; i < 6; i++)
			RSInterface.setBounds(45704 + i, 182, y[i], 8 + i, raids);

		RSInterface.setBounds(45744, 182, 156, 14, raids);
		RSInterface.setBounds(45710, 182, 161, 15, raids);
		for (int i = 0; i < 5; i++) {
			// Rows are 16 apart, with member i at child 16+2i and its Kick at 17+2i; member 4 and
			// its button sit at y 244 as children 24 and 25.
			int row = 180 + i * 16;
			RSInterface.setBounds(45711 + i, 194, row, 16 + i * 2, raids);
			RSInterface.setBounds(45716 + i, 444, row, 17 + i * 2, raids);
		}

		RSInterface.setBounds(45721, 182, 262, 26, raids);
		// The list 45730 is placed here and built at the end of the method.
		RSInterface.setBounds(45730, 26, 40, 27, raids);
		RSInterface.setBounds(45745, 404, 14, 28, raids);

		RSInterface sizes = RSInterface.addInterface(45727);
		RSInterface.setChildren(4, sizes);
		for (int i = 0; i < 4; i++)
			RSInterface.setBounds(45722 + i, i * 77, 0, i, sizes);
		RSInterface.setBounds(45727, 182, 274, 29, raids);

		RSInterface list = RSInterface.addInterface(45730);
		list.width = 146;
		list.height = 252;
		RSInterface.setChildren(6, list);
		for (int i = 0; i < 6; i++) {
			textButton(45731 + i, "", "Select", f, 1, TEXT, 144, 30);
			// Rows are 30 high and 34 apart; row 5 sits at y 170 and ends at 200, inside the 252
			// height.
			RSInterface.setBounds(45731 + i, 0, i * 34, i, list);
		}
	}
}
