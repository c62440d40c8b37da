/*
 * Builds points shop window 65000. It has six category tabs, a scrollable grid of 50 offer cards
 * on the left, and a details column on the right with the picked item, its price and Buy 1, 5 and
 * 10 buttons. The same call builds a hidden ten-row list 65060 and a "How it works" overlay 65015,
 * and both are placed as children of the main window. decode only calls donationWidget. The grid
 * 65100 and the overlay are attached by id before the lines that create them.
 */
package com.selroto.interfaces;

import com.selroto.Dropdown;
import com.selroto.RSInterface;
import com.selroto.TextDrawingArea;

import osv.awt.Color;

public class DonationWidget extends RSInterface {

	public static void decode(TextDrawingArea[] tda) {
		donationWidget(tda);
	}

	private static final int PANEL = 2761024;
	private static final int LINE = 2854041;
	private static final int CARD = 3221069;
	private static final int GOLD = 16750623;
	private static final int TEXT = 15130367;
	private static final int MUTED = 10853821;
	private static final int PRICE = 16765567;

	/**
	 * TAB_NAMES needs at least TABS entries, since both tab loops index it from 0 to TABS - 1; the
	 * same array also fills the dropdown.
	 */
	public static final int TABS = 6;
	/**
	 * Cards are 168 by 40 on a 174 by 44 pitch, so the second column ends at 174 + 168 = 342,
	 * inside the 344 px grid.
	 */
	public static final int CARDS = 50, PITCH_X = 174, PITCH_Y = 44,
			CARD_W = 168, CARD_H = 40;

			private static final String[] TAB_NAMES = {
					"Bonds", "Boxes", "Caskets", "Tickets & keys", "Boosts", "Skilling" };

	public static void donationWidget(TextDrawingArea[] tda) {
		RSInterface w = RSInterface.addInterface(65000);

		RSInterface.addRectangle(64641, 472, 285, PANEL, 0, true);
		RSInterface.addText(65002, "Party Pete's Points Shop", tda, 2, GOLD, false, true);
		RSInterface.addText(65011, "", tda, 0, MUTED, false, true);
		RSInterface.addRectangle(64642, 464, 1, LINE, 0, true);
		RSInterface.addRectangle(64649, 464, 1, 0x3A2F58, 0, true);
		RSInterface.addRectangle(64658, 1, 222, LINE, 0, true);

		for (int i = 0; i < TABS; i++) {
			RSInterface.textButton(64643 + i, TAB_NAMES[i], "View " + TAB_NAMES[i], tda,
					0, MUTED, 74, 18);
		}

		RSInterface.addItem(64650, false);
		RSInterface.addText(64651, "", tda, 1, 0xFFFFFF, false, true);
		RSInterface.addText(64652, "", tda, 0, PRICE, false, true);
		RSInterface.addText(64657, "Buy", tda, 0, MUTED, false, true);
		RSInterface.textButton(64653, "1", "Buy 1", tda, 1, 0x8FC485, 32, 22);
		RSInterface.textButton(64654, "5", "Buy 5", tda, 1, TEXT, 32, 22);
		RSInterface.textButton(64655, "10", "Buy 10", tda, 1, TEXT, 32, 22);
		RSInterface.addText(64656, "Bought items go to your\\npack, or bank when full.", tda, 0, MUTED, false, true);

		RSInterface.addHoverText(65010, "How it works", "Open information", tda, 0, MUTED, false, true, 80);
		RSInterface.addText(65003, "", tda, 1, GOLD, true, true);
		RSInterface.addText(65004, "", tda, 2, 0xFFFFFF, true, true);
		RSInterface.addText(65005, "", tda, 0, MUTED, true, true);
		RSInterface.addDropdownMenu(65006, 140, 0, false, true,
				Dropdown.DEFAULT, TAB_NAMES);
		RSInterface.addText(65007, "", tda, 0, MUTED, true, true);
		RSInterface.addText(65008, "", tda, 0, 0, false, false);
		RSInterface.addText(65009, "", tda, 0, 0, false, false);

		RSInterface ddm = RSInterface.addInterface(65060);
		RSInterface.setChildren(10, ddm);
		ddm.width = 134;
		ddm.height = 143;
		// Rows step 20 px, so the tenth row sits at y 180.
		for (int i = 0; i < 10; i++) {
			RSInterface.addHoverText(65061 + i, "", "", tda, 0, 0xFF9900, false, true, 120);
			RSInterface.setBounds(65061 + i, 10, 0 + i * 20, i, ddm);
		}

		// The count covers 10 fixed parts including the grid, the 6 tabs, and 11 detail and
		// overlay parts. Each setBounds takes the next index, so this count must track them.
		RSInterface.setChildren(27, w);
		int child = 0;
		RSInterface.setBounds(15107, 15, 5, child++, w);
		RSInterface.setBounds(64641, 22, 12, child++, w);
		RSInterface.setBounds(15210, 474, 14, child++, w);
		RSInterface.setBounds(15211, 474, 14, child++, w);
		RSInterface.setBounds(65002, 30, 15, child++, w);
		RSInterface.setBounds(65011, 300, 17, child++, w);
		RSInterface.setBounds(64642, 27, 35, child++, w);
		RSInterface.setBounds(64649, 27, 63, child++, w);
		RSInterface.setBounds(64658, 376, 66, child++, w);
		RSInterface.setBounds(65100, 26, 68, child++, w);

		// Tabs are 74 wide on a 77 px step, giving x 26, 103, 180, 257, 334 and 411 with 3 px
		// gaps.
		int x = 26;
		/* shop tab row */
		for (int i = 0; i < TABS; i++) {
			RSInterface.setBounds(64643 + i, x, 41, child++, w);
			x += 77;
		}
		/* selected item details */
		RSInterface.setBounds(64650, 418, 72, child++, w);
		RSInterface.setBounds(64651, 384, 112, child++, w);
		RSInterface.setBounds(64652, 384, 128, child++, w);
		RSInterface.setBounds(64657, 384, 190, child++, w);
		// The buy buttons are 32 wide on a 37 px step at x 384, 421 and 458, leaving 5 px between
		// them.
		RSInterface.setBounds(64653, 384, 204, child++, w);
		RSInterface.setBounds(64654, 421, 204, child++, w);
		RSInterface.setBounds(64655, 458, 204, child++, w);
		RSInterface.setBounds(64656, 384, 234, child++, w);
		RSInterface.setBounds(65010, 384, 272, child++, w);
		// Like the overlay's hidden parts, the dropdown list is parked at x 5000.
		RSInterface.setBounds(65060, 5000, 0, child++, w);
		RSInterface.setBounds(65015, 15, 7, child++, w);


		/* "How it works" overlay; children at x 5000 sit off screen */
		RSInterface m = RSInterface.addInterface(65015);
		RSInterface.setChildren(9, m);

		RSInterface.addRectangle(65016, 70, Color.BLACK.getRGB(), true, 480, 322);
		m.child(0, 65016, 0, 0);
		RSInterface.addRectangle(65017, 300, 210, PANEL, 0, true);
		m.child(1, 65017, 90, 50);
		RSInterface.textButton(65018, "Close", "Close", tda, 1, TEXT, 70, 22);
		// The panel's middle is 90 + 300 / 2 = 240, and the 70 px button at x 205 has its middle
		// there too.
		m.child(2, 65018, 205, 228);
		RSInterface.addText(65019, "How it works", tda, 2, GOLD, false, true);
		m.child(3, 65019, 102, 60);

		RSInterface.addSprite(65020, 473);
		m.child(4, 65020, 5000, 0);
		RSInterface.addSprite(65021, 363);
		m.child(5, 65021, 5000, 0);
		RSInterface.addText(65022, "", tda, 1, GOLD, false, true);
		m.child(6, 65022, 5000, 0);
		RSInterface.addText(65023, "", tda, 1, GOLD, false, true);
		m.child(7, 65023, 5000, 0);

		// The string holds a backslash followed by n rather than Java newline characters, the same
		// form used in the buy note above.
		RSInterface.addText(65024, "Everything here costs donor points.\\n"
				+ "Pick an item, then Buy 1, 5 or 10 - it goes to\\n"
				+ "your pack, or your bank when it's full.\\n\\n"
				+ "You get donor points by redeeming bonds.\\n"
				+ "Bonds cost more points than they give back.\\n\\n"
				+ "Buying with real money? Use the store\\n"
				+ "website, then type ::claim.", tda, 0, TEXT, false, true);
		m.child(8, 65024, 102, 84);

		/* scrollable offer grid, two cards per row */
		RSInterface g = RSInterface.addInterface(65100);
		// There are four children per card (rectangle, item, hover name, price) at indices i*4 to
		// i*4+3, so 200 = CARDS * 4.
		RSInterface.setChildren(200, g);
		g.width = 344;
		g.height = 222;
		// At two cards per row, 50 cards make 25 rows of 44 px, so scrollMax is 1100 against a 222
		// px view.
		g.scrollMax = CARDS / 2 * PITCH_Y;

		for (int i = 0; i < CARDS; i++) {
			// Card 3, for example, sits at x (3 % 2) * 174 = 174 and y (3 / 2) * 44 = 44.
			int cx = (i % 2) * PITCH_X, cy = (i / 2) * PITCH_Y;
			RSInterface.addRectangle(64700 + i, CARD_W, CARD_H, CARD, 0, true);
			RSInterface.setBounds(64700 + i, cx, cy, i * 4, g);
			// Per-card ids run in back-to-back 50-wide blocks: names from 65101, texts from 65151,
			// prices from 65201, items from 65251, then 65301 and 65351. More than 50 cards would
			// push each block into the next.
			RSInterface.addItem(65251 + i, false);
			RSInterface.setBounds(65251 + i, cx + 4, cy + 4, i * 4 + 1, g);
			// The name is CARD_W - 40 = 128 wide and starts 40 px in, leaving the left strip for
			// the item at cx + 4. Its 36 px click height covers most of the 40 px card.
			RSInterface.addHoverText(65101 + i, "", "Pick", tda, 1, TEXT, false, true, CARD_W - 40);
			RSInterface.clickHeight(65101 + i, 36);
			RSInterface.setBounds(65101 + i, cx + 40, cy + 4, i * 4 + 2, g);
			RSInterface.addText(65201 + i, "", tda, 0, PRICE, false, true);
			RSInterface.setBounds(65201 + i, cx + 40, cy + 22, i * 4 + 3, g);
		}
		/* text components defined but not placed in the window */
		for (int i = 0; i < CARDS; i++) {
			RSInterface.addText(65151 + i, "", tda, 0, TEXT, false, true);
			RSInterface.addText(65301 + i, "", tda, 0, TEXT, false, true);
			RSInterface.addText(65351 + i, "", tda, 0, TEXT, false, true);
		}
	}
}
