/*
 * Builds the trading post screens: a shared frame 34000 with a title, two search fields and a
 * three-option menu, plus four screens that each put that frame at (0, 0) as their first child and
 * add their own content. These are a listing editor with a personal history, an item picker, a
 * scrolling shop grid with price labels and a scrolling search result list. Text fields start
 * empty or with sample values.
 */
package com.selroto.interfaces;

import com.selroto.RSInterface;
import com.selroto.TextDrawingArea;

/**
 * The player owned shops widget that allows users to interact
 * with the player owned shops system.
 **/

public class PlayerOwnedShops extends RSInterface {

	/**
	 * The frame 34000 is built first because every later screen embeds it; the frame also places
	 * the menu 34010, which is built last.
	 */
	public static void decode(TextDrawingArea[] tda) {
		pos_main(tda);
		pos_start_window(tda);
		pos_add_or_remove();
		pos_shop(tda);
		pos_search(tda);
		pos_menu(tda);
	}

	private static final int PANEL = 0x2A2140;
	private static final int LINE = 0x2B8C99;
	private static final int HEAD = 0x7FD8BE;
	private static final int TEXT = 0xE6DEFF;
	private static final int MUTED = 0xA59DBD;
	private static final int GOLD = 0xFF981F;
	private static final int PRICE = 0xFFD27F;
	private static final int ROW_A = 0x31264D;
	private static final int ROW_B = 0x2E2448;
	private static final int BOX = 0x231B37;

	public static void pos_main(TextDrawingArea[] tda) {

		RSInterface rsi = addInterface(34000);

		addSprite(34001, 881);
		addRectangle(34009, 472, 285, PANEL, 0, true);
		addRectangle(34041, 464, 1, LINE, 0, true);
		addText(34002, "Search", tda, 0, MUTED, false, true);
		addInputField(34003, 14, HEAD, "Player", 100, 17, false, false, "[A-Za-z0-9 ]");
		addInputField(34004, 14, HEAD, "Item", 100, 17, false, false, "[A-Za-z0-9 ]");
		newHoverButton(34005, 252, 253, "Close", 1, 0xFFFFFF, "");
		addText(34006, "Trading Post", tda, 2, GOLD, false, true);
		addText(34007, "", tda, 1, TEXT, true, true);
		addText(34008, "", tda, 1, TEXT, true, true);

		int c = 0;

		// Thirteen slots: six for backdrop, panel, corner pieces and title, then the menu, the
		// search label, the two input fields, the divider, two text lines and the close button.
		setChildren(13, rsi);

		setBounds(15107, 15, 5, c++, rsi);
		setBounds(34009, 22, 12, c++, rsi);
		setBounds(15210, 474, 14, c++, rsi);
		setBounds(15211, 474, 14, c++, rsi);
		setBounds(34006, 30, 15, c++, rsi);
		setBounds(34010, 236, 14, c++, rsi);
		setBounds(34002, 30, 42, c++, rsi);
		setBounds(34003, 70, 39, c++, rsi);
		setBounds(34004, 176, 39, c++, rsi);
		setBounds(34041, 27, 60, c++, rsi);
		setBounds(34007, 30, 195, c++, rsi);
		setBounds(34008, 30, 245, c++, rsi);
		// The close button is placed at x 5000, far outside the 472 px panel.
		setBounds(34005, 5000, 0, c++, rsi);

	}

	public static void pos_menu(TextDrawingArea[] tda) {

		RSInterface rsi = addInterface(34010);

		setChildren(3, rsi);

		// Each option uses three consecutive ids, so option 0 takes 34011 to 34013 and option 2
		// takes 34017 to 34019.
		for (int i = 0; i < 3; i++) {
			int off = i * 3;
			RSInterface opt = addInterface(34011 + off);
			addRectangle(34012 + off, 72, 18, ROW_A, 0, true);
			addHoverText(34013 + off, "Option", "Select", tda, 0, MUTED, 0xFFFFFF, false, true, 72);
			// The text's height is set to 18 to match the 18 px rectangle behind it.
			interfaceCache[34013 + off].height = 18;
			setChildren(2, opt);
			setBounds(34012 + off, 0, 0, 0, opt);
			setBounds(34013 + off, 8, 4, 1, opt);
			// Options are 72 wide at a 76 pitch, leaving 4 px between them.
			setBounds(34011 + off, i * 76, 0, i, rsi);
		}

	}

	public static void pos_start_window(TextDrawingArea[] tda) {

		RSInterface rsi = addTabInterface(34400);

		// 31 slots: the nineteen fixed children bound below plus six history row backgrounds and
		// six history texts.
		setChildren(31, rsi);

		addContainer(34401, 1, 1, 14, 14, false, true, false, new String[] { "Remove", null, null, null, null, null });
		addHoverText(34402, "Set amount", "Set amount", tda, 1, TEXT, 0xFFFFFF, false, true, 100);
		addHoverText(34403, "Set price", "Set price", tda, 1, TEXT, 0xFFFFFF, false, true, 100);
		addHoverText(34412, "YOUR ITEM", "", tda, 0, HEAD, HEAD, false, true, 100);
		addHoverText(34413, "", "", tda, 1, GOLD, 0xFFFFFF, true, true, 30);
		addText(34416, "Amount: 250", tda, 1, PRICE, true);
		addText(34417, "Price: 350k", tda, 1, PRICE, true);
		addText(34404, "", tda, 1, 0xFFFFFF, true);
		textButton(34405, "Add item", "Add new item", tda, 1, 0x8FC485, 70, 22);
		textButton(34409, "List item", "List item", tda, 1, TEXT, 70, 22);
		textButton(34407, "Remove item", "Remove item", tda, 1, 0xF09AA6, 80, 22);
		addText(34406, "", tda, 1, TEXT, false);
		addText(34408, "", tda, 1, TEXT, false);
		addText(34410, "", tda, 0, TEXT, false);
		addRectangle(34411, 40, 40, BOX, 0, true);
		addText(34414, "", tda, 0, MUTED, false);
		addText(34415, "PERSONAL HISTORY", tda, 0, HEAD, false);
		addRectangle(34042, 1, 228, LINE, 0, true);

		int c = 0;

		setBounds(34000, 0, 0, c++, rsi);
		setBounds(34412, 30, 68, c++, rsi);
		setBounds(34411, 50, 86, c++, rsi);
		// The single item slot sits 4 px inside the 40 by 40 box placed just above.
		setBounds(34401, 54, 90, c++, rsi);
		setBounds(34404, 140, 92, c++, rsi);
		setBounds(34416, 70, 150, c++, rsi);
		setBounds(34417, 70, 178, c++, rsi);
		setBounds(34402, 130, 150, c++, rsi);
		setBounds(34403, 130, 178, c++, rsi);
		setBounds(34405, 30, 262, c++, rsi);
		setBounds(34409, 104, 262, c++, rsi);
		setBounds(34407, 178, 262, c++, rsi);
		// These three texts are bound at x 5000, outside the visible panel.
		setBounds(34406, 5000, 0, c++, rsi);
		setBounds(34408, 5000, 0, c++, rsi);
		setBounds(34410, 5000, 0, c++, rsi);
		setBounds(34413, 300, 190, c++, rsi);
		setBounds(34414, 30, 242, c++, rsi);
		setBounds(34042, 264, 63, c++, rsi);
		setBounds(34415, 272, 68, c++, rsi);

		// History rows are 28 px tall every 32 px from y 82 and alternate between the two row
		// colours.
		for (int i = 0, y = 82; i < 6; i++, y += 32) {
			addRectangle(34431 + i, 212, 28, (i % 2 == 0) ? ROW_A : ROW_B, 0, true);
			setBounds(34431 + i, 272, y, c++, rsi);
		}

		// Each history text starts 9 px below the top of its row (91 against 82).
		for (int i = 0, y = 91; i < 6; i++, y += 32) {
			addText(34447 + i, "", tda, 0, TEXT, false);
			setBounds(34447 + i, 278, y, c++, rsi);
		}

	}

	public static void pos_add_or_remove() {

		RSInterface rsi = addInterface(34420);

		setChildren(2, rsi);

		// The picker screen is the frame plus one item container whose only action is Select.
		addContainer(34422, 9, 8, 14, 32, false, true, false, new String[] { "Select", null, null });

		setBounds(34000, 0, 0, 0, rsi);
		setBounds(34422, 35, 70, 1, rsi);

	}

	public static void pos_shop(TextDrawingArea[] tda) {

		RSInterface rsi = addInterface(34501);

		setChildren(2, rsi);

		setBounds(34000, 0, 0, 0, rsi);
		setBounds(34300, 22, 64, 1, rsi);

		RSInterface inter = addInterface(34300);

		// One slot for the item container plus one for each of the 30 price labels.
		setChildren(30 + 1, inter);

		inter.height = 228;
		inter.width = 466;
		inter.scrollMax = 800;

		addContainer(34301, 8, 10, 22, 25, false, new String[] { "Value", "Buy 1", "Buy 10", "Buy 100", "Buy 500" });

		for (int i = 0; i < 30; i++) {
			addText(34302 + i, "-1,0", PRICE, false, false, 52, tda, 0);
		}

		inter.child(0, 34301, 19, 14);

		// Price labels laid out in rows of 8 under the item slots.
		for (int i = 0; i < 30; i++) {
			// For label 9: column 9 % 8 = 1 and row 9 / 8 = 1, so it sits at (74, 107); thirty
			// labels fill three rows of 8 and six of a fourth.
			inter.child(i + 1, 34302 + i, 20 + (i % 8) * 54, 50 + (i / 8) * 57);
		}

	}

	public static void pos_search(TextDrawingArea[] tda) {

		RSInterface rsi = addInterface(34500);

		setChildren(2, rsi);

		setBounds(34000, 0, 0, 0, rsi);
		setBounds(34050, 26, 64, 1, rsi);

		RSInterface inter = addTabInterface(34050);
		inter.scrollPosition = 0;
		inter.contentType = 0;
		inter.height = 228;
		inter.width = 458;
		// The scroll height is 90 * 40 = 3600 inside a 228 px view.
		inter.scrollMax = 90 * 40;

		// 177 slots: 85 row buttons in slots 0 to 84, 91 text labels in slots 85 to 176 except 90,
		// and the item container in slot 90.
		setChildren(177, inter);

		int index = 0, y = 15;

		for (int row = 0, y2 = 4; row < 85; row++) {
			textButton(34645 + row, " ", "View", tda, 0, TEXT, 436, 36);
			// Rows alternate background colour, and buttonBg is set on the cache entry textButton
			// has just made.
			interfaceCache[34645 + row].buttonBg = (row % 2 == 0) ? ROW_A : ROW_B;
			inter.child(row, 34645 + row, 0, y2);
			y2 += 40;
		}

		for (int row = 85; row < 177; row++) {
			// Slot 90 is skipped here because the container takes it below.
			if (row == 90)
				continue;

			// Label ids come from index and not from the slot, so they stay consecutive from 34051
			// across the skipped slot; label i sits at y 15 + 40 * i, 11 px below the top of row
			// button i.
			addText(34051 + index, "", TEXT, false, false, 52, tda, 0);
			inter.child(row, 34051 + index, 50, y);

			y += 40;
			index++;
		}

		addContainer(34045, 1, 90, 4, 8, false, true, false, new String[] { null, null, null, null, null });

		setBounds(34045, 10, 6, 90, inter);

	}

}
