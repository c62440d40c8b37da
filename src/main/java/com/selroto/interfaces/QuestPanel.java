/*
 * Builds three quest-tab screens: an entry menu (29400), an Events page (45994), and a More page
 * (46024) whose entries sit in a scrollable list (59486). decode runs the three builders in order.
 * Each builder sets its child count up front with totalChildren, then passes a running child index
 * c through button and back; both helpers register widgets and return the next free index. On the
 * More list, narrow follows each button, slimming its 180 wide sprites to 166 and shifting its
 * parts 4 pixels left.
 */
package com.selroto.interfaces;

import com.selroto.RSInterface;
import com.selroto.Sprite;
import com.selroto.TextDrawingArea;

/*Decode quest panel - entry menu, events tab, more tab.*/

public class QuestPanel extends RSInterface {

	private static final int TEXT = 0xECE4FF, GOLD = 0xF2C94C, GREEN = 0x7FDC8F, MUTED = 0x9C8CC0;

	/**
	 * MENU_GAP is the vertical pitch between menu buttons, which are 28 high.
	 */
	private static final int MENU_BG = 9510, MENU_GAP = 29;
	private static final int BUTTON = 9511, BUTTON_HOVER = 9512, ICONS = 9513,
			GIFT_ICON = 9515;
	private static final int SHOP_ICON = 9535, SHOP_ICON_HOVER = 9542;

	private static final int PAGE_BG = 9520, BACK = 9521, BACK_HOVER = 9522,
			ROW = 9523, ROW_ICONS = 9524;

	private static final int MORE_ICONS = 9530;

	private static final int PETS_ICON = 9537;
	private static final int RECORDS_ICON = 9549;

	private static final String[] MENU = { "Boss Instances", "Slayer",
		"Daily Rewards", "Events", "Perks & Cosmetics", "Teleports", "More" };
	/**
	 * Buttons sit at BUTTON_X; titles are drawn 2 pixels above the button top and sublines 13
	 * below it.
	 */
	private static final int FIRST_Y = 29, BUTTON_X = 5, TITLE_X = 34, TITLE_DY = -2, SUB_DY = 13;

	private static final String[] MORE = { "Collection Log", "Drop Viewer",
		"Titles", "Settings", "Vote", "Store", "Achievements" };
	private static final String[] MORE_LINES = {
		"Bosses, raids, caskets", "What drops what", "Pick your title",
		"Server settings", "Vote for rewards", "Support Dreamgrove",
		"Tasks and rewards" };

	private static final int GAP = 31;

	public static void decode(TextDrawingArea[] tda) {
		menu(tda);
		events(tda);
		more(tda);
	}

	private static void menu(TextDrawingArea[] tda) {
		RSInterface i = RSInterface.addInterface(29400);
		int rows = MENU.length + 1; // plus the Pets row.
		// The first row adds seven children (five from button plus two shop icons) and each other
		// row adds six, so 2 + 7 + 6*6 + 6 for Pets = 51, which equals 8*6+3.
		i.totalChildren(rows * 6 + 3);
		int c = 0;

		RSInterface.addSprite(45950, MENU_BG);
		i.child(c++, 45950, 0, 0);
		RSInterface.addText(45951, "", tda, 0, GREEN, false, true);
		i.child(c++, 45951, 150, 4);

		for (int p = 0; p < MENU.length; p++) {
			// the last entry skips a row to leave room for Pets.
			int y = ((p >= MENU.length - 1) ? p + 1 : p) * MENU_GAP;
			// Each entry claims six ids; for p = 6 (More) they run 45988 to 45993, and the button
			// lands at y 29 + 7*29 = 232.
			int b = 45952 + p * 6;
			c = button(i, c, tda, b, FIRST_Y + y, ICONS + p, MENU[p], "",
					"Open " + MENU[p]);
			if (p == 0) {
				// Boss rewards shortcut beside the first entry.
				RSInterface.addHoverButton(46093, SHOP_ICON, 20, 20,
						"Open Boss Rewards", -1, 46094, 1);
				RSInterface.addHoveredButton(46094, SHOP_ICON_HOVER, 20, 20,
						46095);
				i.child(c++, 46093, 160, FIRST_Y + y + 4);
				i.child(c++, 46094, 160, FIRST_Y + y + 4);
			} else {
				// Arrow ids are 46072+p, so entries 1 to 6 use 46073 to 46078.
				RSInterface.addText(46072 + p, ">", tda, 0, MUTED, false,
						true);
				i.child(c++, 46072 + p, 174, FIRST_Y + y + 6);
			}
		}

		// Pets fills the skipped row 6: offset 174, drawn at 29+174 = 203.
		int y = (MENU.length - 1) * MENU_GAP;
		c = button(i, c, tda, 46080, FIRST_Y + y, PETS_ICON, "Pets", "", "Open Pets");
		RSInterface.addText(46086, ">", tda, 0, MUTED, false, true);
		i.child(c++, 46086, 174, FIRST_Y + y + 6);
	}

	private static void events(TextDrawingArea[] tda) {
		RSInterface i = RSInterface.addInterface(45994);
		// The background and back arrow take 4 children, and six rows take 4 each: 28.
		i.totalChildren(4 + 4 * 6);
		int c = 0;

		RSInterface.addSprite(45995, PAGE_BG);
		i.child(c++, 45995, 0, 0);
		c = back(i, c, 45996, 45999, "Events", tda);

		for (int j = 0; j < 6; j++) {
			// Rows are 33 apart with four ids each; row 5 uses 46020 to 46023, and its frame sits
			// at y 165+30 = 195.
			int k = j * 33, b = 46000 + j * 4;
			RSInterface.addSprite(b, ROW);
			i.child(c++, b, 5, k + 30);

			// Each row shows icon sprite ROW_ICONS + j.
			RSInterface.addSprite(b + 1, ROW_ICONS + j);
			i.child(c++, b + 1, 10, k + 39);

			RSInterface.addText(b + 2, "", tda, 0, MUTED, false, true);
			i.child(c++, b + 2, 27, k + 32);

			RSInterface.addText(b + 3, "", tda, 0, TEXT, false, true);
			i.child(c++, b + 3, 27, k + 45);
		}
	}

	private static void more(TextDrawingArea[] tda) {
		RSInterface i = RSInterface.addInterface(46024);
		// Background, back arrow, its hover, title and the list itself: five.
		i.totalChildren(5);
		int c = 0;

		RSInterface.addSprite(46025, PAGE_BG);
		i.child(c++, 46025, 0, 0);
		c = back(i, c, 46026, 46029, "More", tda);

		RSInterface l = RSInterface.addInterface(59486);
		l.width = 170;
		l.height = 232;
		int rows = MORE.length + 2; // plus Game Records and Boxes & Caskets
		// Nine rows 29 apart give 263; the last button starts at y 233 and ends at 261, past the
		// 232 visible height, so the list scrolls.
		l.scrollMax = rows * 29 + 2;
		// button adds five children per row and narrow adds none, so 9*5 = 45.
		l.totalChildren(rows * 5);
		int d = 0;

		for (int p = 0; p < MORE.length; p++) {
			int e = p * 29, b = 46030 + p * 6;
			d = button(l, d, tda, b, 1 + e, MORE_ICONS + p, MORE[p],
					MORE_LINES[p], "Open " + MORE[p]);
			d = narrow(d, b, l);
		}

		// Game Records and Boxes & Caskets follow the seven More entries, at y 204 and 233.
		d = button(l, d, tda, 59480, 1 + MORE.length * 29, RECORDS_ICON,
				"Game Records", "This week's top players", "Open Game Records");
		d = narrow(d, 59480, l);

		d = button(l, d, tda, 46087, 1 + MORE.length * 29 + 29, GIFT_ICON,
				"Boxes & Caskets", "", "Open Boxes & Caskets");
		// The return value is dropped because no child is added to the list after this.
		narrow(d, 46087, l);

		// The list sits 29 down, below the back arrow row; c reaches 5 here.
		i.child(c++, 59486, 0, 29);
	}

	// Trims a button's sprites to fit beside the scroll bar and shifts its children left.
	private static int narrow(int d, int b, RSInterface l) {
		// Covers the three ids from b: the button, its hovered form and b+2. Width is capped at
		// 166 to match the slimmed sprites.
		for (int s = 0; s < 3; s++) {
			RSInterface t = RSInterface.interfaceCache[b + s];
			t.disabledSprite = slim(t.disabledSprite);
			t.enabledSprite = slim(t.enabledSprite);
			t.width = Math.min(t.width, 166);
		}
		// Scans every child slot of the list and moves left by 4 those whose id is in b..b+5, the
		// parts of this button; the button goes from x 5 to 1 and its title from 34 to 30.
		for (int i = 0; i < l.children.length; i++)
			if (l.children[i] >= b && l.children[i] <= b + 5)
				l.childX[i] -= 4;
		// Returns d unchanged, since no children are added.
		return d;
	}

	// Cuts the middle out of a 180 wide sprite, keeping its right edge.
	private static Sprite slim(Sprite b) {
		// Null sprites and any width other than 180 pass through untouched.
		if (b == null || b.width != 180)
			return b;
		// cut is 14. Target columns 0 to 149 copy straight across, and 150 to 165 read source
		// columns 164 to 179, so source columns 150 to 163 are dropped.
		int cut = b.width - 166;
		Sprite t = new Sprite(166, b.height);
		for (int y = 0; y < b.height; y++)
			for (int x = 0; x < 166; x++)
				t.raster[y * 166 + x] = b.raster[y * b.width
						+ (x < 150 ? x : x + cut)];
		return t;
	}

	private static int button(RSInterface i, int c, TextDrawingArea[] tda,
			int b, int y, int icon, String title, String sub, String tooltip) {
		// Uses ids b to b+5; b+2 is passed to the hovered button but never added as a child. The
		// 180 by 28 size is the width that slim looks for.
		RSInterface.addHoverButton(b, BUTTON, 180, 28, tooltip, -1, b + 1, 1);
		RSInterface.addHoveredButton(b + 1, BUTTON_HOVER, 180, 28, b + 2);
		i.child(c++, b, BUTTON_X, y);
		i.child(c++, b + 1, BUTTON_X, y);

		RSInterface.addSprite(b + 3, icon);
		i.child(c++, b + 3, 9, y + 4);

		RSInterface.addText(b + 4, title, tda, 1, TEXT, false, true);
		i.child(c++, b + 4, TITLE_X, y + TITLE_DY);

		RSInterface.addText(b + 5, sub, tda, 0, MUTED, false, true);
		i.child(c++, b + 5, TITLE_X, y + SUB_DY);

		// Five children were added, so this is the incoming c plus 5.
		return c;
	}

	// back arrow and page title.
	private static int back(RSInterface i, int c, int b, int titleId, String text,
			TextDrawingArea[] tda) {
		// Places three children: the arrow, its hover state and the title at titleId. Returns the next
		// free index.
		RSInterface.addHoverButton(b, BACK, 24, 16, "Back", -1, b + 1, 1);
		RSInterface.addHoveredButton(b + 1, BACK_HOVER, 24, 16, b + 2);
		i.child(c++, b, 6, 5);
		i.child(c++, b + 1, 6, 5);
		RSInterface.addText(titleId, text, tda, 2, GOLD, false, true);
		// The title sits at x 36, right of the 24 wide arrow at x 6.
		i.child(c++, titleId, 36, 0);
		return c;
	}
}
