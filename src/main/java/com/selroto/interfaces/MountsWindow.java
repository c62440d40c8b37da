/*
 * Builds the mounts window, interface 48200, in one pass: each widget is registered by id, then
 * setChildren(42) sizes the child list and setBounds puts each id at a slot index and offset. The
 * left column holds six selectable rows and a house button. The right column holds a model view,
 * info text, a purple experience bar and seven action buttons.
 */
package com.selroto.interfaces;

import com.selroto.RSInterface;
import com.selroto.TextDrawingArea;

public final class MountsWindow {

	static final int CELL = 0x31264D;
	static final int GOLD = 0xFF981F;
	static final int LINE = 0x2B8C99;
	static final int MUTED = 0xA59DBD;
	static final int PANEL = 0x2A2140;
	static final int TEXT = 0xE6DEFF;

	public static final int ID = 48200;
	public static final int MODEL = 48250;
	public static final int LIST = 6;

	private MountsWindow() {
	}

	public static void widget(TextDrawingArea[] f) {
		RSInterface w = RSInterface.addInterface(ID);
		MountUi.text(48290, "", f, 0, MountUi.TEXT, false, false, 10);

		RSInterface.addRectangle(48294, 472, 285, PANEL, 0, true);
		RSInterface.addText(48204, "Mounts", f, 2, GOLD, false, true);
		RSInterface.addText(48203, "", f, 0, MUTED, false, true);
		RSInterface.addRectangle(48291, 464, 1, LINE, 0, true);
		RSInterface.addRectangle(48292, 1, 256, LINE, 0, true);

		// Card 48220+i, title 48230+i and subtitle 48240+i are 10 ids apart, so a LIST above 10
		// would make the blocks collide with each other and with MODEL.
		for (int i = 0; i < LIST; i++) {
			RSInterface row = MountUi.card(48220 + i, 134, 34, CELL,
					PANEL, 255, LINE, -1);
			row.atActionType = 1;
			row.tooltip = "Select";
			row.textHoverColor = 0x000001;
			RSInterface.addText(48230 + i, "", f, 1, 0xFFFFFF, false, true);
			RSInterface.addText(48240 + i, "", f, 0, MUTED, false, true);
		}

		RSInterface.textButton(48266, "Go to house", "Teleport to your house", f, 0, TEXT, 134, 20);

		// This backdrop has the model's exact size and offset, and it takes the slot just before
		// the model's.
		RSInterface.addRectangle(48293, 130, 150, 0x1D1630, 0, true);
		RSInterface model = RSInterface.addTabInterface(MODEL);
		model.type = 6;
		model.atActionType = 0;
		model.contentType = 0;
		model.width = 130;
		model.height = 150;
		model.modelZoom = 2100;
		model.modelRotation1 = 120;
		model.modelRotation2 = 1700;
		model.disabledAnimation = -1;
		model.enabledAnimation = -1;

		RSInterface.addText(48251, "", f, 2, 0xFFFFFF, false, true);
		RSInterface.addText(48254, "", f, 0, 0x8FC485, false, true);
		RSInterface.addText(48252, "", f, 0, TEXT, false, true);
		RSInterface xp = MountUi.bar(48253, 320, 14);
		xp.color = 0xb89cff;
		xp.color2 = 0x6B4FB8;
		RSInterface.addText(48255, "", f, 0, MUTED, false, true);

		String[] buttons = {
			"Ride or dismount",
			"Make it your mount",
			"Feed 1 Moongrass",
			"Feed 10 Moongrass",
			"Feed all your Moongrass",
			"Stable it or take it out"
		};

		// buttons[i] goes to 48260+i; buttons 0, 1 and 5 are 104 by 22, feed buttons 2 to 4 are 78
		// by 20, and only button 0 uses font 1 in green.
		for (int i = 0; i < 6; i++) {
			RSInterface.textButton(48260 + i, "", buttons[i], f, i == 0 ? 1 : 0, i == 0 ? 0x8FC485 : TEXT, i < 2 || i == 5 ? 104 : 78, i == 0 || i == 1 || i == 5 ? 22 : 20);
		}

		RSInterface.textButton(48267, "", "Feed just enough for the next level", f, 0, 0x8FC485, 78, 20);

		// The count is 9 fixed slots, plus 3 per list row (18), plus 15 on the right, which adds
		// up to exactly 42.
		RSInterface.setChildren(42, w);
		// Slots 0, 2 and 3 take ids 15107, 15210 and 15211 at the same offsets that NpcDrops gives
		// them.
		RSInterface.setBounds(15107, 15, 5, 0, w);
		RSInterface.setBounds(48294, 22, 12, 1, w);
		RSInterface.setBounds(15210, 474, 14, 2, w);
		RSInterface.setBounds(15211, 474, 14, 3, w);
		RSInterface.setBounds(48204, 30, 15, 4, w);
		RSInterface.setBounds(48203, 240, 17, 5, w);
		RSInterface.setBounds(48291, 27, 35, 6, w);
		RSInterface.setBounds(48292, 164, 38, 7, w);
		RSInterface.setBounds(48290, 0, 0, 8, w);

		int c = 9;
		for (int i = 0; i < LIST; i++) {
			// Rows are 34 high on a 38 pitch, which leaves 4-pixel gaps; the last row spans y 230
			// to 264, above the house button at 272.
			int y = 40 + i * 38;
			RSInterface.setBounds(48220 + i, 26, y, c++, w);
			RSInterface.setBounds(48230 + i, 32, y + 4, c++, w);
			RSInterface.setBounds(48240 + i, 32, y + 19, c++, w);
		}

		RSInterface.setBounds(48266, 26, 272, c++, w);
		RSInterface.setBounds(48293, 170, 40, c++, w);
		RSInterface.setBounds(MODEL, 170, 40, c++, w);
		RSInterface.setBounds(48251, 308, 42, c++, w);
		RSInterface.setBounds(48254, 308, 64, c++, w);
		RSInterface.setBounds(48252, 170, 196, c++, w);
		RSInterface.setBounds(48253, 170, 210, c++, w);
		RSInterface.setBounds(48255, 170, 228, c++, w);
		// The top row holds the 104-wide buttons 48260, 48261 and 48265 at 108-pixel steps; the
		// row below holds the 78-wide feed buttons at 82-pixel steps and ends with 48267.
		RSInterface.setBounds(48260, 170, 250, c++, w);
		RSInterface.setBounds(48261, 278, 250, c++, w);
		RSInterface.setBounds(48265, 386, 250, c++, w);
		RSInterface.setBounds(48262, 170, 276, c++, w);
		RSInterface.setBounds(48263, 252, 276, c++, w);
		RSInterface.setBounds(48264, 334, 276, c++, w);
		RSInterface.setBounds(48267, 416, 276, c++, w);
	}
}
