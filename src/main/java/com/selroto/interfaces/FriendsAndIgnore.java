/*
 * Builds the friends and ignore side tabs, and decode builds both. Each tab gets a title, two
 * empty texts, Add and Remove hover buttons and a count text, and places ten children. It then
 * resizes a scroll list already held in the cache and fills its child slots with consecutive ids.
 * The friends list gets two columns of 100 slots and the ignore list gets one.
 */
package com.selroto.interfaces;

import com.selroto.RSInterface;
import com.selroto.TextDrawingArea;

import osv.awt.Color;

public class FriendsAndIgnore extends RSInterface {

	public static void decode(TextDrawingArea[] tda) {
		friendsTab(tda);
		ignoreTab(tda);
	}

	private static void friendsTab(TextDrawingArea[] tda) {
		RSInterface tab = addTabInterface(5065);
		addSprite(16127, 155);
		addSprite(16126, 154);
		addText(5067, "Friends List", tda, 1, 0xFF9933, true, true);
		addText(5070, "", tda, 0, 0xFF9933, true, true);
		addText(5071, "", tda, 0, 0xFF9933, false, true);
		newHoverButton(5068, 1112, 1113, "Add a new friend", 1, Color.GREEN.getRGB(), "Add"); // add friend button
		newHoverButton(5069, 1112, 1113, "Remove a friend", 1, Color.RED.getRGB(), "Remove"); // remove friend button
		addText(5079, "0 / 200", tda, 0, 0xffffff, false, true, 901, 0);

		// Must equal the number of child calls below, where index++ hands out slots 0 to 9 in
		// order.
		tab.totalChildren(10);

		int index = 0;
		tab.child(index++, 16127, -2, 30);
		tab.child(index++, 5067, 95, 5);
		tab.child(index++, 16126, 0, 30);
		tab.child(index++, 5066, 0, 32);
		tab.child(index++, 16126, 0, 223);
		tab.child(index++, 5068, 10, 227);
		tab.child(index++, 5069, 105, 227);
		tab.child(index++, 5070, 95, 25);
		tab.child(index++, 5071, 106, 237);
		tab.child(index++, 5079, 145, 15);

		// The list is read from the cache, not created here, so interfaceCache[5066] must already
		// hold a widget with at least 200 child slots or the writes below throw.
		RSInterface list = interfaceCache[5066];
		list.height = 191;
		list.width = 175;
		// 1500 pixels, from 100 rows at 15 pixels each.
		list.scrollMax = 100 * 15;

		int slot = 0;
		// Both bounds end together, so ids 5092 to 5191 fill slots 0 to 99 at x 3; childY is moved
		// up 7 from its existing value, not set.
		for (int child = 5092; child <= 5191 && slot <= 99; slot++, child++) {
			list.children[slot] = child;
			list.childX[slot] = 3;
			list.childY[slot] -= 7;
		}

		// The second column sits at x 126: slot 100 gets 5192, on through slot 199 with 5291.
		slot = 100;
		for (int child = 5192; child <= 5291 && slot <= 199; slot++, child++) {
			list.children[slot] = child;
			list.childX[slot] = 126;
			list.childY[slot] -= 7;
		}

	}

	private static void ignoreTab(TextDrawingArea[] tda) {
		RSInterface tab = addTabInterface(5715);

		// Same precondition as the friends list, with at least 100 child slots.
		RSInterface list = interfaceCache[5716];

		addText(5717, "Ignore List", tda, 1, 0xFF9933, true, true);

		addText(5720, "", tda, 0, 0xFF9933, true, true);
		addText(5721, "", tda, 0, 0xFF9933, false, true);

		newHoverButton(5718, 1112, 1113, "Add a new ignore", 1, Color.GREEN.getRGB(), "Add"); // add ignore button
		newHoverButton(5719, 1112, 1113, "Remove an ignore", 1, Color.RED.getRGB(), "Remove"); // remove ignore button
		addText(5824, "0 / 100", tda, 0, 0xffffff, false, true, 902, 0);

		tab.totalChildren(10);

		int index = 0;
		tab.child(index++, 5717, 95, 5);
		tab.child(index++, 16127, -2, 30);
		tab.child(index++, 16126, 0, 30);
		tab.child(index++, 5716, 0, 32);
		tab.child(index++, 16126, 0, 223);
		tab.child(index++, 5718, 10, 227); // add ignore
		tab.child(index++, 5719, 105, 227); // delete ignore
		tab.child(index++, 5720, 95, 25);
		tab.child(index++, 5721, 108, 237);
		tab.child(index++, 5824, 145, 15);

		list.height = 191;
		list.width = 175;
		list.scrollMax = 100 * 15;

		int slot = 0;
		for (int child = 5742; child <= 5841 && slot <= 99; slot++, child++) {
			list.children[slot] = child;
			list.childX[slot] = 3;
			list.childY[slot] -= 7;
		}

	}

}
