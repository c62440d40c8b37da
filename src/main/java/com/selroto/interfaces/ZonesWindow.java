/*
 * Builds the donator zones window, interface ID. It has a title, a detail column of seven text
 * lines, a progress bar, a notice text, a teleport button and a back button, beside a list of nine
 * select buttons. Its 20 child slots are handed out in order by the counter c. The list 45830 is
 * placed in slot 18 before it is created with its own nine slots.
 */
package com.selroto.interfaces;

import com.selroto.RSInterface;
import com.selroto.TextDrawingArea;

public class ZonesWindow extends RSInterface {

    public static final int ID = 45800;

    static final int PANEL  = 0x2A2140;
    static final int LINE   = 0x2B8C99;
    static final int GOLD   = 0xFF981F;
    static final int TEXT   = 0xE6DEFF;
    static final int MUTED  = 0xA59DBD;
    static final int BAR    = 0xB89CFF;

    public static void widget(TextDrawingArea[] tda) {
        RSInterface t = addInterface(ID);

        addRectangle(45840, 472, 285, PANEL, 0, true);
        addText(45841, "Donator Zones", tda, 2, GOLD, false, true);
        addRectangle(45842, 464, 1, LINE, 0, true);
        addRectangle(45843, 1, 256, LINE, 0, true);

        int rx = 182;
        addText(45802, "Donator Zones", tda, 2, 0xFFFFFF, false, true);
        // y positions of the seven detail lines
        int[] lineY = {56, 70, 98, 136, 162, 188, 202};
        // Seven detail lines, ids 45804 to 45810, and only the first uses MUTED. lineY must keep
        // seven entries to match both loops.
        for (int i = 0; i < 7; i++) addText(45804 + i, "", tda, 0, i == 0 ? MUTED : TEXT, false, true);

        // The bar starts at 0 and spans from rx to 182 + 300 = 482; it is placed at y 126, between
        // the detail lines at 98 and 136.
        addProgressBar(45844, 0D, 300, 8, "");
        interfaceCache[45844].textColor = BAR;

        addText(45821, "", tda, 0, 0xFF8FA8, false, true);
        textButton(45822, "", "Teleport", tda, 1, 0x8FC485, 110, 24);
        textButton(45845, "< Back", "Back to the teleport menu", tda, 0, 0xC9A7FF, 64, 18);

        setChildren(20, t);
        // Slots 0 to 7 hold the frame and heading, 8 to 14 the detail lines, 15 to 17 the bar,
        // notice and teleport button, and 18 and 19 the list and back button.
        int c = 0;
        setBounds(15107, 15, 5, c++, t);
        setBounds(45840, 22, 12, c++, t);
        setBounds(15210, 474, 14, c++, t);
        setBounds(15211, 474, 14, c++, t);
        setBounds(45841, 30, 15, c++, t);
        setBounds(45842, 27, 33, c++, t);
        setBounds(45843, rx - 6, 36, c++, t);
        setBounds(45802, rx, 38, c++, t);
        for (int i = 0; i < 7; i++) {
            setBounds(45804 + i, rx, lineY[i], c++, t);
        }
        setBounds(45844, rx, 126, c++, t);
        setBounds(45821, rx, 248, c++, t);
        setBounds(45822, rx, 266, c++, t);

        setBounds(45830, 26, 40, c++, t);
        setBounds(45845, 404, 14, c++, t);

        RSInterface list = addInterface(45830);
        list.width = 146;
        list.height = 252;
        setChildren(9, list);
        for (int i = 0; i < 9; i++) {
            int id = 45831 + i;
            textButton(id, "", "Select", tda, 1, TEXT, 144, 25);
            // Buttons are 25 high on a 28 pixel step, so the ninth starts at 224 and ends at 249,
            // inside the list height of 252.
            setBounds(id, 0, i * 28, i, list);
        }
    }
}
