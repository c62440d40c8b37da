/*
 * Builds the radio window 63100: five station cards, a now-playing box, an on/off toggle, volume
 * buttons with a level readout, and a status line, placed as 45 children. The helpers box, button,
 * name and dj give each station its widget ids. The fifth station is remapped to separate ids
 * because the plain formula would reuse ids already taken. Station and now-playing texts start
 * empty.
 */
package com.selroto.interfaces;

import com.selroto.RSInterface;
import com.selroto.TextDrawingArea;

// The radio panel. Five stations to tune into, an on/off switch and a
// volume control.
public final class RadioWindow {

	public static final int ID = 63100;

	/**
	 * The id helpers map indices 0 to 3 by formula and every index of 4 or more to one fixed id
	 * each.
	 */
	private static final int STATIONS = 5;

	private static final int BOX = 0x31264D;
	private static final int GOLD = 0xFFD27F;
	private static final int HEAD = 0x7FD8BE;
	private static final int LINE = 0x2B8C99;
	private static final int MUTED = 0xA59DBD;
	private static final int NOW = 0x231B36;
	private static final int PANEL = 0x2A2140;
	private static final int TEXT = 0xE6DEFF;

	private RadioWindow() {}

	public static void widget(TextDrawingArea[] f) {
		RSInterface radio = RSInterface.addInterface(ID);

		RSInterface.addRectangle(63101, 472, 285, PANEL, 0, true);
		RSInterface.addText(63102, "Dreamgrove Radio", f, 2, GOLD, false, true);
		RSInterface.addText(63103, "", f, 0, MUTED, false, true);
		RSInterface.addRectangle(63104, 464, 1, LINE, 0, true);

		for (int i = 0; i < STATIONS; i++) {
			// Each card is 196 by 37, and its rectangle and button share that position and size.
			RSInterface.addRectangle(box(i), 196, 37, BOX, 0, true);
			MountUi.button(button(i), 196, 37, "Tune in");
			MountUi.text(name(i), "", f, 1, TEXT, false, false, 188);
			MountUi.text(dj(i), "", f, 0, MUTED, false, false, 188);
		}

		RSInterface.addRectangle(63144, 252, 196, NOW, 0, true);
		RSInterface.addText(63105, "NOW PLAYING", f, 0, HEAD, false, true);
		// Five lines: the first in font 2 and gold, the second in font 1, and the last three in
		// font 0 and muted.
		for (int i = 0; i < 5; i++)
			MountUi.text(63106 + i, "", f, i == 0 ? 2 : i == 1 ? 1 : 0,
					i == 0 ? GOLD : i == 1 ? TEXT : MUTED, false, false, 240);

		RSInterface.addRectangle(63145, 110, 24, BOX, 0, true);
		MountUi.button(63120, 110, 24, "Switch the radio on or off");
		MountUi.text(63127, "", f, 1, TEXT, true, false, 110);

		// volume down and up, with the level shown between them.
		RSInterface.addRectangle(63146, 24, 24, BOX, 0, true);
		RSInterface.addRectangle(63147, 24, 24, BOX, 0, true);
		MountUi.button(63121, 24, 24, "Quieter");
		MountUi.button(63122, 24, 24, "Louder");
		MountUi.text(63111, "-", f, 2, TEXT, true, false, 24);
		MountUi.text(63112, "+", f, 2, TEXT, true, false, 24);
		MountUi.text(63128, "", f, 1, TEXT, true, false, 70);
		MountUi.text(63129, "", f, 0, MUTED, false, false, 250);

		// 45 = 7 header slots, 4 per station (20), 7 for the now-playing box, and 11 for the
		// controls and status line.
		RSInterface.setChildren(45, radio);
		RSInterface.setBounds(15107, 15, 5, 0, radio);
		RSInterface.setBounds(63101, 22, 12, 1, radio);
		RSInterface.setBounds(15210, 474, 14, 2, radio);
		RSInterface.setBounds(15211, 474, 14, 3, radio);
		RSInterface.setBounds(63102, 30, 15, 4, radio);
		RSInterface.setBounds(63103, 200, 18, 5, radio);
		RSInterface.setBounds(63104, 27, 35, 6, radio);

		// Child indices from here come from a running counter, so inserting a widget shifts every
		// later index and changes the total above.
		int c = 7;
		for (int i = 0; i < STATIONS; i++) {
			// Cards are 41 apart: station 4 starts at 208, and its 37 high box ends at 245.
			int top = 44 + i * 41;
			RSInterface.setBounds(box(i), 30, top, c++, radio);
			RSInterface.setBounds(button(i), 30, top, c++, radio);
			RSInterface.setBounds(name(i), 37, top + 5, c++, radio);
			RSInterface.setBounds(dj(i), 37, top + 22, c++, radio);
		}

		RSInterface.setBounds(63144, 236, 44, c++, radio);
		RSInterface.setBounds(63105, 246, 52, c++, radio);
		// Y positions of the five now-playing lines; line i uses id 63106+i.
		int[] y = { 68, 92, 112, 150, 166 };
		for (int i = 0; i < 5; i++)
			RSInterface.setBounds(63106 + i, 246, y[i], c++, radio);
		RSInterface.setBounds(63145, 236, 252, c++, radio);
		RSInterface.setBounds(63120, 236, 252, c++, radio);
		RSInterface.setBounds(63127, 236, 257, c++, radio);
		// Minus at x 360, level readout at 386, plus at 458; each 24 pixel square button shares
		// its spot with a rectangle, and its sign text sits 1 pixel lower.
		RSInterface.setBounds(63146, 360, 252, c++, radio);
		RSInterface.setBounds(63121, 360, 252, c++, radio);
		RSInterface.setBounds(63111, 360, 253, c++, radio);
		RSInterface.setBounds(63128, 386, 257, c++, radio);
		RSInterface.setBounds(63147, 458, 252, c++, radio);
		RSInterface.setBounds(63122, 458, 252, c++, radio);
		RSInterface.setBounds(63112, 458, 253, c++, radio);
		// The status line sits at y 244, just above the control row at 252.
		RSInterface.setBounds(63129, 236, 244, c++, radio);
	}

	private static int box(int i) {
		// Index 4 would give 63144, the now-playing rectangle, so it maps to 63148.
		return i < 4 ? 63140 + i : 63148;
	}

	private static int button(int i) {
		// Index 4 would give 63127, the on/off label, so it maps to 63149.
		return i < 4 ? 63123 + i : 63149;
	}

	private static int dj(int i) {
		// Index 4 would give 63138, which name(4) uses, so dj maps it to 63139.
		return i < 4 ? 63134 + i : 63139;
	}

	private static int name(int i) {
		// Index 4 would give 63134, which is dj(0), so it maps to 63138.
		return i < 4 ? 63130 + i : 63138;
	}

}
