/*
 * Builds two overlay interfaces: 61500 is one wide bar over a backdrop with a value line and a
 * title, and 61550 is four small bars labelled by compass corner. Both set the child count before
 * placing any slots, and every bar starts at -1.0.
 */
package com.selroto.interfaces;

import com.selroto.RSInterface;
import com.selroto.TextDrawingArea;

public class Nightmare extends RSInterface {

	public static void nightmareShield(TextDrawingArea[] r) {

		RSInterface nm = RSInterface.addInterface(61500);
		setChildren(4, nm);

		addRectangle(61501, 305, 36, 0x3D3429, 256, true);
		addProgressBar(61502, -1.0, 300, 18, false, false);
		addText(61503, "50/100", r, 1, 0xffffff, true, true);
		addText(61504, "The Nightmare", r, 3, 0xFFFFFF, true, true);

		setBounds(61501, 108, 25, 0, nm);
		// The 300-wide bar sits 2 pixels in from the left edge of the 305-wide backdrop.
		setBounds(61502, 110, 42, 1, nm);
		setBounds(61503, 255, 42, 2, nm);
		setBounds(61504, 260, 23, 3, nm);

	}
	
	public static void nightmarePillarsShield(TextDrawingArea[] r) {

		RSInterface nm = RSInterface.addInterface(61550);
		setChildren(9, nm);

		addRectangle(61551, 160, 70, 0x3D3429, 100, true);
		addProgressBar(61552, -1.0, 75, 15, false, false);
		addProgressBar(61553, -1.0, 75, 15, false, false);
		addProgressBar(61554, -1.0, 75, 15, false, false);
		addProgressBar(61555, -1.0, 75, 15, false, false);
		addText(61556, "North East", r, 0, 0xffffff, true, true);
		addText(61557, "North West", r, 0, 0xffffff, true, true);
		addText(61558, "South East", r, 0, 0xffffff, true, true);
		addText(61559, "South West", r, 0, 0xffffff, true, true);

		setBounds(61551, 10, 10, 0, nm);
		// Each bar pairs with the label four ids later, placed above it; east bars and labels use
		// the right column (x 92 and 132), and west bars use the left column (x 12 and 42).
		setBounds(61552, 92, 28, 1, nm);
		setBounds(61553, 12, 28, 2, nm);
		setBounds(61554, 92, 59, 3, nm);
		setBounds(61555, 12, 59, 4, nm);
		setBounds(61556, 132, 15, 5, nm);
		setBounds(61557, 42, 15, 6, nm);
		setBounds(61558, 132, 47, 7, nm);
		setBounds(61559, 42, 47, 8, nm);

	}

}
