/*
 * Builds the crafting window 45600 and its 60-row scrolling list 45630. Widgets are created first,
 * then setBounds places each one by id into a numbered child slot. After nine fixed slots, the
 * counter child carries on through the three tier buttons and thirteen further placements, ending
 * at slot 24. The list's rows are gold hover texts that turn white on hover. The right side holds
 * a result container over a flat well, a materials grid, detail texts and a Craft button, and most
 * of these start blank.
 */
package com.selroto.interfaces;

import com.selroto.RSInterface;
import com.selroto.TextDrawingArea;

/**
 * Dream Crafting hub window.
 */
public class CraftingWindow extends RSInterface {

    public static final int ID = 45600;

    static final int PANEL = 0x2A2140;
    static final int LINE = 0x2B8C99;
    static final int MUTED = 0xA59DBD;
    static final int TEXT = 0xE6DEFF;
    static final int GOLD = 0xFF981F;
    static final int CELL = 0x31264D;

    public static void widget(TextDrawingArea[] tda) {
        RSInterface rs = addInterface(ID);
        addRectangle(45615, 472, 285, PANEL, 0, true);
        addText(45602, "Dream Crafting", tda, 2, GOLD, false, true);
        /* Category switcher: craft gear, or break set pieces down for Dreamshards. */
        textButton(45691, "<col=ffffff>Craft", "Craft gear", tda, 0, TEXT, 70, 18);
        textButton(45692, "Break down", "Break down set pieces for Dreamshards", tda, 0, MUTED, 80, 18);
        addRectangle(45616, 464, 1, LINE, 0, true);
        addRectangle(45617, 1, 256, LINE, 0, true);

        addText(45604, "", tda, 1, 0xFFFFFF, false, true);
        addText(45605, "", tda, 0, MUTED, false, true);

        /* Flat well behind the result container. */
        addRectangle(45618, 186, 72, CELL, 0, true);
        addContainer(45606, 5, 2, 4, 2, false, false, false, new String[] { "Choose" });
        addText(45607, "", tda, 1, 0xFFFFFF, false, true);
        addText(45608, "Recipe", tda, 0, MUTED, false, true);
        /* Materials grid. */
        addContainer(45609, 3, 1, 14, 2, false, true, false, new String[] {});
        addText(45610, "", tda, 0, TEXT, false, true);
        addText(45611, "", tda, 0, TEXT, false, true);
        addText(45612, "", tda, 0, TEXT, false, true);
        addText(45613, "", tda, 0, MUTED, false, true);
        textButton(45614, "Craft", "Craft", tda, 1, 0x8FC485, 130, 24);

        /* Tier filter buttons. */
        for (int t = 0; t < 3; t++) {
            textButton(45695 + t, "", "Show these tiers", tda, 0, GOLD, 42, 18);
        }

        setChildren(25, rs);
        setBounds(15107, 15, 5, 0, rs);
        setBounds(45615, 22, 12, 1, rs);
        setBounds(15210, 474, 14, 2, rs);
        setBounds(15211, 474, 14, 3, rs);
        setBounds(45602, 30, 15, 4, rs);
        setBounds(45691, 300, 14, 5, rs);
        setBounds(45692, 374, 14, 6, rs);
        setBounds(45616, 27, 35, 7, rs);
        setBounds(45617, 160, 38, 8, rs);
        int child = 9;
        for (int t = 0; t < 3; t++) {
            // Tier buttons sit at x 26, 70 and 114; a 44-pixel pitch for 42-pixel-wide buttons
            // leaves a 2-pixel gap between them.
            setBounds(45695 + t, 26 + t * 44, 40, child++, rs);
        }
        // The list is placed by id here but is only built at the end of the method.
        setBounds(45630, 26, 62, child++, rs);
        setBounds(45604, 166, 40, child++, rs);
        setBounds(45605, 166, 58, child++, rs);
        setBounds(45618, 166, 72, child++, rs);
        // The container sits 4 pixels right of and 2 pixels below the well, which is placed at
        // (166, 72).
        setBounds(45606, 170, 74, child++, rs);
        setBounds(45607, 166, 150, child++, rs);
        setBounds(45608, 166, 168, child++, rs);
        setBounds(45609, 170, 180, child++, rs);
        setBounds(45610, 166, 218, child++, rs);
        setBounds(45611, 166, 232, child++, rs);
        setBounds(45612, 166, 246, child++, rs);
        setBounds(45613, 166, 276, child++, rs);
        setBounds(45614, 360, 270, child++, rs);

        /* Scrolling list of 60 selectable rows. */
        RSInterface list = addInterface(45630);
        list.width = 128;
        list.height = 230;
        // Sixty 20-pixel rows take 1200 pixels; scrollMax is 4 more than that, shown through a
        // 230-pixel visible height.
        list.scrollMax = 1204;
        setChildren(60, list);
        for (int i = 0; i < 60; i++) {
            // Row ids run 45631-45690, ending just below 45691, the id already used for the Craft
            // category button.
            int nameId = 45631 + i;
            addHoverText(nameId, "", "Select", tda, 1, GOLD, false, true, 126);
            // This reads the entry just stored by addHoverText and overrides its hover colour.
            // Rows sit at y = i * 20, so row 59 lands at 1180.
            interfaceCache[nameId].textHoverColor = 0xFFFFFF;
            clickHeight(nameId, 20);
            setBounds(nameId, 2, i * 20, i, list);
        }
    }
}
