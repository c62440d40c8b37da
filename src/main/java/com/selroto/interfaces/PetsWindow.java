/*
 * Builds the boss pet window: a panel with a title and subtitle, a scrolling list of 80 selectable
 * rows on the left, a model view in the middle, and on the right a name, description, progress
 * bar, three stat lines, a Select button and a footer line. The main window's 19 children are
 * filled in order by the counter c, while the list is its own interface with one child per row.
 */
package com.selroto.interfaces;

import com.selroto.RSInterface;
import com.selroto.TextDrawingArea;

public class PetsWindow extends RSInterface {

	public static final int ID = 49400;

	private static final int ROWS = 80;

	private static final int PANEL = 0x2A2140;
	private static final int LINE = 0x2B8C99;
	private static final int BAR = 0xB89CFF;

	public static void widget(TextDrawingArea[] tda) {

		RSInterface rsi = addInterface(ID);

		addRectangle(49401, 472, 285, PANEL, 0, true);
		addText(49402, "Boss Pets", tda, 2, 0xFF981F, false, true);
		addText(49403, "", tda, 1, 0xA59DBD, false, true);
		addRectangle(49404, 462, 1, LINE, 0, true);
		addText(49471, "", tda, 1, 0xFFD27F, false, true);
		addText(49472, "", tda, 0, 0xA59DBD, false, true);
		addText(49473, "", tda, 1, 0xE6DEFF, false, true);
		addProgressBar(49474, 0.0, 140, 8, "");
		interfaceCache[49474].textColor = BAR;
		// These three stat lines are placed 16 px apart from y 124.
		for (int i = 0; i < 3; i++)
			addText(49475 + i, "", tda, 1, 0x8FC485, false, true);
		addText(49478, "", tda, 1, 0xE6DEFF, false, true);
		textButton(49479, "", "Select", tda, 1, 0x8FC485, 90, 20);
		addText(49480, "", tda, 0, 0xA59DBD, false, true);

		// A model-type widget sized 130 by 200, with its media id left at -1 here.
		RSInterface model = addTabInterface(49470);
		model.type = 6;
		model.atActionType = 0;
		model.contentType = 329;
		model.width = 130;
		model.height = 200;
		model.modelZoom = 1000;
		model.modelRotation1 = 150;
		model.modelMediaType = 2;
		model.modelMediaId = -1;

		int c = 0;

		setChildren(19, rsi);

		setBounds(15107, 15, 5, c++, rsi);
		setBounds(49401, 22, 12, c++, rsi);
		setBounds(15210, 474, 14, c++, rsi);
		setBounds(15211, 474, 14, c++, rsi);
		setBounds(49402, 30, 15, c++, rsi);
		setBounds(49403, 205, 16, c++, rsi);

		setBounds(49404, 27, 34, c++, rsi);
		setBounds(49410, 27, 40, c++, rsi);

		setBounds(49470, 205, 45, c++, rsi);
		setBounds(49471, 345, 46, c++, rsi);
		setBounds(49472, 345, 63, c++, rsi);
		setBounds(49473, 345, 86, c++, rsi);
		setBounds(49474, 345, 103, c++, rsi);

		for (int i = 0; i < 3; i++)
			setBounds(49475 + i, 345, 124 + i * 16, c++, rsi);

		setBounds(49478, 345, 180, c++, rsi);
		setBounds(49479, 345, 202, c++, rsi);
		setBounds(49480, 222, 270, c++, rsi);

		RSInterface list = addInterface(49410);
		list.width = 172;
		list.height = 251;
		// Rows are 16 px apart, so 80 rows give a scroll height of 1280 inside the 251 px view.
		list.scrollMax = ROWS * 16;

		setChildren(ROWS, list);

		for (int i = 0; i < ROWS; i++) {
			addHoverText(rowId(i), "", "Select", tda, 1, 0xE6DEFF, 0xFFFFFF, false, true, 155);
			// The click height matches the row pitch, so each row's click area ends where the next
			// row begins.
			clickHeight(rowId(i), 16);
			setBounds(rowId(i), 3, i * 16, i, list);
		}

	}

	/**
	 * Rows 0 to 39 get 49420 to 49459; rows 40 to 79 get 62400 to 62439, since continuing from
	 * 49460 would run into 49470 to 49480 used above.
	 */
	static int rowId(int i) {
		return i < 40 ? 49420 + i : 62360 + i;
	}

}
