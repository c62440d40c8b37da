/*
 * Builds the drop viewer, interface 62500. Its left pane has a name search field and a scrolling
 * list, 62530, of 200 clickable rows. Its right pane has the boss name, action buttons, column
 * headings and a scrolling table, 59120, of 70 striped rows. Each widget is registered by id and
 * then placed by slot with setBounds, and oldChart() builds a further scroll grid, 62732, with
 * five item containers.
 */
package com.selroto.interfaces;

import com.selroto.RSInterface;
import com.selroto.TextDrawingArea;

public class NpcDrops extends RSInterface {

	static final int TEXT = 0xE6DEFF;
	static final int MUTED = 0xA59DBD;
	static final int GOLD = 0xFF981F;
	static final int PANEL = 0x2A2140;
	static final int LINE = 0x2B8C99;

	public static final int ROWS = 70;
	public static final int ROW_H = 34;

	public static void droptableWidget(TextDrawingArea[] f) {
		RSInterface w = RSInterface.addInterface(62500);
		addRectangle(59100, 472, 285, PANEL, 0, true);
		addText(59114, "Drop viewer", f, 2, GOLD, false, true);
		addText(59104, "", f, 0, TEXT, false, true);
		addRectangle(59101, 464, 1, LINE, 0, true);
		addRectangle(59102, 1, 256, LINE, 0, true);
		addText(62520, "Find a boss or item", f, 0, MUTED, false, true);
		// The pattern admits letters, digits, space, full stop and comma.
		addInputField(62521, 30, 0xffd27f, "Type a name, press Enter", 142, 22, false, false, "[A-Za-z0-9 .,]");
		addText(62502, "Pick a boss", f, 2, 0xFFFFFF, false, true);
		addText(59103, "", f, 0, MUTED, false, true);
		textButton(59113, "", "Start this boss", f, 1, 0x8FC485, 60, 17);
		for (int i = 0; i < 3; i++)
			textButton(59105 + i, "", "Show", f, 0, TEXT, 74, 16);
		addText(59108, "Item", f, 0, MUTED, false, true);
		addText(59109, "Amount", f, 0, MUTED, false, true);
		addText(59110, "Chance", f, 0, MUTED, false, true);
		addText(59111, "Got", f, 0, MUTED, false, true);
		addText(59112, "", f, 0, MUTED, false, true);
		// Slots 0 to 22 are each used once; slots 10 and 22 hold the list and the table that are
		// built further down.
		RSInterface.setChildren(23, w);
		RSInterface.setBounds(15107, 15, 5, 0, w);
		RSInterface.setBounds(59100, 22, 12, 1, w);
		RSInterface.setBounds(15210, 474, 14, 2, w);
		RSInterface.setBounds(15211, 474, 14, 3, w);
		RSInterface.setBounds(59114, 30, 15, 4, w);
		RSInterface.setBounds(59104, 250, 17, 5, w);
		RSInterface.setBounds(59101, 27, 33, 6, w);
		RSInterface.setBounds(59102, 174, 36, 7, w);
		RSInterface.setBounds(62520, 30, 38, 8, w);
		RSInterface.setBounds(62521, 28, 51, 9, w);
		RSInterface.setBounds(62530, 26, 78, 10, w);
		RSInterface.setBounds(62502, 182, 38, 11, w);
		RSInterface.setBounds(59103, 182, 55, 12, w);
		RSInterface.setBounds(59113, 424, 38, 13, w);
		// Three 74-wide buttons are placed at x 182, 260 and 338, on a 78-pixel step.
		for (int i = 0; i < 3; i++)
			RSInterface.setBounds(59105 + i, 182 + i * 78, 70, 14 + i, w);
		RSInterface.setBounds(59108, 222, 91, 17, w);
		RSInterface.setBounds(59109, 338, 91, 18, w);
		RSInterface.setBounds(59110, 388, 91, 19, w);
		RSInterface.setBounds(59111, 440, 91, 20, w);
		RSInterface.setBounds(59112, 182, 283, 21, w);
		RSInterface.setBounds(59120, 178, 103, 22, w);
		RSInterface list = addInterface(62530);
		list.height = 214;
		list.width = 130;
		// 200 rows on an 18-pixel pitch give scrollMax 3600 against the 214-pixel view.
		list.scrollMax = 200 * 18;
		setChildren(200, list);
		for (int i = 0; i < list.children.length; i++) {
			addHoverText(62531 + i, "", "View table", f, 1, TEXT, false, true, 124);
			interfaceCache[62531 + i].textHoverColor = 0xFFFFFF;
			clickHeight(62531 + i, 18);
			setBounds(62531 + i, 4, i * 18, i, list);
		}
		RSInterface table = addInterface(59120);
		table.width = 296;
		table.height = 176;
		// 70 rows of 34 pixels give scrollMax 2380 against the 176-pixel view.
		table.scrollMax = ROWS * ROW_H;
		// The table needs 70 stripes, one container and four texts per row: 70 + 1 + 280 = 351
		// slots, which the slot counter fills exactly.
		setChildren(ROWS * 5 + 1, table);
		int slot = 0;
		for (int row = 0; row < ROWS; row++) {
			int id = 59410 + row;
			// Stripes are 2 pixels shorter than the row pitch and alternate between two shades by
			// row parity.
			addRectangle(id, 294, ROW_H - 2, row % 2 == 0 ? 0x31264D : 0x2E2448, 0, true);
			RSInterface.setBounds(id, 0, row * ROW_H, slot++, table);
		}
		addContainer(59121, 1, ROWS, 0, 2, false, true, false, new String[0]);
		RSInterface.setBounds(59121, 4, 0, slot++, table);
		// The id blocks are 70 apart (names from 59130, amounts from 59200, chances from 59270,
		// got from 59340, stripes from 59410), so a ROWS above 70 would make the ranges overlap.
		for (int row = 0; row < ROWS; row++) {
			int y = row * ROW_H;
			int name = 59130 + row;
			int amt = 59200 + row;
			int chance = 59270 + row;
			int got = 59340 + row;
			addText(name, "", f, 1, 0xFFFFFF, false, true);
			addText(amt, "", f, 0, TEXT, false, true);
			addText(chance, "", f, 0, TEXT, false, true);
			addText(got, "", f, 0, TEXT, false, true);
			// With the table at x 178, the offsets 160, 210 and 262 line up with the Amount,
			// Chance and Got headings at 338, 388 and 440.
			RSInterface.setBounds(name, 42, y + 9, slot++, table);
			RSInterface.setBounds(amt, 160, y + 11, slot++, table);
			RSInterface.setBounds(chance, 210, y + 11, slot++, table);
			RSInterface.setBounds(got, 262, y + 11, slot++, table);
		}
		oldChart(f);
	}

	private static void oldChart(TextDrawingArea[] f) {
		for (int i = 0; i < 5; i++)
			addText(62514 + i, "", f, 0, 0, true, false);
		RSInterface w = addInterface(62732);
		w.scrollMax = 2500;
		w.height = 220;
		w.width = 300;
		// 505 slots: the 250 sprite-and-text pairs take slots 0 to 499, and the five containers
		// take the last five, 500 to 504.
		setChildren(1010 / 2, w);
		addContainer(62733, 1, 50, 28, 18, false, new String[] { null, null, null });
		addContainer(62734, 1, 50, 28, 18, false, new String[] { null, null, null });
		addContainer(62735, 1, 50, 28, 18, false, new String[] { null, null, null });
		addContainer(62736, 1, 50, 28, 18, false, new String[] { null, null, null });
		addContainer(62737, 1, 50, 28, 18, false, new String[] { null, null, null });
		// The containers fill the slots from the end backwards, at x 12, 70, 132, 192 and 252.
		setBounds(62733, 12, 2, w.children.length - 1, w);
		setBounds(62734, 70, 2, w.children.length - 2, w);
		setBounds(62735, 132, 2, w.children.length - 3, w);
		setBounds(62736, 192, 2, w.children.length - 4, w);
		setBounds(62737, 252, 2, w.children.length - 5, w);
		int k = 0;
		// The grid is five columns 60 apart by 50 rows 50 apart, so scrollMax 2500 covers all the
		// rows; k steps by 2, giving sprite ids 61700+k and text ids 61701+k up to 62199.
		for (int col = 0; col < 5; col++)
			for (int i = 0; i < 50; i++) {
				addSprite(61700 + k, 927);
				addText(61701 + k, "", f, 0, 0, true, false);
				RSInterface.setBounds(61700 + k, col * 60, i * 50, k, w);
				RSInterface.setBounds(61701 + k, col * 60 + 26, i * 50 + 36, k + 1, w);
				k += 2;
			}
	}
}
