/*
 * Builds the perk tree window: a filled panel with a title, an empty status line and a Reset
 * button, a row of eight category tabs, a divider, a grid of twelve perk cards and a footer with
 * detail text and an Upgrade button. Each widget is created first, then setChildren reserves 92
 * slots that the counter c hands out in order. That count must equal the setBounds calls: 7
 * header, 8 tabs, 1 divider, 6 per card and 4 footer.
 */
package com.selroto.interfaces;

import com.selroto.RSInterface;
import com.selroto.TextDrawingArea;

/**
 * Perk tree window with category tabs and a grid of perk cards.
 */
public class PerkTreeWindow extends RSInterface {

	public static final int ID = 49000;

	private static final int CH = 38;
	/**
	 * Twelve cards in three columns give four rows.
	 */
	private static final int CARDS = 12;
	private static final int COLS = 3;
	private static final int CW = 148;
	private static final int GX = 28;
	private static final int GY = 58;
	/**
	 * Each step is the card size (148 by 38) plus a gap of 6 across and 4 down.
	 */
	private static final int STEP_X = 154;
	private static final int STEP_Y = 42;
	private static final int TABS = 8;

	private static final int PANEL = 0x2A2140;
	private static final int CARD = 0x3A2F58;
	private static final int LINE = 0x2B8C99;
	private static final int BAR = 0xB89CFF;

	private static final String[] TAB_NAMES = { "Melee", "Ranged", "Magic", "Fortune", "Skilling", "Dreams",
			"Reverie", "Token Shop" };

	public static void widget(TextDrawingArea[] tda) {

		RSInterface rsi = addInterface(ID);

		addRectangle(49001, 472, 285, PANEL, 0, true);
		addText(49002, "Perk Tree", tda, 2, 0xFF981F, false, true);
		addText(49004, "", tda, 1, 0xE6DEFF, false, true);
		textButton(49006, "Reset", "Reset your perks", tda, 1, 0xFF8FA8, 44, 20);

		for (int i = 0; i < TABS; i++)
			textButton(tab(i), TAB_NAMES[i], "View " + TAB_NAMES[i], tda, 0, 0xC9A7FF, 55, 18);

		addRectangle(49017, 462, 1, LINE, 0, true);

		for (int i = 0; i < CARDS; i++) {
			addRectangle(49020 + i, CW, CH, CARD, 0, true);
			addText(49040 + i, "", tda, 1, 0xE6DEFF, false, true);
			addText(49060 + i, "", tda, 0, 0xA59DBD, false, true);
			addProgressBar(49080 + i, 0.0, 100, 6, "");
			// The bar's colour is set through textColor on the cache entry that addProgressBar has
			// just created, so this line must follow that call.
			interfaceCache[49080 + i].textColor = BAR;
			addText(49100 + i, "", tda, 0, 0x8FC485, false, true);
			// The select button is built from the card's own CH and CW and is placed at the card's
			// corner, so the click area covers the card.
			addButtonWithoutSprite(49120 + i, "Select", CH, CW);
		}

		addText(49140, "", tda, 2, 0xE6DEFF, false, true);
		addText(49141, "", tda, 0, 0xD8CCEE, false, true);
		addText(49143, "", tda, 0, 0xFFD27F, false, true);
		textButton(49142, "", "Upgrade", tda, 1, 0x8FC485, 70, 20);

		int c = 0;

		setChildren(92, rsi);

		setBounds(15107, 15, 5, c++, rsi);
		setBounds(49001, 22, 12, c++, rsi);
		setBounds(15210, 474, 14, c++, rsi);
		setBounds(15211, 474, 14, c++, rsi);
		setBounds(49002, 30, 15, c++, rsi);
		setBounds(49004, 150, 16, c++, rsi);
		setBounds(49006, 410, 12, c++, rsi);

		for (int i = 0; i < TABS; i++)
			setBounds(tab(i), GX + i * 57, 32, c++, rsi);

		setBounds(49017, 27, 52, c++, rsi);

		for (int i = 0; i < CARDS; i++) {
			// For card 5: column 5 % 3 = 2 and row 5 / 3 = 1, so its rectangle sits at (28 + 308,
			// 58 + 42) = (336, 100).
			int x = (i % COLS) * STEP_X, y = (i / COLS) * STEP_Y;

			setBounds(49020 + i, GX + x, GY + y, c++, rsi);
			setBounds(49040 + i, GX + 5 + x, GY + 2 + y, c++, rsi);
			// The second line of card text sits 36 px in from the card's right edge.
			setBounds(49060 + i, GX + CW - 36 + x, GY + 15 + y, c++, rsi);
			setBounds(49080 + i, GX + 5 + x, GY + 18 + y, c++, rsi);
			setBounds(49100 + i, GX + 5 + x, GY + 25 + y, c++, rsi);
			setBounds(49120 + i, GX + x, GY + y, c++, rsi);
		}

		setBounds(49140, 30, 230, c++, rsi);
		setBounds(49141, 30, 247, c++, rsi);
		setBounds(49143, 30, 261, c++, rsi);
		setBounds(49142, 410, 246, c++, rsi);
	}

	/**
	 * The first seven tabs take 49010 to 49016; the eighth goes to 49018 because 49017 is the
	 * divider line.
	 */
	private static int tab(int i) {
		return i < TABS - 1 ? 49010 + i : 49018;
	}

}
