/*
 * Builds three Group Ironman windows into the shared interface registry when decode runs: a vault
 * with a scrolling item grid, a setup page with invite, rename and kick panels, and a ranking list
 * with sortable column headers. Each builder first sets its root's child count, then calls frame,
 * which fills child slots 0 to 3. Each builder then keeps numbering children from the index frame
 * returns. Texts created with empty strings are blank slots whose contents are set elsewhere.
 */
package com.selroto.interfaces;

import com.selroto.RSInterface;
import com.selroto.TextDrawingArea;

/**
 * Group Ironman interfaces: shared vault, group management, and group highscores.
 */
public class GroupIronMan extends RSInterface {

	private static final int PANEL = 0x2a2140;
	private static final int LINE = 0x2b8c99;
	private static final int TEXT = 0xe6deff;
	private static final int MUTED = 0xa59dbd;
	private static final int GOLD = 0xff981f;
	private static final int HEAD = 0x7fd8be;
	private static final int BOX = 0x2e2448;
    private static final int BAR = 0x3a2d5c;

	public static void decode(TextDrawingArea[] tda) {
		groupIronVault(tda);
		groupIronConfig(tda);
		groupIronHighscore(tda);
	}

	/**
	 * Draws the 472 by 285 background rectangle with id close into slot 1 at 22,12, with shared
	 * ids 15107, 15210 and 15211 around it, and returns 4 so callers start their own children
	 * there; root's setChildren must already have run with room for these four.
	 */
	private static int frame(RSInterface root, int close) {
		addRectangle(close, 472, 285, PANEL, 0, true);
		setBounds(15107, 15, 5, 0, root);
		setBounds(close, 22, 12, 1, root);
		setBounds(15210, 474, 14, 2, root);
		setBounds(15211, 474, 14, 3, root);
		return 4;
	}

	public static void groupIronVault(TextDrawingArea[] tda) {
		RSInterface vault = addInterface(47400);
		// Nine children: frame's four plus title, status line, divider, slot list and close button
		// at idx to idx + 4.
		setChildren(9, vault);
		int idx = frame(vault, 47406);
		addSprite(47401, 890);
		addText(47403, "Group Vault", tda, 2, GOLD, false, true);
		setBounds(47403, 30, 15, idx, vault);
		addText(47404, "", tda, 0, MUTED, false, true);
		setBounds(47404, 30, 38, idx + 1, vault);
		addRectangle(47407, 464, 1, LINE, 0, true);
		setBounds(47407, 27, 64, idx + 2, vault);
		// The scrolling slot list 47408 takes child idx + 3 here but is only built by the
		// addInterface call further down.
		setBounds(47408, 26, 68, idx + 3, vault);
		newHoverButton(47405, 252, 253, "Close", 1, 0xffffff, "");
		setBounds(47405, 5000, 0, idx + 4, vault);
		RSInterface slots = addInterface(47408);
		slots.width = 456;
		slots.height = 222;
		// scrollMax 414 exceeds the 222-pixel height of the list's view.
		slots.scrollMax = 414;
		setChildren(1, slots);
		// A 10 by 10 grid, giving 100 slots, with five withdraw actions and a trailing null entry.
		addContainer(47402, 10, 10, 9, 9, true, true, false,
				new String[]{"Withdraw 1", "Withdraw 5", "Withdraw 10", "Withdraw All", "Withdraw X", null});
		setBounds(47402, 12, 4, 0, slots);
	}

	public static void groupIronConfig(TextDrawingArea[] tda) {
		RSInterface group = addInterface(47900);
		// 21 children: frame's four, the five header children at idx to idx + 4, three background
		// panels, then a label, input field and status text for each of the three sections.
		setChildren(21, group);
		int idx = frame(group, 47915);
		addSprite(47901, 890);
		addText(47902, "Group Setup", tda, 2, GOLD, false, true);
		setBounds(47902, 30, 15, idx, group);
		addText(47909, "", tda, 0, MUTED, false, true);
		setBounds(47909, 300, 17, idx + 1, group);
		addText(47903, "", tda, 0, MUTED, false, true);
		setBounds(47903, 30, 38, idx + 2, group);
		addRectangle(47916, 464, 1, LINE, 0, true);
		setBounds(47916, 27, 62, idx + 3, group);
		newHoverButton(47904, 252, 253, "Close", 1, 0xffffff, "");
		setBounds(47904, 5000, 0, idx + 4, group);
		// Three panels stacked vertically
		int panelIdx = idx + 5;
		// Panels are 68 tall at a 74-pixel pitch, leaving 6-pixel gaps; each section's label sits
		// 6 below its panel top, its input 34 below and its status 40 below, so the rename panel
		// at 142 puts them at 148, 176 and 182.
		int[] ys = {68, 142, 216};
		for (int i = 0; i < 3; i++) {
			addRectangle(47917 + i, 460, 68, BOX, 0, true);
			setBounds(47917 + i, 28, ys[i], panelIdx++, group);
		}
		// Invite
		addText(47906, "Invite a player\\nThey must have played less than 60 minutes.", tda, 0, TEXT, false, true);
		setBounds(47906, 36, 74, panelIdx++, group);
		addInputField(47905, 20, HEAD, "Their name...", 235, 23, false, false);
		setBounds(47905, 36, 102, panelIdx++, group);
		addText(47910, "", tda, 0, MUTED, false, true);
		setBounds(47910, 282, 108, panelIdx++, group);
		// Rename
		addText(47908, "Name your group\\nRenaming again costs 5M coins.", tda, 0, TEXT, false, true);
		setBounds(47908, 36, 148, panelIdx++, group);
		addInputField(47907, 15, HEAD, "Group name...", 235, 23, false, false);
		setBounds(47907, 36, 176, panelIdx++, group);
		addText(47911, "", tda, 0, MUTED, false, true);
		setBounds(47911, 282, 182, panelIdx++, group);
		// Kick Player
		addText(47912, "Kick a member\\n<col=f09aa6>This can not be undone.", tda, 0, TEXT, false, true);
		setBounds(47912, 36, 222, panelIdx++, group);
		addInputField(47913, 15, HEAD, "Their name...", 235, 23, false, false);
		setBounds(47913, 36, 250, panelIdx++, group);
		addText(47914, "", tda, 0, MUTED, false, true);
		setBounds(47914, 282, 256, panelIdx++, group);
	}

	public static void groupIronHighscore(TextDrawingArea[] tda) {
		RSInterface list = addInterface(47700);
		// 14 children: frame's four, then title, subtitle, divider and header bar at idx to idx +
		// 3, four column headers, the row list 47708 and the close button.
		setChildren(14, list);
		int idx = frame(list, 47829);
		addSprite(47701, 888);
		addText(47702, "Groups", tda, 2, GOLD, false, true);
		setBounds(47702, 30, 15, idx, list);
		addText(47703, "Every Group Ironman group, by total level and experience.", tda, 0, MUTED, false, true);
		setBounds(47703, 30, 40, idx + 1, list);
		addRectangle(47832, 464, 1, LINE, 0, true);
		setBounds(47832, 27, 35, idx + 2, list);
		addRectangle(47831, 460, 18, BAR, 0, true);
		setBounds(47831, 28, 58, idx + 3, list);
		// ci carries on after the header bar and reaches 14 once the close button is placed.
		int ci = idx + 4;
		addText(47704, "Group", tda, 0, HEAD, true, true);
		setBounds(47704, 98, 61, ci++, list);
		addText(47705, "Members", tda, 0, HEAD, true, true);
		setBounds(47705, 208, 61, ci++, list);
		addHoverText(47706, "Avg. total level", "Sort by level", tda, 0, HEAD, true, true, 100);
		setBounds(47706, 268, 61, ci++, list);
		addHoverText(47707, "Avg. total XP", "Sort by experience", tda, 0, HEAD, true, true, 100);
		setBounds(47707, 383, 61, ci++, list);
		setBounds(47708, 28, 80, ci++, list);
		newHoverButton(47830, 252, 253, "Close", 1, 0xffffff, "");
		setBounds(47830, 5000, 0, ci++, list);
		RSInterface rows = addInterface(47708);
		rows.height = 212;
		rows.width = 460;
		// Rows are 40 pixels apart, so row 29 starts at 10 + 29 * 40 = 1170 and scrollMax 1230
		// leaves room below it.
		rows.scrollMax = 1230;
		// 120 children, four columns of 30 texts using child ranges 0-29, 30-59, 60-89 and 90-119;
		// the id ranges from 47709, 47739, 47769 and 47799 each hold 30, ending at 47828 right
		// before the frame rectangle 47829, so more rows would overlap ids.
		setChildren(120, rows);
		int y = 10;
		for (int i = 0; i < 30; i++) {
			addText(47709 + i, "", tda, 1, 0xffffff, true, true);
			setBounds(47709 + i, 70, y, i, rows);
			y += 40;
		}
		y = 10;
		for (int i = 0; i < 30; i++) {
			addText(47739 + i, "", tda, 0, MUTED, true, true);
			setBounds(47739 + i, 180, y, i + 30, rows);
			y += 40;
		}
		// The level and experience columns start at y 15, 5 pixels lower than the group and member
		// columns.
		y = 15;
		for (int i = 0; i < 30; i++) {
			addText(47769 + i, "", tda, 0, HEAD, true, true);
			setBounds(47769 + i, 290, y, i + 60, rows);
			y += 40;
		}
		y = 15;
		for (int i = 0; i < 30; i++) {
			addText(47799 + i, "", tda, 0, HEAD, true, true);
			setBounds(47799 + i, 405, y, i + 90, rows);
			y += 40;
		}
	}
}
