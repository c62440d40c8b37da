/*
 * Builds the game scores window 32300: a background, title, close button pair, category dropdown,
 * marquee, column headings and a three-place podium of coloured rectangles with item containers.
 * It then builds the two scrolling lists that the window places as children 4 and 5. These are a
 * 15-row ranking list 32350 and a 20-row scores table 32400, and each takes its ids in fixed steps
 * from a base.
 */
package com.selroto.interfaces;

import com.selroto.Dropdown;
import com.selroto.RSInterface;
import com.selroto.TextDrawingArea;

public class GameRecords extends RSInterface {

	public static void gameRecords(TextDrawingArea[] tda) {

		RSInterface windowInt = addInterface(32300);

		// Eighteen slots, 0 to 17, each set once by the child calls below.
		windowInt.totalChildren(18);

		addSprite(32301, 941);

		addText(32302, "Game Scores", 0xFF9900, true, true, 52, tda, 2);

		newHoverButton(32303, 252, 253, "Close", 1, 0xFFFFFF, "");

		addHoveredButton(32304, 253, 21, 21, 32305);

		addMarqueeText(32306, 0xFF9900, false, 2, 0, tda);

		addDropdownMenu(32307, 160, 0, false, true, Dropdown.DEFAULT, "All", "Monsters", "PVP", "Skilling", "Minigames", "Misc");

		addText(32308, "Time left: 23 days", 0xFF9900, true, true, 52, tda, 0);

		addText(32309, "Name", 0xFF9900, true, true, 52, tda, 1);
		addText(32310, "Amount", 0xFF9900, true, true, 52, tda, 1);

		windowInt.child(0, 32301, 12, 13); // Background
		windowInt.child(1, 32302, 270, 22); // Game scores
		// 32303 and its hovered counterpart 32304 share the same spot.
		windowInt.child(2, 32303, 487, 19); // Close button
		windowInt.child(3, 32304, 487, 19); // Close button
		// Children 4 and 5 refer to ids that are built further down in this method.
		windowInt.child(4, 32400, 123, 65); // Default scores list
		windowInt.child(5, 32350, 15, 47); // Ranking list
		windowInt.child(6, 32306, 270, 307); // Marquee
		windowInt.child(7, 32307, 16, 18); // Dropdown menu
		windowInt.child(8, 32308, 400, 23); // Time left
		windowInt.child(9, 32309, 223, 48); // Name
		windowInt.child(10, 32310, 425, 48); // Amount

		// #1 background
		addRectangle(32311, 180, 0xFFD700, true, 110, 44);
		windowInt.child(11, 32311, 180, 265);

		// #2 background
		addRectangle(32312, 180, 0xC0C0C0, true, 110, 44);
		windowInt.child(12, 32312, 290, 265);

		// #3 background
		addRectangle(32313, 180, 0xCD7F32, true, 110, 44);
		windowInt.child(13, 32313, 400, 265);

		// #1 items
		addContainer(32314, 0, 3, 1, 3, 21, 200, false, true, true, new String[] {});
		windowInt.child(14, 32314, 182, 270);

		// #2 items
		addContainer(32315, 0, 3, 1, 3, 21, 150, false, true, true, new String[] {});
		windowInt.child(15, 32315, 292, 270);

		// #3 items
		addContainer(32316, 0, 3, 1, 3, 21, 100, false, true, true, new String[] {});
		windowInt.child(16, 32316, 402, 270);

		// The blanks space the three labels over the podium blocks at x 180, 290 and 400.
		addText(32317, "#1                                 #2                               #3", 0xFF9900, false, true, 52, tda, 0);
		windowInt.child(17, 32317, 180, 293);

		/**
		 * Ranking interface.
		 */
		RSInterface rankingTab = addTabInterface(32350);
		rankingTab.scrollPosition = 0;
		rankingTab.contentType = 0;
		rankingTab.width = 143;
		rankingTab.height = 260;
		// 300 pixels, from 15 rows of 20.
		rankingTab.scrollMax = 15 * 20;

		rankingTab.totalChildren(30);
		int child = 0, rowIndex = 0, yPos = 0;
		// index steps by 2, so each of the 15 rows takes a background id 32351 + index and a text
		// id one above it. That gives ids 32351 to 32380 and exactly the 30 children declared.
		for (int index = 0; index < 30; index += 2) {

			/** Alternating sprites for row backgrounds */
			int spriteId = (rowIndex % 2 == 0) ? 828 : 830;

			/** Entire text background. */
			int backgroundId = 32351 + index;
			// Backgrounds alternate between sprites 828 and 830 by the parity of rowIndex.
			addSprite(backgroundId, spriteId);
			rankingTab.child(child++, backgroundId, 3, yPos - 1);

			/** Row text. */
			int text = 32352 + index;
			addHoverText(text, "", "", tda, 0, 0xffffff, false, true, 168);
			rankingTab.child(child++, text, 10, yPos + 3);

			/** Y pos incrementation. */
			yPos += 20;
			rowIndex++;

		}

		RSInterface defaultScores = addTabInterface(32400);
		defaultScores.scrollPosition = 0;
		defaultScores.contentType = 0;
		defaultScores.width = 369;
		defaultScores.height = 200;
		// 560 pixels, from 20 rows at 28 pixels each.
		defaultScores.scrollMax = 560;

		defaultScores.totalChildren(20 * 5);
		int totalY = 0, index = 0;

		// 20 rows, and i steps by 5, so row r uses ids 32401 + 5r to 32405 + 5r. The ids end at
		// 32500 and fill the 100 children declared.
		for (int i = 0; i < 100; i += 5) {

			int spriteId, colour;
			// The first three rows (i of 0, 5 and 10) get black text and their own sprites 827,
			// 828 and 829; every later row uses 0xC9C2BF and sprite 830.
			if (i == 0)
				colour = 0x000000;
			else if (i == 5)
				colour = 0x000000;
			else if (i == 10)
				colour = 0x000000;
			else
				colour = 0xC9C2BF;

			/** Row background sprite. */
			if (i == 0)
				spriteId = 827;
			else if (i == 5)
				spriteId = 828;
			else if (i == 10)
				spriteId = 829;
			else
				spriteId = 830;

			int img = 32401 + i;
			addSprite(img, spriteId);

			/** Row number. */
			int row = 32402 + i;
			// The row label comes from i: i = 10 gives 10 / 5 + 1 = 3, so "3)".
			addText(row, (i / 5 + 1) + ")", colour, true, false, 52, tda, 1);

			/** Player name. */
			int name = 32403 + i;
			addText(name, "", colour, false, false, 52, tda, 1);

			/** Player amount of something. */
			int amount = 32404 + i;
			addText(amount, "", colour, false, false, 52, tda, 1);

			/** Player amount of something. */
			int whatIsThat = 32405 + i;
			addText(whatIsThat, "", colour, false, false, 52, tda, 1);

			defaultScores.child(index++, img, 55, totalY);
			defaultScores.child(index++, row, 67, totalY + 6);
			defaultScores.child(index++, name, 85, totalY + 6);
			defaultScores.child(index++, amount, 185, totalY + 6);
			defaultScores.child(index++, whatIsThat, 265, totalY + 6);

			// Each row moves down 28, matching the 560 scrollMax after 20 rows.
			totalY += 28;
		}
	}

}
