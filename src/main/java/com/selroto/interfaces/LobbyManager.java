/*
 * Builds the raid lobby window at id 63000: a sprite backdrop, two rectangles, title, leader and
 * participant headings, close and refresh buttons, invite and kick name fields on the left, and 24
 * blank participant lines. Unlike the other windows it places children with child(index, id, x,
 * y), counting through cc, and nearly all ids are offsets from id.
 */
package com.selroto.interfaces;

import com.selroto.RSInterface;
import com.selroto.TextDrawingArea;

/**
 * Chambers of Xeric raid-lobby manager.
 */
public class LobbyManager extends RSInterface {
    public static void decode(TextDrawingArea[] tda) {
        lobbyManager(tda);
    }

    public static void lobbyManager(TextDrawingArea[] tda) {
        int textColor = 0xFF9933;
        int id = 63000;
        RSInterface main = addInterface(id);
        // 38 children: 14 fixed elements plus 24 participant lines with ids 63014 to 63037.
        setChildren(38, main);
        int cc = 0;
        addSprite(id + 1, 937);
        main.child(cc++, id + 1, 50, 40);
        addRectangle(id + 2, 245, 50, 0x4D4D4D, 210, true);
        main.child(cc++, id + 2, 195, 55);
        addRectangle(id + 3, 245, 160, 0xFFD700, 230, true);
        main.child(cc++, id + 3, 195, 110);
        // This addText overload takes the colour before the font array and index, unlike the one
        // used for id + 8.
        addText(id + 4, "Chambers Of Xeric Lobby", textColor, true, true, -1, tda, 2);
        main.child(cc++, id + 4, 320, 60);
        addText(id + 5, "Leader:", textColor, true, true, -1, tda, 2);
        main.child(cc++, id + 5, 320, 82);
        addText(id + 6, "Participants:", textColor, true, true, -1, tda, 2);
        main.child(cc++, id + 6, 320, 115);
        // The close button 80007 lies outside the id + n range used by the rest of the window.
        newHoverButton(80007, 24, 25, "Close", 1, 0xFFFFFF, "");
        main.child(cc++, 80007, 429, 46);
        addText(id + 7, "Options:", textColor, true, true, -1, tda, 2);
        main.child(cc++, id + 7, 118, 50);
        addText(id + 8, "Invite Player", tda, 1, textColor, true, true);
        main.child(cc++, id + 8, 118, 75);
        // Both name fields get the pattern [A-Za-z0-9 .,], meaning letters, digits, space, period
        // and comma.
        addInputField(id + 9, 30, 0xFF981F, "Enter player name", 120, 30, false, false, "[A-Za-z0-9 .,]");
        main.child(cc++, id + 9, 60, 94);
        addText(id + 10, "Kick Player", tda, 1, textColor, true, true);
        main.child(cc++, id + 10, 118, 135);
        addInputField(id + 11, 30, 0xFF981F, "Enter player name", 120, 30, false, false, "[A-Za-z0-9 .,]");
        main.child(cc++, id + 11, 60, 154);
        newHoverButton(id + 12, 71, 72, "Refresh", 1, 0xFFFFFF, "");
        main.child(cc++, id + 12, 410, 46);
        addText(id + 13, "Once you have gathered\\nyour crew, you can start\\nthe raid by\\nentering the @red@dungeon.", tda, 0, textColor, true, true);
        main.child(cc++, id + 13, 119, 210);
        int columnX = 160;
        int rowY = 135;
        // 24 participant lines in three columns of 8. columnX starts at 160 and is bumped at i == 0,
        // so the columns are at x 240, 320 and 400, with rows at y 135 to 240 in steps of 15.
        for (int i = 0; i < 24; i++) {
            // For i = 8 this moves to x 320 and resets the row to 135.
            if (i % 8 == 0) {
                columnX += 80;
                rowY = 135;
            }
            addText(id + 14 + i, "", tda, 1, textColor, true, true);
            main.child(cc++, id + 14 + i, columnX, rowY);
            rowY += 15;
        }
    }
}
