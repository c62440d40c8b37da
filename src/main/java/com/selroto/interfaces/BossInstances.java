/*
 * Builds boss instances interface 45100: a panel with a header, three tier tab buttons, a
 * scrollable list of boss rows on the left and, on the right, the selected boss's details,
 * set-piece container and start button. Components are created first, then attached in one pass
 * whose running index cs must end at the 22 declared by setChildren. List layer 45130 is attached
 * before it is built. oldChart separately builds label layer 45126 and container layer 45200.
 */
package com.selroto.interfaces;

import com.selroto.RSInterface;
import com.selroto.TextDrawingArea;

/**
 * Boss instances interface: tier tabs, a scrollable boss list, the
 * selected boss's details and a button to start the instance.
 */
public class BossInstances extends RSInterface {

    public static final int ID = 45100;

    static final int PANEL = 0x2A2140;
    static final int LINE = 0x2B8C99;
    static final int GOLD = 0xFF981F;
    static final int TEXT = 0xE6DEFF;
    static final int MUTED = 0xA59DBD;

    public static void widget(TextDrawingArea[] tda) {
        RSInterface rsi = addInterface(ID);

        addText(45540, "", tda, 0, 0xFFFF00, false, true);
        addRectangle(45520, 472, 285, PANEL, 0, true);
        addText(45521, "Boss Instances", tda, 2, GOLD, false, true);
        addRectangle(45522, 464, 1, LINE, 0, true);          // header rule
        addRectangle(45523, 1, 256, LINE, 0, true);          // list divider

        /* tier tabs */
        for (int i = 0; i < 3; i++) {
            final int tab = 45127 + i;

            textButton(tab, "",
                    "Show these tiers", tda, 0, TEXT, 44, 16);
        }

        /* details of the selected boss */
        addText(45102, "Boss Instances", tda, 2, 0xFFFFFF, false, true);
        addText(45120, "Kill count: -", tda, 0, MUTED, false, true);
        textButton(45524, "Drop viewer", "Open this boss's drops", tda, 0, 0xC9A7FF, 70, 16);
        addText(45121, "Entry: -", tda, 1, TEXT, false, true);
        addText(45525, "Kills per entry:", tda, 0, MUTED, false, true);
        textButton(45498, "+0 kills", "Extend: +100 kills for 10k Dreamshards", tda, 0, 0xC9A7FF, 64, 16);
        addText(45123, "Set pieces", tda, 0, MUTED, false, true);
        addContainer(45124, 5, 2, 4, 2, false, new String[] { null, null, null });
        addText(45125, "", tda, 0, 0xFFD27F, false, true);
        textButton(45122, "Start", "Start instance", tda, 1, 0x8FC485, 110, 24);
        textButton(45526, "< Back", "Back to the teleport menu", tda, 0, 0xC9A7FF, 64, 18);

        oldChart(tda);

        // 22 counts four frame pieces (15107, the 15210/15211 pair and the panel), three header
        // items, three tabs, the list and eleven detail items.
        setChildren(22, rsi);
        setBounds(15107, 15, 5, 0, rsi);
        setBounds(45520, 22, 12, 1, rsi);
        setBounds(15210, 474, 14, 2, rsi);
        setBounds(15211, 474, 14, 3, rsi);
        int cs = 4;
        setBounds(45521, 30, 15, cs++, rsi);
        setBounds(45522, 27, 33, cs++, rsi);
        setBounds(45523, 176, 36, cs++, rsi);
        for (int i = 0; i < 3; i++)
            setBounds(45127 + i, 28 + i * 47, 38, cs++, rsi);
        setBounds(45130, 26, 58, cs++, rsi);      // the scrollable boss list
        setBounds(45102, 182, 38, cs++, rsi);
        setBounds(45120, 182, 56, cs++, rsi);
        setBounds(45524, 420, 38, cs++, rsi);
        setBounds(45121, 182, 72, cs++, rsi);
        setBounds(45525, 182, 92, cs++, rsi);
        setBounds(45498, 262, 89, cs++, rsi);
        setBounds(45123, 182, 110, cs++, rsi);
        setBounds(45124, 182, 122, cs++, rsi);
        setBounds(45125, 182, 200, cs++, rsi);
        setBounds(45122, 182, 266, cs++, rsi);
        setBounds(45526, 404, 14, cs++, rsi);

        /* the boss list: sixty selectable rows, 20px apart */
        RSInterface list = addInterface(45130);
        list.width = 132;
        list.height = 234;
        // Sixty rows 20 px apart fill 1200 px, with the last row starting at y 1180; scrollMax
        // 1220 leaves 20 px beyond it.
        list.scrollMax = 1220;
        setChildren(60, list);
        for (int i = 0; i < 60; i++) {
            final int rowId = 45131 + i;
            addHoverText(rowId, "", "Select", tda, 1, TEXT, false, true, 130);
            interfaceCache[rowId].textHoverColor = 0xFFFFFF;
            // A 20 px click height matches the row pitch, so row hit areas neither overlap nor
            // leave gaps.
            clickHeight(rowId, 20);
            setBounds(rowId, 2, i * 20, i, list);
        }
    }

    /** Five column labels (45126) and a scrollable row of five item containers (45200). */
    private static void oldChart(TextDrawingArea[] tda) {
        // The labels 45114-45118 and containers 45201-45205 share a 60 px column pitch, so label i
        // lines up with container i at x i * 60. The five columns span the 300 px width of layer
        // 45200.
        for (int i = 0; i < 5; i++)
            addText(45114 + i, "-", tda, 0, 0, true, false);
        RSInterface chart = addInterface(45126);
        setChildren(5, chart);
        for (int i = 0; i < 5; i++)
            setBounds(45114 + i, i * 60, 0, i, chart);

        RSInterface kills = addInterface(45200);
        kills.width = 300;
        kills.height = 139;
        kills.scrollMax = 1000;
        setChildren(5, kills);
        for (int i = 0; i < 5; i++) {
            addContainer(45201 + i, 1, 20, 28, 18, false,
                    new String[] { null, null, null });
            setBounds(45201 + i, i * 60, 2, i, kills);
        }
    }
}
