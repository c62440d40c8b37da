/*
 * Builds milestone window 41100. It has a header with empty status texts and a progress bar, a
 * note line, and a scrollable grid of 24 reward tiles. decode only calls donationCounter. The
 * header parts fill children 0 to 12, and the last of these is the grid component 41110, whose own
 * children are then filled tile by tile.
 */
package com.selroto.interfaces;

import com.selroto.RSInterface;
import com.selroto.TextDrawingArea;

public class DonationCounter extends RSInterface {

	public static void decode(TextDrawingArea[] tda) {
		donationCounter(tda);
	}

	private static final int MUTED = 10853821;
	private static final int LINE = 2854041;
	private static final int PANEL = 2761024;
	private static final int GOLD = 16750623;
	private static final int TEXT = 15130367;
	private static final int TILE = 3023944;

	/**
	 * Tiles are 109 by 46 on a 114 by 50 pitch, leaving 5 px between columns and 4 px between
	 * rows.
	 */
	public static final int PITCH_X = 114, PITCH_Y = 50, TILES = 24;
	public static final int TILE_W = 109, TILE_H = 46;

	public static void donationCounter(TextDrawingArea[] tda) {
		RSInterface w = RSInterface.addInterface(41100);

		RSInterface.addRectangle(41176, 472, 285, PANEL, 0, true);
		RSInterface.addText(41103, "Donation Milestones", tda, 2, GOLD, false, true);
		RSInterface.addText(41177, "", tda, 0, MUTED, false, true);
		RSInterface.addRectangle(41178, 464, 1, LINE, 0, true);
		RSInterface.addText(41179, "", tda, 1, TEXT, false, true);
		RSInterface.addText(41180, "", tda, 0, MUTED, false, true);
		RSInterface.addProgressBar(41181, 0.0, 456, 7, "");
		interfaceCache[41181].textColor = 0xB89CFF;
		RSInterface.addText(41182, "Each reward is claimed once. Store purchases and redeemed bonds both count.", tda, 0, MUTED, false, true);
		RSInterface.addRectangle(41183, 464, 1, 0x3A2F58, 0, true);

		RSInterface.addText(41102, "", tda, 0, MUTED, false, true);

		// Thirteen matches the setBounds calls below, the last being the grid 41110.
		RSInterface.setChildren(13, w);
		int child = 0;
		RSInterface.setBounds(15107, 15, 5, child++, w);
		RSInterface.setBounds(41176, 22, 12, child++, w);
		RSInterface.setBounds(15210, 474, 14, child++, w);
		RSInterface.setBounds(15211, 474, 14, child++, w);
		RSInterface.setBounds(41103, 30, 15, child++, w);
		RSInterface.setBounds(41177, 330, 17, child++, w);
		RSInterface.setBounds(41178, 27, 35, child++, w);
		RSInterface.setBounds(41179, 30, 41, child++, w);
		RSInterface.setBounds(41180, 400, 44, child++, w);
		RSInterface.setBounds(41181, 30, 58, child++, w);
		RSInterface.setBounds(41182, 30, 70, child++, w);
		RSInterface.setBounds(41183, 27, 85, child++, w);
		RSInterface.setBounds(41110, 26, 90, child++, w);

		/* scrollable milestone grid, six components per tile */
			RSInterface list = RSInterface.addInterface(41110);
			RSInterface.setChildren(TILES * 6, list);
			list.width = 460;
			list.height = 200;
			// At four tiles per row, 24 tiles make six rows of 50 px, so scrollMax is 300 against
			// a 200 px view, giving 100 px of scrolling.
			list.scrollMax = TILES / 4 * PITCH_Y;

			for (int i = 0; i < TILES; i++) {
				// Tile 5, for example, sits at x (5 % 4) * 114 = 114 and y (5 / 4) * 50 = 50.
				int x = (i % 4) * PITCH_X, y = (i / 4) * PITCH_Y;
				// Each tile part uses its own id block offset by i. Rectangles start at 41190 and
				// containers at 41220, so more than 30 tiles would push rectangle ids into the
				// container block.
				RSInterface.addRectangle(41190 + i, TILE_W, TILE_H, TILE, 0, true);
				RSInterface.setBounds(41190 + i, x, y, i * 6, list);
				RSInterface.addContainer(41220 + i, 1, 1, 0, 0, false, false, false,
						new String[]{});
				RSInterface.setBounds(41220 + i, x + 3, y + 7, i * 6 + 1, list);
				RSInterface.addText(41143 + i, "", tda, 1, TEXT, false, true);
				RSInterface.setBounds(41143 + i, x + 40, y + 4, i * 6 + 2, list);
				RSInterface.addText(41250 + i, "", tda, 0, MUTED, false, true);
				RSInterface.setBounds(41250 + i, x + 40, y + 19, i * 6 + 3, list);
				// The Claim button and the 41280+i text share x and sit one pixel apart
				// vertically.
				RSInterface.textButton(41111 + i, "", "Claim", tda, 0, 0x8FC485, 44, 14);
				RSInterface.setBounds(41111 + i, x + 40, y + 30, i * 6 + 4, list);
				RSInterface.addText(41280 + i, "", tda, 0, 0xA1D490, false, true);
				RSInterface.setBounds(41280 + i, x + 40, y + 31, i * 6 + 5, list);
			}

		RSInterface.addContainer(41175, 0, 4, 10, 49, 68, 100, false, true, false,
				new String[]{});
	}
}
