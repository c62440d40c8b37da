/*
 * Builds the staff events window under ID. It has headings for event, settings and prizes, twelve
 * buttons each with a backdrop rectangle and a label, a prize container with six text lines, and a
 * status text. BUTTONS, LABELS, TIPS and AT are parallel arrays read by the same index, so an
 * entry added to one must be added to all four. Components are created first, then placed in one
 * fixed child order.
 */
package com.selroto.interfaces;

import com.selroto.RSInterface;
import com.selroto.TextDrawingArea;

/**
 * Staff console for picking a community event, its settings and its prize list.
 */
public final class EventsWindow {

	private EventsWindow() {}

	public static final int ID = 62910;

	private static final int PANEL = 2761024;
	private static final int LINE = 2854041;
	private static final int BOX = 3221069;
	private static final int LIST = 3023944;
	private static final int GOLD = 16750623;
	private static final int TEXT = 15130367;
	private static final int MUTED = 10853821;
	private static final int HEAD = 0x7FD8BE;

	/**
	 * Order matches TIPS and AT: entries 0 to 3 are the event choices, 4 and 5 the prize source, 6
	 * and 7 the list edits, 8 and 9 the settings, and 10 and 11 start and stop.
	 */
	private static final int[] BUTTONS = {
		62920, 62921, 62943, 62944, 62922, 62923, 62924, 62925, 62926, 62927, 62929, 62941
	};
	private static final int[] LABELS = {
		62930, 62931, 62945, 62946, 62932, 62933, 62934, 62935, 62936, 62937, 62939, 62942
	};
	private static final String[] TIPS = {
		"Drop party", "Loot race", "Lucky number", "Coin flip",
		"Random high-value prizes", "Manual prize list",
		"Add an item", "Clear the list", "Change this setting",
		"Change this setting", "Start the event", "Stop the event"
	};
	/** x, y, width, label font per button. */
	private static final int[][] AT = {
		{ 30, 52, 106, 1}, {142, 52, 106, 1},
		{ 30, 78, 106, 1}, {142, 78, 106, 1},
		{ 30,170, 106, 0}, {142,170, 106, 0},
		{262,156, 110, 0}, {376,156, 110, 0},
		{ 30,120, 106, 0}, {142,120, 106, 0},
		{262,262, 110, 1}, {376,262, 110, 1}
	};

	public static void widget(TextDrawingArea[] tda) {
		RSInterface w = RSInterface.addInterface(ID);

		RSInterface.addRectangle(62914, 472, 285, PANEL, 0, true);
		RSInterface.newHoverButton(62911, 923, 924, "Close", 1, 0xFFFFFF, "");
				RSInterface.addText(62912, "Community Events", tda, 2, GOLD, false, true);
				RSInterface.addText(62916, "Staff only - logged to #mod-log", tda, 0, 0xC9A7FF, false, true);
				RSInterface.addRectangle(62917, 464, 1, LINE, 0, true);
		/* section headings */
		RSInterface.addText(62918, "1. EVENT", tda, 0, HEAD, false, true);
		RSInterface.addText(62919, "2. SETTINGS", tda, 0, HEAD, false, true);
		RSInterface.addText(62947, "3. PRIZES", tda, 0, HEAD, false, true);
		RSInterface.addText(62913, "", tda, 1, TEXT, false, true);
		RSInterface.addRectangle(62915, 230, 112, LIST, 0, true);

		for (int i = 0; i < BUTTONS.length; i++) {
			// The backdrop, the button and its label all take their width from AT[i][2], so the
			// three line up over one 22 px tall box.
			RSInterface.addRectangle(62960 + i, AT[i][2], 22, BOX, 0, true);

			MountUi.button(BUTTONS[i], AT[i][2], 22, TIPS[i]);
			MountUi.text(LABELS[i], "", tda, AT[i][3], TEXT, true, false, AT[i][2]);
		}
		/* prize list */
		RSInterface.addContainer(62940, 6, 3, 6, 4, false, true, false, new String[]{"Remove"});
		for (int i = 0; i < 6; i++)
			MountUi.text(62950 + i, "", tda, 0, MUTED, false, false, 226);

		// The fixed part is 19 = 12 single parts + 1 container + 6 prize lines. With three
		// children per button the total is 12 * 3 + 19 = 55.
		RSInterface.setChildren(BUTTONS.length * 3 + 19, w);
		int c = 0;
		RSInterface.setBounds(15107, 15, 5, c++, w);
		RSInterface.setBounds(62914, 22, 12, c++, w);
		RSInterface.setBounds(15210, 474, 14, c++, w);
		RSInterface.setBounds(15211, 474, 14, c++, w);
		RSInterface.setBounds(62912, 30, 15, c++, w);
		RSInterface.setBounds(62916, 300, 17, c++, w);
		RSInterface.setBounds(62917, 27, 35, c++, w);
				RSInterface.setBounds(62918, 30, 40, c++, w);
		RSInterface.setBounds(62919, 30, 108, c++, w);
				RSInterface.setBounds(62947, 30, 158, c++, w);
		// The 230 by 112 list box spans y 40 to 152, and the Add and Clear buttons sit just below
		// it at 156.
		RSInterface.setBounds(62915, 258, 40, c++, w);
		RSInterface.setBounds(62913, 262, 184, c++, w);
		for (int i = 0; i < BUTTONS.length; i++) {
			RSInterface.setBounds(62960 + i, AT[i][0], AT[i][1], c++, w);
			RSInterface.setBounds(BUTTONS[i], AT[i][0], AT[i][1], c++, w);
			/* label offset depends on its font */
			int dy = AT[i][3] == 1 ? 4 : 5;
			RSInterface.setBounds(LABELS[i], AT[i][0], AT[i][1] + dy, c++, w);
		}
		RSInterface.setBounds(62940, 264, 44, c++, w);
		for (int i = 0; i < 6; i++)
			RSInterface.setBounds(62950 + i, 262, 199 + i * 11, c++, w);
	}
}
