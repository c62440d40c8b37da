/*
 * Builds the gear-preset panel as tab interface 57000. It holds a background, title and status
 * line, a name input, worn and inventory item containers over their cells, spellbook and
 * quick-prayer readouts, two settings toggles, and the load, save and delete buttons. Every widget
 * is registered first and then placed as one of 26 children. The slot list 57045 is placed as
 * child 8 before it is itself built at the end of the method, as ten hover-text rows.
 */
package com.selroto.interfaces;

import com.selroto.RSInterface;
import com.selroto.TextDrawingArea;

// The panel for managing gear presets.
public class PresetManager extends RSInterface {

	/**
	 * Number of rows in the slot list; it sets both the child count of 57045 and the loop bound,
	 * so the two stay equal.
	 */
	private static final int SLOTS = 10;

	/**
	 * Row pitch of the slot list in pixels; each row's click height is two less, leaving a 2 pixel
	 * gap between rows.
	 */
	private static final int ROW = 22;
	static final int TEXT = 0xE6DEFF;
	static final int GOLD = 0xFF981F;
	static final int MUTED = 0xA59DBD;
	static final int PANEL = 0x2A2140;
	static final int LINE = 0x2B8C99;
	static final int CELL = 0x31264D;

	public static void presetManager(TextDrawingArea[] f) {
		RSInterface panel = RSInterface.addTabInterface(57000);

		RSInterface.addRectangle(57110, 472, 285, PANEL, 0, true);
		RSInterface.addText(57002, "Gear Presets", f, 2, GOLD, false, true);
		RSInterface.addText(57024, "", f, 0, MUTED, false, true);
		RSInterface.addRectangle(57111, 464, 1, LINE, 0, true);
		RSInterface.addRectangle(57112, 1, 256, LINE, 0, true);

		// The last argument is a character class of letters, digits and space.
		RSInterface.addInputField(57021, 12, 0xFFFFFF, "Name this preset", 110, 18, false, false, "[A-Za-z0-9 ]");

		RSInterface.addText(57003, "Worn", f, 0, MUTED, false, true);
		RSInterface.addText(57004, "Inventory", f, 0, MUTED, false, true);
		RSInterface.addRectangle(57113, 118, 196, CELL, 0, true);
		RSInterface.addRectangle(57114, 148, 236, CELL, 0, true);
		RSInterface.addContainer(57022, 3, 5, 6, 4, false, true, false, new String[] { null, null, null, null, null });
		RSInterface.addContainer(57023, 4, 7, 4, 1, false, true, false, new String[] { null, null, null, null, null });

		RSInterface.addText(57010, "Spellbook", f, 0, MUTED, false, true);
		RSInterface.addText(57011, "", f, 0, 0x7FB8FF, false, true);
		RSInterface.addText(57012, "Quick prayers", f, 0, MUTED, false, true);
		RSInterface.addText(57013, "", f, 0, 0xFFFFFF, false, true);
		RSInterface.addText(57115, "Settings", f, 0, MUTED, false, true);

		// The two settings toggles have empty labels and only a tooltip here; they are placed 22
		// pixels apart, at y 118 and 140.
		textButton(57127, "", "Open this window when I die", f, 0, TEXT, 80, 18);
		textButton(57128, "", "Bank what I'm wearing first (donators)", f, 0, TEXT, 80, 18);

		textButton(57035, "Load preset", "Load this preset", f, 1, 0x8FC485, 80, 24);
		textButton(57029, "Save my gear", "Save what I'm wearing and carrying here", f, 0, TEXT, 80, 20);
		textButton(57032, "Delete", "Delete this preset", f, 0, 0xFF8FA8, 80, 20);

		// Indices 0 to 25 below each appear once, and each call passes its own index explicitly.
		RSInterface.setChildren(26, panel);
		// Ids 15107, 15210 and 15211 are not created in this method; they take slots 0, 2 and 3
		// around the background.
		RSInterface.setBounds(15107, 15, 5, 0, panel);
		RSInterface.setBounds(57110, 22, 12, 1, panel);
		RSInterface.setBounds(15210, 474, 14, 2, panel);
		RSInterface.setBounds(15211, 474, 14, 3, panel);
		RSInterface.setBounds(57002, 30, 15, 4, panel);
		RSInterface.setBounds(57024, 300, 17, 5, panel);
		RSInterface.setBounds(57111, 27, 35, 6, panel);
		RSInterface.setBounds(57112, 142, 38, 7, panel);
		// The slot list 57045 is placed here but only built at the end of this method.
		RSInterface.setBounds(57045, 26, 40, 8, panel);
		RSInterface.setBounds(57021, 26, 270, 9, panel);
		RSInterface.setBounds(57003, 148, 40, 10, panel);
		RSInterface.setBounds(57004, 270, 40, 11, panel);
		RSInterface.setBounds(57113, 148, 54, 12, panel);
		RSInterface.setBounds(57114, 268, 54, 13, panel);
		RSInterface.setBounds(57022, 152, 58, 14, panel);
		RSInterface.setBounds(57023, 272, 58, 15, panel);
		RSInterface.setBounds(57010, 424, 40, 16, panel);
		RSInterface.setBounds(57011, 424, 52, 17, panel);
		RSInterface.setBounds(57012, 424, 70, 18, panel);
		RSInterface.setBounds(57013, 424, 82, 19, panel);
		RSInterface.setBounds(57115, 424, 104, 20, panel);
		RSInterface.setBounds(57127, 418, 118, 21, panel);
		RSInterface.setBounds(57128, 418, 140, 22, panel);
		// Load first, then save, then delete.
		RSInterface.setBounds(57035, 418, 222, 23, panel);
		// The load button is 24 high and the other two are 20, so the stack at y 222, 250 and 274
		// leaves small gaps.
		RSInterface.setBounds(57029, 418, 250, 24, panel);
		RSInterface.setBounds(57032, 418, 274, 25, panel);

		RSInterface list = RSInterface.addTabInterface(57045);
		list.width = 112;
		list.height = 226;
		// No scroll range: ten 22 pixel rows starting at y 4 end at 224, inside the 226 height.
		list.scrollMax = 0;
		RSInterface.setChildren(SLOTS, list);
		for (int i = 0; i < SLOTS; i++) {
			// Each slot reserves four ids, and only the first of each four is created here: slot 0
			// uses 57046 and slot 9 uses 57082.
			int click = 57046 + i * 4;
			RSInterface.addHoverText(click, "", "Select", f, 1, TEXT, false, true, 112);
			// Set on the cache entry that addHoverText has just registered.
			RSInterface.interfaceCache[click].textHoverColor = 0xFFFFFF;
			RSInterface.clickHeight(click, ROW - 2);
			// Row i sits at y = i*22+4, so slot 3 is at 70; the child index equals the slot
			// number.
			RSInterface.setBounds(click, 2, i * ROW + 4, i, list);
		}
	}
}
