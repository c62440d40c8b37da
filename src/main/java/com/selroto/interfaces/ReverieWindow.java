package com.selroto.interfaces;

import com.selroto.RSInterface;
import com.selroto.TextDrawingArea;

public class ReverieWindow extends RSInterface {

    /**
     * INSIDE_W, INSIDE_H and INSIDE are also read by ReverieHud and SettingsWindow, so changing
     * them moves those panels too.
     */
    public static final int ID = 46100;

    /* Inner panel size and colour, also used by ReverieHud's forge panel. */
    static final int INSIDE_W = 472, INSIDE_H = 285, INSIDE = 0x494034;
    /* x of the right-hand column */
    static final int RIGHT = 266;
    /* How many lines each text strip holds. */
    private static final int PERKS = 5, RECORD = 5, VAULT = 6, REWARDS = 5;

    public static void widget(TextDrawingArea[] tda) {
        RSInterface rsi = addInterface(ID);

        /* --- the shell: inner panel, title and column heads --- */
        addRectangle(46101, INSIDE_W, INSIDE_H, INSIDE, 0, true);
        addText(46102, "The Reverie Trials", tda, 2, 0xFF981F, false, true);
        addText(46103, "Permanent perks", tda, 2, 0xC9A7FF, false, true);
        addText(46104, "Your record", tda, 2, 0xC9A7FF, false, true);
        addText(46105, "Every run gives", tda, 2, 0xC9A7FF, false, true);
        addText(46108, "Last vault", tda, 2, 0xC9A7FF, false, true);

        /* --- left column: permanent perks. Each perk gets a name line and a
         * description line. --- */
        for (int i = 0; i < PERKS; i++) {
            // Perk ids run 46110-46119. More than 5 perks would reach the record ids at 46120.
            addText(46110 + i * 2, "", tda, 1, 0xFF9200, false, true);      //perk name
            addText(46111 + i * 2, "", tda, 0, 0xD8CCEE, false, true);      //perk description
        }

        /* --- right column: record, every-run rewards, last vault --- */
        for (int i = 0; i < RECORD; i++)
            addText(46120 + i, "", tda, 0, 0xFFD27F, false, true);
        // Strips use consecutive ids: record 46120-46124, rewards 46125-46129, vault 46130-46135.
        // Growing one strip overlaps the next.
        for (int i = 0; i < REWARDS; i++)
            addText(46125 + i, "", tda, 0, 0xFFD27F, false, true);
        for (int i = 0; i < VAULT; i++)
            addText(46130 + i, "", tda, 0, 0xFFD27F, false, true);

        /* --- actions --- */
        textButton(46106, "Start the trial", "Start the trial", tda, 2, 0x8FC485, 120, 20);
        textButton(46107, "Close", "Close", tda, 2, 0xFF981F, 50, 20);

        int c = 0;
        // 4 shell + title + 4 heads + 2 per perk + record, rewards and vault lines + 2 buttons =
        // 37. This must be updated whenever a strip size changes.
        setChildren(37, rsi);
        setBounds(15107, 15, 5, c++, rsi);
        setBounds(46101, 22, 12, c++, rsi);
        setBounds(15210, 474, 14, c++, rsi);
        setBounds(15211, 474, 14, c++, rsi);
        /* title + the column heads */
        setBounds(46102, 195, 13, c++, rsi);
        setBounds(46103, 30, 38, c++, rsi);
        setBounds(46104, RIGHT, 38, c++, rsi);
        setBounds(46105, RIGHT, 122, c++, rsi);
        setBounds(46108, RIGHT, 206, c++, rsi);
        for (int i = 0; i < PERKS; i++) {//left side
            // Perks are 46px apart, so the last name and description land at y 242 and 258, above
            // the buttons at 272.
            setBounds(46110 + i * 2, 30, 58 + i * 46, c++, rsi);
            setBounds(46111 + i * 2, 30, 74 + i * 46, c++, rsi);
        }
        // Each strip starts 18px under its head at 12px per line. The record ends at y 104, before
        // the rewards head at 122.
        for (int i = 0; i < RECORD; i++)
            setBounds(46120 + i, RIGHT, 56 + i * 12, c++, rsi);
        for (int i = 0; i < REWARDS; i++)
            setBounds(46125 + i, RIGHT, 140 + i * 12, c++, rsi);
        for (int i = 0; i < VAULT; i++)
            setBounds(46130 + i, RIGHT, 224 + i * 12, c++, rsi);
        setBounds(46106, 30, 272, c++, rsi);
        setBounds(46107, 180, 272, c++, rsi);
    }
}
