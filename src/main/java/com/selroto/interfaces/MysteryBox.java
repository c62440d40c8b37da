/*
 * Builds mystery box interface 59500 with a background sprite, a title, hint lines, a progress
 * bar, an open button and a counter. It then builds the nested reward box 59511 and the scroll
 * area 59580, which main's last two child slots refer to.
 */
package com.selroto.interfaces;

import com.selroto.RSInterface;
import com.selroto.TextDrawingArea;

import osv.awt.Color;

public class MysteryBox extends RSInterface {
	
	public static void mysteryBox(TextDrawingArea[] r) {
		
		RSInterface main = RSInterface.addInterface(59500);
		
		addSprite(59501, 980);
		
		addText(59502, "Mystery Box", 0xff9900, true, true, 52, r, 2);
		addText(59503, "Open 10 boxes this session to receive a free extra roll!", r, 2, 0x99401c, true, true);
		
		addText(59504, "Test your luck by opening this", 0xff9900, true, true, 52, r, 0);
		addText(59505, "mystery box! You might get lucky!", 0xff9900, true, true, 52, r, 0);
		addText(59506, "", 0xff9900, true, true, 52, r, 0);
		addText(59507, "", 0xffffff, true, true, 52, r, 0);
		
		addProgressBar(59508, 30.0, 472, 42, null);
		
		newHoverButton(59509, 391, 392, "Open", 1, Color.GREEN.getRGB(), "Open Box");
		// The 1/10 counter matches the ten boxes in the hint at 59503 and is placed inside the
		// progress bar, which spans y 280 to 322.
		addText(59510, "1/10", r, 2, 0xffffff, true, true);
		
		// Slots 0 to 12 are each filled exactly once below.
		main.totalChildren(13);
		main.child(0, 59501, 25, 13);
		main.child(1, 59502, 258, 21);
		main.child(2, 32303, 477, 19);
		main.child(3, 59503, 258, 259);
		main.child(4, 59504, 258, 160);
		main.child(5, 59505, 258, 175);
		main.child(6, 59506, 258, 190);
		main.child(7, 59507, 258, 209);
		main.child(8, 59508, 30, 280);
		main.child(9, 59509, 196, 228);
		main.child(10, 59510, 250, 292);
		main.child(11, 59511, 37, 150);
		main.child(12, 59580, 5, 46);
		
		/**
		 *  REWARD
		 */
		
		RSInterface reward = addTabInterface(59511);
		
		// The four slots hold the background sprite, the heading, the Rolling... text and the item
		// slot 59515.
		reward.totalChildren(4);
		
		addSprite(59512, 1005);
		reward.child(0, 59512, 0, 0);
		addText(59513, "Reward", r, 1, 0xffffff, true, true);
		reward.child(1, 59513, 59, 3);
		addText(59514, "Rolling...", r, 1, 0xffffff, true, true);
		reward.child(2, 59514, 60, 75);
		addItem(59515, true);
		reward.child(3, 59515, 43, 32);
		
		/**
		 * SCROLLABLE ITEM CONTAINER
		 */
		
		RSInterface scroll = addTabInterface(59580);
        scroll.scrollPosition = 0;
        scroll.contentType = 0;
        scroll.width = 477;
        scroll.height = 100;
        // scrollMax 105 against the 100-pixel view leaves only 5 pixels of scroll travel.
        scroll.scrollMax = 105;
        scroll.totalChildren(1);
        addContainer(59581, 10, 10, 12, 10, false, true, true, new String[0]);
        scroll.child(0, 59581, 30, 3);
	}
}
