/*
 * Builds and lays out the support window under ID. It has a header with Vote and Donate text
 * buttons, a left card for the player's rank with a progress bar, three action buttons and a
 * ::claim hint, and a right column of nine clickable rank rows above a perks card. Every component
 * is created first and then attached by setBounds in one fixed child order. Several texts start
 * empty, so they show nothing until their text is set elsewhere.
 */
package com.selroto.interfaces;

import com.selroto.RSInterface;
import com.selroto.TextDrawingArea;

public class DonateWindow extends RSInterface {

	public static final int ID = 64100;

	/**
	 * Colours are written in decimal, and the same numbers recur in the other windows of this
	 * package, so a palette change must edit each copy.
	 */
	static final int PANEL = 2761024;
	static final int LINE = 2854041;
	static final int CARD = 3023944;
	static final int CELL = 3221069;
	static final int GOLD = 16750623;
	static final int TEXT = 15130367;
	static final int MUTED = 10853821;

	public static void widget(TextDrawingArea[] tda) {
		RSInterface w = RSInterface.addInterface(ID);

		RSInterface.addRectangle(64101, 472, 285, PANEL, 0, true);
		RSInterface.addText(64102, "Support Emberfall", tda, 2, GOLD, false, true);
		RSInterface.textButton(64103, "Vote", "Vote", tda, 0, MUTED, 70, 18);
		RSInterface.textButton(64104, "<col=ffffff>Donate", "Donate", tda, 0, TEXT, 70, 18);
		RSInterface.addRectangle(64105, 464, 1, LINE, 0, true);
		RSInterface.addRectangle(64106, 1, 256, LINE, 0, true);

		RSInterface.addRectangle(64107, 196, 50, CARD, 0, true);
		RSInterface.addText(64108, "Your rank", tda, 0, MUTED, false, true);
		RSInterface.addText(64109, "", tda, 2, 16777215, false, true);
		RSInterface.addText(64110, "", tda, 0, TEXT, false, true);
		RSInterface.addRectangle(64111, 196, 34, CELL, 0, true);
		RSInterface.addText(64112, "", tda, 0, TEXT, false, true);
		// At x 32 and 184 px wide, the bar ends at 216, 6 px inside the 196-wide cell that starts
		// at x 26.
		RSInterface progress = MountUi.bar(64113, 184, 8);
		progress.color = 0xB89CFF;
		progress.color2 = 0x6B4FB8;

		RSInterface.textButton(64114, "Open the store (website)", "The Emberfall store", tda, 1, 0x8FC485, 196, 26);
		RSInterface.textButton(64115, "Donation deals", "Daily deals and milestones", tda, 0, TEXT, 196, 22);
		RSInterface.textButton(64116, "Redeem bonds", "Turn bonds into donor points and spend them", tda, 0, TEXT, 196, 22);
		RSInterface.addText(64117, "After buying, type ::claim in game.", tda, 0, MUTED, false, true);

		RSInterface.addText(64118, "Donor ranks (click one for its perks)", tda, 0, MUTED, false, true);
		int y = 0;
		// The rank rows take consecutive ids 64120 to 64128, and the perks card starts at 64129,
		// so a tenth row would share its id.
		for (int i = 0; i < 9; i++) {
			RSInterface.addHoverText(64120 + i, "", "Show its perks", tda, 1, TEXT, false, true, 250);
			RSInterface.interfaceCache[64120 + i].textHoverColor = 0xFFFFFF;
			// A 20 px click height with the 22 px row pitch used below leaves a 2 px dead gap
			// between rows.
			RSInterface.clickHeight(64120 + i, 20);
		}

		RSInterface.addRectangle(64129, 256, 44, CARD, 0, true);
		RSInterface.addText(64130, "", tda, 0, TEXT, false, true);

		// Each setBounds takes the next index, so this count must match the calls below: 8 header
		// parts, 13 left-column and heading parts, 9 rows and 2 perks parts.
		RSInterface.setChildren(32, w);
		int child = 0;
		// 15107, 15210 and 15211 are not created here; each window in this package places them at
		// these same offsets.
		RSInterface.setBounds(15107, 15, 5, child++, w);
		RSInterface.setBounds(64101, 22, 12, child++, w);
		RSInterface.setBounds(15210, 474, 14, child++, w);
		RSInterface.setBounds(15211, 474, 14, child++, w);
		RSInterface.setBounds(64102, 30, 15, child++, w);
		RSInterface.setBounds(64103, 300, 14, child++, w);
		RSInterface.setBounds(64104, 374, 14, child++, w);
		RSInterface.setBounds(64105, 27, 35, child++, w);

		RSInterface.setBounds(64106, 230, 38, child++, w);
		RSInterface.setBounds(64107, 26, 42, child++, w);
		RSInterface.setBounds(64108, 32, 46, child++, w);
		RSInterface.setBounds(64109, 32, 58, child++, w);
		RSInterface.setBounds(64110, 32, 76, child++, w);
		RSInterface.setBounds(64111, 26, 98, child++, w);
		RSInterface.setBounds(64112, 32, 102, child++, w);
		RSInterface.setBounds(64113, 32, 118, child++, w);
		RSInterface.setBounds(64114, 26, 142, child++, w);
		RSInterface.setBounds(64115, 26, 174, child++, w);
		RSInterface.setBounds(64116, 26, 202, child++, w);
		RSInterface.setBounds(64117, 28, 276, child++, w);
		RSInterface.setBounds(64118, 236, 40, child++, w);
		// Rows start at 56 and step 22, so the ninth lands at 56 + 8 * 22 = 232, and its click
		// area ends at 252, exactly where the perks card begins.
		y = 56;
		for (int i = 0; i < 9; i++) {
			RSInterface.setBounds(64120 + i, 238, y, child++, w);
			y += 22;
		}
		RSInterface.setBounds(64129, 234, 252, child++, w);
		RSInterface.setBounds(64130, 240, 256, child++, w);
	}
}
