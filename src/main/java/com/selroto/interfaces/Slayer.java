/*
 * Builds the definitions for a group of slayer screens: a main page with four tab buttons, a duo
 * information page, a task list, a purchase confirmation, a reward store and a scrolling unlock
 * grid. Each builder creates its root with addTabInterface, registers components through the
 * inherited add helpers, then sets a child count and places each child by index with an x and y
 * offset. Most builders do not create their own header. Instead they copy the close button, tab
 * buttons, tab labels and a few texts from interfaceCache[46700].children, so slayerMain has to
 * run before them. Many text components start empty or hold sample strings.
 */
package com.selroto.interfaces;

import com.selroto.RSInterface;
import com.selroto.TextDrawingArea;

import osv.awt.Color;

/**
 * Holds only static builders and no fields of its own. Everything it produces goes through the
 * RSInterface helpers and interfaceCache.
 */
public class Slayer extends RSInterface {

    /**
     * The order matters. slayerMain fills the children of 46700, and every builder after it reads
     * from that array by position.
     */
    public static void decode(TextDrawingArea[] tda){
        slayerMain(tda);
        slayerDuo(tda);
        slayerTasks(tda);
        slayerConfirm(tda);
        slayerReward(tda);
        slayerUnlock(tda);
    }

    private static void slayerMain(TextDrawingArea[] tda){
        // Ids are counted up from 46701, and each add call takes the next one. The child list
        // below names these ids literally, so inserting or removing an add call shifts every later
        // id and misplaces the layout.
        RSInterface rsi = addTabInterface(46700);
        int id=46701;
        addSprite(id++, 895);
        newHoverButton(id++, 252, 253, "Close", 1, 0xFFFFFF, "");
        // Java evaluates arguments left to right, so this call takes 46703 for the component and
        // passes 46704 as its last argument. Only 46703 is placed as a child.
        addHoveredButton(id++,25,16,16,id++);
        addText(id++, "", 0xFF9933, true, true, -1, tda, 2);
        // These four buttons share parent 46700, sprites 397/398 and setting 710. They differ only
        // in tooltip and in the value 0 to 3 they pass.
        addConfigButton(id++, 46700, 397, 398, 103, 28, "View main tab", 0, 5, 710, false);
        addConfigButton(id++, 46700, 397, 398, 103, 28, "View duo tab", 1, 5, 710, false);
        addConfigButton(id++, 46700, 397, 398, 103, 28, "View task tab", 2, 5, 710, false);
        addConfigButton(id++, 46700, 397, 398, 103, 28, "View reward tab", 3, 5, 710, false);
        addText(id++, "Main", 0xFF9933, true, true, -1, tda, 2);
        addText(id++, "Duo", 0xFF9933, true, true, -1, tda, 2);
        addText(id++, "Unlocks", 0xFF9933, true, true, -1, tda, 2);
        addText(id++, "Store", 0xFF9933, true, true, -1, tda, 2);
        // This is id 46714. It is child 12 here and is copied into each tabbed page at the same
        // position.
        addText(id++, "58", 0xFF9933, true, true, -1, tda, 0);
        addText(id++, "", 0xFF981F, true, true, -1, tda, 0);
        addText(id++, "</col>Name: <col=FFB200>Fire giant x 245", 0xFF981F, true, true, -1, tda, 0);
        addText(id++, "", 0xFF981F, true, true, -1, tda, 0);
        addText(id++, "", 0xFF981F, true, true, -1, tda, 0);
        addText(id++, "", 0xFF9933, true, true, -1, tda, 2);
        addText(id++, "", 0xFF9933, true, true, -1, tda, 2);
        // Skipping this id keeps 46722 onward in line with the literal ids in the child list.
        id++; // 46721 is left unused
        // This is 46722. The next call takes 46723 and passes 46724, so id resumes at 46725 for
        // Block Task and then at 46728.
        newHoverButton(id++, 397, 398, "Cancel Task", 1, 0xFFFFFF,"");
        addHoveredButton(id++, 398, 118, 32, id++);
        newHoverButton(id++, 397, 398, "Block Task", 1, 0xFFFFFF,"");
        addHoveredButton(id++, 398, 118, 32, id++);
        // This is 46728. It differs from the texts around it only by the false first flag.
        addText(id++, "", 0xFF9933, false, true, -1, tda, 0);
        addText(id++, "", 0xFF9933, true, true, -1, tda, 1);
        addText(id++, "", 0xFF9933, true, true, -1, tda, 1);
        addText(id++, "", 0xFF9933, true, true, -1, tda, 1);
        // Ids 46732 to 46734 use sprite -1. They sit at y 193 to 196, just above the three font-1
        // texts at y 199.
        addSprite(id++, -1);
        addSprite(id++, -1);
        addSprite(id++, -1);
        addText(id++, "", 0xFF981F, true, true, -1, tda, 0);
        addText(id++, "", 0xFF981F, true, true, -1, tda, 0);
        addText(id++, "3", 0xFF981F, true, true, -1, tda, 0);
        addText(id++, "4", 0xFF981F, true, true, -1, tda, 0);
        addText(id++, "5", 0xFF981F, true, true, -1, tda, 0);
        addText(id++, "6", 0xFF981F, true, true, -1, tda, 0);
        addText(id++, "", 0xFF981F, true, true, -1, tda, 0);
        // This call has no increment, so the last id used is 46742.
        addText(id, "", 0xFF981F, true, true, -1, tda, 0);

        // The count must equal the number of child calls, indices 0 to 38. Other builders read
        // indices 1, 2, 4 to 12, 37 and 38 by position, so reordering these entries changes what
        // those pages show.
        rsi.totalChildren(39);
        rsi.child(0, 46701, 8, 7);
        rsi.child(1, 46702, 468, 13);
        // The hover layer 46703 sits at the same spot as the close button 46702. 46704 is not
        // placed.
        rsi.child(2, 46703, 468, 13);
        rsi.child(3, 46705, 255, 13);
        rsi.child(4, 46706, 18, 43);
        rsi.child(5, 46707, 106, 43);
        rsi.child(6, 46708, 190, 43);
        rsi.child(7, 46709, 277, 43);
        rsi.child(8, 46710, 57, 44);
        rsi.child(9, 46711, 149, 44);
        rsi.child(10, 46712, 234, 44);
        rsi.child(11, 46713, 319, 44);
        rsi.child(12, 46714, 465, 46);
        rsi.child(13, 46715, 50, 50);
        rsi.child(14, 46716, 145, 132);
        rsi.child(15, 46717, 190, 100);
        rsi.child(16, 46718, 190, 120);
        rsi.child(17, 46719, 49, 191);
        rsi.child(18, 46720, 49, 191);
        rsi.child(19, 46722, 293, 127);
        rsi.child(20, 46723, 293, 127);
        rsi.child(21, 46725, 394, 127);
        rsi.child(22, 46726, 394, 127);
        // This places 46750, which is only created a few lines below. The entry stores the id, at
        // offset -1, -14.
        rsi.child(23, 46750, -1,-14);
        rsi.child(24, 46728, 343, 79);
        rsi.child(25, 46729, 115, 199);
        rsi.child(26, 46730, 260, 199);
        rsi.child(27, 46731, 405, 199);
        rsi.child(28, 46732, 55, 196);
        rsi.child(29, 46733, 200, 195);
        rsi.child(30, 46734, 345, 193);
        rsi.child(31, 46735, 190, 140);
        rsi.child(32, 46736, 110, 153);
        rsi.child(33, 46737, 80, 77);
        rsi.child(34, 46738, 190, 77);
        rsi.child(35, 46739, 300, 77);
        rsi.child(36, 46740, 420, 77);
        rsi.child(37, 46741, 460, 14);
        rsi.child(38, 46742, 460, 14);

        // This builds the overlay 46750 from ids 46751 to 46764, in the same order as its child
        // list.
        RSInterface rsi2 = addTabInterface(46700+50);
        id = 46751;
        addText(id++, "Cancel Task", 0xFF9933, false, true, -1, tda, 1);
        addText(id++, "Block Task", 0xFF9933, false, true, -1, tda, 1);
        // Six identical hover texts go in one column at x 384, at y 186 + 22·k for k = 0 to 5.
        addHoverText(id++,"Unblock task","Unblock task",tda,0,0xFF9900,true,true,57);
        addHoverText(id++,"Unblock task","Unblock task",tda,0,0xFF9900,true,true,57);
        addHoverText(id++,"Unblock task","Unblock task",tda,0,0xFF9900,true,true,57);
        addHoverText(id++,"Unblock task","Unblock task",tda,0,0xFF9900,true,true,57);
        addHoverText(id++,"Unblock task","Unblock task",tda,0,0xFF9900,true,true,57);
        addHoverText(id++,"Unblock task","Unblock task",tda,0,0xFF9900,true,true,57);
        // Six plain texts share those six rows at x 254. Only the first two are seeded, with "1"
        // and "2".
        addText(id++, "1", tda, 1, 0xffffff, true, true);
        addText(id++, "2", tda, 1, 0xffffff, true, true);
        addText(id++, "", tda, 1, 0xffffff, true, true);
        addText(id++, "", tda, 1, 0xffffff, true, true);
        addText(id++, "", tda, 1, 0xffffff, true, true);
        addText(id, "", tda, 1, 0xffffff, true, true);
        rsi2.totalChildren(14);
        // From here id is reused as the child index, running 0 to 13.
        id = 0;
        rsi2.child(id++,46751,303,142);
        rsi2.child(id++,46752,410,142);
        rsi2.child(id++,46753,384,186);
        rsi2.child(id++,46754,384,208);
        rsi2.child(id++,46755,384,230);
        rsi2.child(id++,46756,384,252);
        rsi2.child(id++,46757,384,274);
        rsi2.child(id++,46758,384,296);
        rsi2.child(id++,46759,254,186);
        rsi2.child(id++,46760,254,208);
        rsi2.child(id++,46761,254,230);
        rsi2.child(id++,46762,254,252);
        rsi2.child(id++,46763,254,274);
        rsi2.child(id,46764,254,296);
    }

    private static void slayerDuo(TextDrawingArea[] tda){
        RSInterface rsi = addTabInterface(46800);
        int id=46801;
        addSprite(id++, 892);
        addText(id++, "", 0xFF9933, true, true, -1, tda, 2);
        addText(id++, "What is duo slayer?", 0xFF981F, true, true, -1, tda, 1);
        // In Java source, \\n stores a backslash followed by n, not a newline character.
        addText(id++, "Duo-slayer is when you team up with a partner of your choice to complete \\na slayer assignment.", 0xFF9933, true, true, -1, tda, 0);
        addText(id++, "How to partner up with someone?", 0xFF981F, true, true, -1, tda, 1);
        addText(id++, "Finding a partner is easy! Simply ensure that both you and your partner has no\\nactive slayer assignment. Then, use an enchanted gem on them. They will\\nreceive an invitation of your partner request.", 0xFF9933, true, true, -1, tda, 0);
        addText(id++, "How to cancel/assign duo tasks?", 0xFF981F, true, true, -1, tda, 1);
        addText(id++, "Once you have a partner, simply go to the main slayer tab and request an assignment.\\nYou can cancel your received task by clicking on the cancel button.", 0xFF9933, true, true, -1, tda, 0);
        addText(id++, "Other information:", 0xFF981F, true, true, -1, tda, 1);
        addText(id++, "Tasks will be assigned only if both you and your partner have them unlocked.\\nExperience and points will be split between you and your partner.\\nTo remove a partner simply click on the cancel button in the main tab.", 0xFF9933, true, true, -1, tda, 0);
        addText(id++, "Current partner: None", 0xFF0000, true, true, -1, tda, 0);

        // There are 24 children. Indices 0 and 3 are this page's own sprite and title, indices 1,
        // 2 and 4 to 14 are copied from the main page, and indices 15 to 23 are 46803 to 46811.
        rsi.totalChildren(24);
        id=46801;
        rsi.child(0, id++, 8, 7);
        // children[1] of 46700 is the close button 46702, and children[2] is its hover layer
        // 46703.
        rsi.child(1, interfaceCache[46700+0].children[1], 468, 13);
        rsi.child(2, interfaceCache[46700+0].children[2], 468, 13);
        rsi.child(3, id++, 255, 13);
        rsi.child(4, interfaceCache[46700+0].children[4], 18, 43);
        rsi.child(5, interfaceCache[46700+0].children[5], 106, 43);
        rsi.child(6, interfaceCache[46700+0].children[6], 190, 43);
        rsi.child(7, interfaceCache[46700+0].children[7], 277, 43);
        rsi.child(8, interfaceCache[46700+0].children[8], 57, 44);
        rsi.child(9, interfaceCache[46700+0].children[9], 149, 44);
        rsi.child(10, interfaceCache[46700+0].children[10], 234, 44);
        rsi.child(11, interfaceCache[46700+0].children[11], 319, 44);
        rsi.child(12, interfaceCache[46700+0].children[12], 465, 46);
        // children[37] and children[38] are texts 46741 and 46742, placed at the same 460, 14 as
        // on the main page.
        rsi.child(13, interfaceCache[46700+0].children[37], 460, 14);
        rsi.child(14, interfaceCache[46700+0].children[38], 460, 14);
        // Headings and bodies alternate here, each body 15 px below its heading, with larger gaps
        // between pairs.
        rsi.child(15, id++, 255, 85);
        rsi.child(16, id++, 255, 100);
        rsi.child(17, id++, 255, 125);
        rsi.child(18, id++, 255, 140);
        rsi.child(19, id++, 255, 175);
        rsi.child(20, id++, 255, 190);
        rsi.child(21, id++, 255, 215);
        rsi.child(22, id++, 255, 230);
        // There is no increment here, so the last child is 46811.
        rsi.child(23, id, 255, 275);
    }

    private static void slayerUnlock(TextDrawingArea[] tda){
        // Only the sprite 46901 and the title 46902 are built before the child list. The grid
        // 46910 is built afterwards.
        RSInterface rsi = addTabInterface(46900);
        int id=46901;
        addSprite(id++, 892);
        addText(id++, "", 0xFF9933, true, true, -1, tda, 2);
        rsi.totalChildren(16);
        id=0;
        int id2 = 46901;
        rsi.child(id++, id2++, 8, 7);
        rsi.child(id++, interfaceCache[46700+0].children[1], 468, 13);
        rsi.child(id++, interfaceCache[46700+0].children[2], 468, 13);
        rsi.child(id++, id2++, 255, 13);
        rsi.child(id++, interfaceCache[46700+0].children[4], 18, 43);
        rsi.child(id++, interfaceCache[46700+0].children[5], 106, 43);
        rsi.child(id++, interfaceCache[46700+0].children[6], 190, 43);
        rsi.child(id++, interfaceCache[46700+0].children[7], 277, 43);
        rsi.child(id++, interfaceCache[46700+0].children[8], 57, 44);
        rsi.child(id++, interfaceCache[46700+0].children[9], 149, 44);
        rsi.child(id++, interfaceCache[46700+0].children[10], 234, 44);
        rsi.child(id++, interfaceCache[46700+0].children[11], 319, 44);
        rsi.child(id++, interfaceCache[46700+0].children[12], 465, 46);
        // This child is the scroll area 46910, created below, offset to x -70.
        rsi.child(id++, 46900+10, -70, 72);
        rsi.child(id++, interfaceCache[46700+0].children[37], 460, 14);
        rsi.child(id, interfaceCache[46700+0].children[38], 460, 14);

        RSInterface rsi2 = addTabInterface(46900+10);
        rsi2.scrollPosition = 0;
        rsi2.contentType = 0;
        rsi2.width = 545;
        rsi2.height = 230;
        // There are 40 slots at two per row, giving 20 rows. Rows are 78 px apart, so 20 × 78 =
        // 1560.
        rsi2.scrollMax = 20 * 78;
        int totalNpcs = 40;
        int containers = 6;
        // Each slot uses 6 components, so 40 slots need 240 children.
        int totalSub = totalNpcs*containers;
        rsi2.totalChildren(totalSub);
        int index=0;
        id=0;
        // i advances by 6, so each slot owns a block of 6 ids. For example, i = 30 gives slot 5,
        // column 1 and row 2, so xOffset is 300 and yOffset is 156. Its button id is 46941, placed
        // at x 317, y 156.
        for(int i=0;i<totalSub;i+=containers) {
            int slot = i / containers;
            int column = slot % 2;
            int row = slot / 2;
            int xOffset = column * 300;
            int yOffset = row * 78;
            // The blocks run from 46911 up to 46916 + 234 = 47150, and none of them overlap.
            int buttonId = 46911 + i;
            int nameId = 46912 + i;
            int taskId = 46913 + i;
            int costsId = 46914 + i;
            int toggleId = 46915 + i;
            int containerId = 46916 + i;

            addButton(buttonId, 897, "Purchase");
            addText(nameId, "Task", 0xFF9933, false, true, 52, tda, 3);
            addText(taskId, "Hello, this is a description of the fucking \\ntask lmao.",0xFF981F, false, true, 52, tda, 0);
            addText(costsId, "5 points",0xFFFFFF, false, true, 52, tda, 0);
            // Each slot's toggle gets its own setting. index runs from 0 to 39, so the settings
            // are 560 to 599.
            addConfigButton(toggleId, 46900,234, 235, 15, 15, "", 0, 5, 560+index, false);
            addContainer(containerId, 3,30,10,7, false, new String[]{null, null, null, null, null});

            // Column 0 and column 1 use different inner offsets. For example, the button is at x
            // 90 in column 0 but at 300 + 17 = 317 in column 1.
            rsi2.child(id++, buttonId, column == 0 ? xOffset+90 : xOffset+17, yOffset);
            rsi2.child(id++, nameId, column == 0 ? xOffset+150 : xOffset+74, yOffset+13);
            rsi2.child(id++, taskId, column == 0 ? xOffset+95 : xOffset+20, yOffset+36);
            rsi2.child(id++, costsId, column == 0 ? xOffset+250 : xOffset+174, yOffset+5);
            rsi2.child(id++, toggleId,column == 0 ? xOffset+130 : xOffset+55, yOffset+16);
            rsi2.child(id++, containerId, column == 0 ? xOffset+95 : xOffset+20, yOffset);
            index++;
        }
    }

    private static void slayerReward(TextDrawingArea[] tda){
        // Builds the store page from its own sprite, title and item container, plus the shared
        // header copied from the main page.
        RSInterface rsi = addTabInterface(46500);
        int id=46501;
        addSprite(id++, 892);
        addText(id++, "", 0xFF9933, true, true, -1, tda, 2);
        // This is 46503, with three actions: Value, Buy 1 and Buy 10. It is placed as child 13 at
        // 45, 85.
        addContainer(id++, 8,10,22,25, false, new String[]{"Value","Buy 1","Buy 10"});
        rsi.totalChildren(16);
        id=46501;
        rsi.child(0, id++, 8, 7);
        rsi.child(1, interfaceCache[46700+0].children[1], 468, 13);
        rsi.child(2, interfaceCache[46700+0].children[2], 468, 13);
        rsi.child(3, id++, 255, 13);
        rsi.child(4, interfaceCache[46700+0].children[4], 18, 43);
        rsi.child(5, interfaceCache[46700+0].children[5], 106, 43);
        rsi.child(6, interfaceCache[46700+0].children[6], 190, 43);
        rsi.child(7, interfaceCache[46700+0].children[7], 277, 43);
        rsi.child(8, interfaceCache[46700+0].children[8], 57, 44);
        rsi.child(9, interfaceCache[46700+0].children[9], 149, 44);
        rsi.child(10, interfaceCache[46700+0].children[10], 234, 44);
        rsi.child(11, interfaceCache[46700+0].children[11], 319, 44);
        rsi.child(12, interfaceCache[46700+0].children[12], 465, 46);
        rsi.child(13, id++, 45, 85);
        rsi.child(14, interfaceCache[46700+0].children[37], 460, 14);
        rsi.child(15, interfaceCache[46700+0].children[38], 460, 14);
    }


    public static void slayerConfirm(TextDrawingArea[] tda){
        // Unlike the other builders, this one is public. Its page copies only the close button
        // from the main page, not the tab buttons.
        RSInterface rsi = addTabInterface(46400);
        int id=46401;
        addSprite(id++, 896);
        addText(id++, "", 0xFF9933, true, true, -1, tda, 2);
        addText(id++, "Reward name", 0xFF9933, true, true, -1, tda, 1);
        addText(id++, "Description of the poop", 0xFF981F, true, true, -1, tda, 0);
        addText(id++, "Pay 1000 points?", 0xFF0000, true, true, -1, tda, 1);

        newHoverButton(id++, 397, 398, "Go back", 1, 0xFFFFFF,"");
        // This takes 46407 and passes 46408. Confirm then takes 46409, and 46410 passes 46411.
        addHoveredButton(id++, 398, 118, 32, id++);
        newHoverButton(id++, 397, 398, "Confirm", 1, 0xFFFFFF,"");
        addHoveredButton(id++, 398, 118, 32, id++);
        addText(id++, "Return", Color.RED.getRGB(), true, true, -1, tda, 1);
        addText(id++, "Confirm", Color.GREEN.getRGB(), true, true, -1, tda, 1);
        addContainer(id++, 8,10,22,25, false, new String[]{});

        // There are 14 children. 46408 and 46411 are never placed.
        rsi.totalChildren(14);
        id=46401;
        rsi.child(0, id++, 8, 7);
        rsi.child(1, id++, 255, 11);
        rsi.child(2, interfaceCache[46700+0].children[1], 468, 13);
        rsi.child(3, interfaceCache[46700+0].children[2], 468, 13);
        rsi.child(4, id++, 255, 135);
        rsi.child(5, id++, 255, 160);
        rsi.child(6, id++, 255, 195);
        rsi.child(7, id++, 142, 247);
        // id is 46407 here, so the hover layer overlaps Go back at 142, 247.
        rsi.child(8, id, 142, 247);
        // From here the ids are literal. 46412 and 46413 are the labels Return and Confirm, and
        // 46414 is the container.
        rsi.child(9, 46409, 259, 247);
        rsi.child(10, 46410, 259, 247);
        rsi.child(11, 46412, 185, 247);
        rsi.child(12, 46413, 300, 247);
        rsi.child(13, 46414, 185, 95);
    }

        private static void slayerTasks(TextDrawingArea[] tda){
                // Builds a header and a scroll list of 15 rows. Each row has a background sprite
                // and three texts.
                RSInterface rsi = addTabInterface(46300);
                int id=46301;
                addSprite(id++, 479);
                addText(id++, "Available Slayer Tasks", 0xFF9933, true, true, -1, tda, 2);
                newHoverButton(id++, 71, 72, "Return to main menu", 1, 0xFFFFFF, "");
                // This takes 46304 and passes 46305, so the column headers start at 46306.
                addHoveredButton(id++, 72, 16, 16, id++);
                addText(id++, "Name:", 0xFF9933, true, true, -1, tda, 0);
                addText(id++, "Combat\\nLevel:", 0xFF9933, true, true, -1, tda, 0);
                addText(id++, "Slayer Level\\nRequired:", 0xFF9933, true, true, -1, tda, 0);
                addText(id++, "", 0xFF9933, true, true, -1, tda, 0);

                // There are 11 children. 46305 is never placed.
                rsi.totalChildren(11);
                id = 0;
                int id2=46301;
                rsi.child(id++, id2++, 116, 35);
                rsi.child(id++, id2++, 245, 45);
                rsi.child(id++, interfaceCache[46700+0].children[1], 365, 44);
                rsi.child(id++, interfaceCache[46700+0].children[2], 365, 44);
                rsi.child(id++, id2++, 348, 44);
                rsi.child(id++, id2, 348, 44);
                rsi.child(id++, 46306, 160, 85);
                rsi.child(id++, 46307, 268, 80);
                rsi.child(id++, 46308, 328, 80);
                // 46320 is the scroll list, created below.
                rsi.child(id++, 46320, 138, 105);
                rsi.child(id, 46309, 245, 60);

                int totalNpcs = 15;
                int containers = 4;
                int totalSub = totalNpcs*containers;
                RSInterface rsi2 = addTabInterface(46300+20);
                rsi2.scrollPosition = 0;
                rsi2.contentType = 0;
                rsi2.width = 218;
                rsi2.height = 177;
                // 1 + 15 × 25 = 376, which matches the value yTracker reaches after the last row.
                rsi2.scrollMax = 1 + totalNpcs * 25;
                rsi2.totalChildren(totalSub);
                id=0;
                int yTracker = 1;
                // Each pass takes ids 46321 + i to 46324 + i. For example, i = 8 is row 2, which
                // uses ids 46329 to 46332 at yTracker 51.
                for(int i=0;i<totalSub;i+=containers) {
                        int imageId = 46321 + i;
                        int npcNameId = 46322 + i;
                        int cbLevelId = 46323 + i;
                        int slvlId = 46324 + i;

                        addSprite(imageId, 480 );
                        addText(npcNameId, "", tda, 0, 0xDE8B0D, false, true);
                        addText(cbLevelId, "", tda, 0, 0xDE8B0D, true, true);
                        addText(slvlId, "", tda, 0, 0xDE8B0D, true, true);

                        // The name text sits 8 px below the row's top. The two centred texts line
                        // up under the Combat and Slayer column headers.
                        rsi2.child(id++, imageId, 0,yTracker);
                        rsi2.child(id++, npcNameId, 3,yTracker+8);
                        rsi2.child(id++, cbLevelId, 129,yTracker+8);
                        rsi2.child(id++, slvlId, 185,yTracker+8);

                        yTracker+=25;
                }


        }

}
