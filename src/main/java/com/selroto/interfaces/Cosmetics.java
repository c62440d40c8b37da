/*
 * Builds the cosmetics window 45900, an inventory overlay 62900 and a standalone hover button
 * 45909. Each row of SLOTS drives both a one-slot container with a "Remove" option and a
 * background sprite drawn 2 pixels up and left of that container. widget reads interface 1644 from
 * interfaceCache for most backgrounds, so that entry must exist before the call or indexing it
 * throws. The inventory overlay copies its position and padding from interface 3822 when that
 * interface has children, and otherwise falls back to (16, 8).
 */
package com.selroto.interfaces;

import com.selroto.RSInterface;
import com.selroto.TextDrawingArea;

public class Cosmetics extends RSInterface {

    public static final int ID = 45900;
    public static final int INV_ID = 62900;
    public static final int INV_CONTAINER = 62901;

    /**
     * Each row is {slot index, background reference, x, y}. Slot indices run 0-13 without 11, so
     * the containers use 45910-45923 except 45921, and x is shifted by -318 when placed.
     */
    private static final int[][] SLOTS = {
        { 0,  12, 400, 50 },
        { 1,  13, 360, 90 },
        { 2,  14, 400, 90 },
        { 13, 15, 440, 90 },
        { 3,  16, 345, 130 },
        { 4,  17, 400, 130 },
        { 5,  18, 455, 130 },
        { 7,  19, 400, 170 },
        { 10, 20, 400, 210 },
        { 9,  21, 345, 210 },
        { 12, 22, 455, 210 },
        { 6,  -45940, 345, 170 },
        { 8,  -45941, 455, 170 }
    };

    public static void widget(TextDrawingArea[] tda) {
        RSInterface rsi = addInterface(ID);
        addRectangle(45944, 472, 285, 0x2A2140, 0, true);
        addRectangle(45945, 464, 1, 0x2B8C99, 0, true);
        addRectangle(45946, 1, 256, 0x2B8C99, 0, true);
        addRectangle(45947, 1, 256, 0x2B8C99, 0, true);
        addRectangle(45948, 148, 210, 0x251D3A, 0, true);

        addText(45902, "Cosmetics", tda, 2, 0xFF981F, false, true);
        textButton(45942, "",
            "Show or hide your cosmetics (everyone sees your real gear when hidden)",
            tda, 0, 0xE6DEFF, 130, 18);
        textButton(45943, "", "Take every cosmetic off (into your pack)",
            tda, 0, 0xFF8FA8, 150, 22);
        addSprite(45940, 9540);
        addSprite(45941, 9541);

        for (int[] slot : SLOTS) {
            addContainer(45910 + slot[0], 1, 1, 0, 0, false, false, true,
                new String[] { "Remove" });
        }

        for (int i = 0; i < 8; i++) {
            addText(45930 + i, "", tda, 0, 0xE6DEFF, false, true);
        }

        // 20 + 13 * 2 = 46 children: twelve fixed (0-11), two per slot (12-37) and eight text
        // lines (38-45).
        setChildren(20 + (SLOTS.length * 2), rsi);
        setBounds(15107, 15, 5, 0, rsi);
        setBounds(45944, 22, 12, 1, rsi);
        setBounds(15210, 474, 14, 2, rsi);
        setBounds(15211, 474, 14, 3, rsi);
        setBounds(45945, 27, 35, 4, rsi);
        setBounds(45946, 174, 38, 5, rsi);
        setBounds(45947, 320, 38, 6, rsi);
        setBounds(45948, 24, 44, 7, rsi);
        setBounds(45902, 30, 15, 8, rsi);
        setBounds(45942, 300, 14, 9, rsi);
        setBounds(45943, 330, 268, 10, rsi);
        setBounds(15125, 176, 175, 11, rsi);

        int child = 12;
        for (int[] slot : SLOTS) {
            /* Negative entries name a sprite id directly; others index interface 1644's children. */
            int defSprite = slot[1] < 0 ? -slot[1] : RSInterface.interfaceCache[1644].children[slot[1]];
            setBounds(defSprite, slot[2] - 318, slot[3], child++, rsi);
            setBounds(45910 + slot[0], slot[2] - 316, slot[3] + 2, child++, rsi);
        }
        for (int i = 0; i < 8; i++) {
            // Text lines stack 16 pixels apart at x 328, running from y 44 down to y 156.
            setBounds(45930 + i, 328, 44 + (i * 16), child++, rsi);
        }
    }

    public static void inventory(TextDrawingArea[] tda) {
        RSInterface rsi = addInterface(INV_ID);
        /* Line up with the inventory's grid (interface 3822) when it is available. */
        RSInterface c = addContainer(INV_CONTAINER, 4, 7, 10, 4, false, true, false,
            new String[] { "Wear as cosmetic" });

        RSInterface inv = RSInterface.interfaceCache[3822];
        int x = 16;
        int y = 8;
        // The position is copied only when 3822 is cached and has children. The padding is copied
        // only if that interface's first child is also a type-2 widget.
        if (inv != null && inv.childX != null && inv.childX.length > 0) {
            x = inv.childX[0];
            y = inv.childY[0];
            RSInterface slot = RSInterface.interfaceCache[inv.children[0]];
            if (slot != null && slot.type == 2) {
                c.invSpritePadX = slot.invSpritePadX;
                c.invSpritePadY = slot.invSpritePadY;
            }
        }

        setChildren(1, rsi);
        setBounds(INV_CONTAINER, x, y, 0, rsi);
    }

    public static void button(TextDrawingArea[] tda) {
        addHoverText(45909, "Cosmetics", "Open Cosmetics",
            tda, 1, 0xFF981F, 0xFFFFFF, false, true, 70);
        clickHeight(45909, 16);
    }
}
