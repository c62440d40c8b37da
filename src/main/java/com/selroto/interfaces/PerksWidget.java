package com.selroto.interfaces;

import com.selroto.RSInterface;
import com.selroto.TextDrawingArea;

import osv.awt.Color;

/**
 * Builds the perk slot window (19000) and the scrolling perk list window (19100).
 */
public class PerksWidget extends RSInterface {
	public static void decode(TextDrawingArea[] tda) {
		// Both windows use the background 19001 and the close button 19003, built alike; each has
		// its own title.
		perksWidget(tda);
		perkInformationWidget(tda);
	}

	public static void perksWidget(TextDrawingArea[] tda) {
		RSInterface rsi = addInterface(19000);

		// Must match child indices 0–21 below.
		setChildren(22, rsi);
		addSprite(19001, 922);
		rsi.child(0, 19001, 15, 15); // Main background.

		addText(19002, "Player Perks", 0xFF9933, true, true, -1, tda, 2);
		rsi.child(1, 19002, 250, 25); // Title.

		newHoverButton(19003, 252, 253, "Close", 1, 0xFFFFFF, "");
		rsi.child(2, 19003, 468, 22); // Close button.

		newHoverButton(19004, 394, 393, "Universal", 1, 0xFFFFFF, "Universal");
		rsi.child(3, 19004, 25, 45); // Universal Perk Tab.

		newHoverButton(19005, 394, 393, "Melee", 1, 0xFFFFFF, "Melee");
		rsi.child(4, 19005, 119, 45); // Melee Perk Tab.

		newHoverButton(19006, 394, 393, "Ranged", 1, 0xFFFFFF, "Ranged");
		rsi.child(5, 19006, 212, 45); // Ranged Perk Tab.

		newHoverButton(19007, 394, 393, "Mage", 1, 0xFFFFFF, "Mage");
		rsi.child(6, 19007, 306, 45); // Magic Perk Tab.

		newHoverButton(19008, 394, 393, "Skill", 1, 0xFFFFFF, "Skill");
		rsi.child(7, 19008, 400, 45); // Skill Perk Tab.

		addSprite(19009, 527);
		// The three perk slots are 60 px apart (110, 170, 230), and each slot's text and unlock
		// button are offset from that row.
		rsi.child(8, 19009, 28, 110); // Perk slot 1.

		addSprite(19010, 527);
		rsi.child(9, 19010, 28, 170); // Perk slot 2.

		addSprite(19011, 527);
		rsi.child(10, 19011, 28, 230); // Perk slot 3.

		addText(19012, "Universal Perks", 0xFF9933, true, true, -1, tda, 1);
		rsi.child(11, 19012, 250, 90); // Category title.

		addText(19013, "This perk slot is currently locked.", 0xFF0000, true, true, -1, tda, 1);
		rsi.child(12, 19013, 250, 117); // Perk 1 Text.

		addText(19014, "This perk slot is currently locked.", 0xFF0000, true, true, -1, tda, 1);
		rsi.child(13, 19014, 250, 177); // Perk 2 Text.

		addText(19015, "This perk slot is currently locked.", 0xFF0000, true, true, -1, tda, 1);
		rsi.child(14, 19015, 250, 237); // Perk 3 Text.

		newHoverButton(19016, 1112, 1113, "Unlock", 1, 0xFFFFFF, "");
		rsi.child(15, 19016, 405, 111); // Purchase button.

		newHoverButton(19017, 1112, 1113, "Unlock", 1, 0xFFFFFF, "");
		rsi.child(16, 19017, 405, 171); // Purchase button.

		newHoverButton(19018, 1112, 1113, "Unlock", 1, 0xFFFFFF, "");
		rsi.child(17, 19018, 405, 231); // Purchase button.

		addText(19019, "<itm=20594>     Unlock", 0xFFFFFF, false, true, -1, tda, 1);
		// Sits 12 px right of the unlock button at 405 so the label lands on the button sprite.
		rsi.child(18, 19019, 417, 117); // Purchase button text.

		addText(19020, "<itm=20594>     Unlock", 0xFFFFFF, false, true, -1, tda, 1);
		rsi.child(19, 19020, 417, 177); // Purchase button text.

		addText(19021, "<itm=20594>     Unlock", 0xFFFFFF, false, true, -1, tda, 1);
		rsi.child(20, 19021, 417, 237); // Purchase button text.

		newHoverButton(19022, 844, 843, "Available Perks", 1, 0xFFFFFF, "View available perks for this category");
		rsi.child(21, 19022, 95, 275); // Perks interface button.

	}

	public static void perkInformationWidget(TextDrawingArea[] tda) {
		RSInterface rsi = addInterface(19100);

		setChildren(6, rsi);
		addSprite(19001, 922);
		rsi.child(0, 19001, 15, 15); // Main background.

		addText(19103, "Perks: Universal", 0xFF9933, true, true, -1, tda, 2);
		rsi.child(1, 19103, 250, 25); // Title.

		newHoverButton(19003, 252, 253, "Close", 1, 0xFFFFFF, "");
		rsi.child(2, 19003, 468, 22); // Close button.

		addRectangle(19101, 215, Color.GRAY.getRGB(), true, 458, 260);
		rsi.child(3, 19101, 25, 45); // Gray background

		addHoverText(19102, "Go Back", "Select", tda, 1, Color.GRAY.getRGB(), false, false, 50);
		rsi.child(4, 19102, 35, 24); // 'Go Back' button.

		// The child is bound by ID, and the container itself is created just below.
		rsi.child(5, 19110, 25, 45); // Scrollable perk list.

		RSInterface perkList = addTabInterface(19110);
		perkList.scrollPosition = 0;
		perkList.contentType = 0;
		perkList.width = 450;
		perkList.height = 260;
		perkList.scrollMax = 5 + 50 * 25;

		setChildren(50, perkList);
		// Each row sits 25 px below the last, starting at 5, so row 49 sits at 5 + 49 × 25 = 1230.
		for (int i = 0, pY = 5; i < 50; i++, pY += 25) {
			addText(19111 + i, "", 0xFF9933, true, true, -1, tda, 2);
			perkList.child(i, 19111 + i, 230, pY);
		}
	}
}
