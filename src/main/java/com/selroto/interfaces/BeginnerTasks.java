/*
 * Builds beginner tasks interface 25000: a header sprite, title and information text, close, claim
 * and skip buttons, and scroll layer 25020 holding 100 task rows. The root has eight fixed
 * children. The list's 500 children are added kind by kind, with one loop per kind.
 */
package com.selroto.interfaces;

import com.selroto.DrawLine;
import com.selroto.RSInterface;
import com.selroto.TextDrawingArea;

import osv.awt.Color;

public class BeginnerTasks extends RSInterface {

	public static void decode(TextDrawingArea[] tda) {
		beginnerTasks(tda);
	}

	public static void beginnerTasks(TextDrawingArea[] tda) {
		RSInterface rsi = addInterface(25000);
		setChildren(8, rsi);
		addSprite(25001, 1111);
		setBounds(25001, 45, 30, 0, rsi);
		addText(25002, "Beginner Tasks", tda, 3, 0xE68A00, true, true);
		setBounds(25002, 250, 38, 1, rsi);
		addText(25003, "Information", tda, 2, 0xE68A00, true, true);
		setBounds(25003, 375, 65, 2, rsi);
		// Close button
		newHoverButton(47405, 252, 253, "Close", 1, 0xffffff, "");
		setBounds(47405, 427, 36, 3, rsi);
		addText(25004, "", tda, 0, 0xE68A00, true, true);
		setBounds(25004, 370, 90, 4, rsi);
		// Claim button
		newHoverButton(25005, 1112, 1113, "Claim", 1, Color.GREEN.getRGB(), "Claim");
		setBounds(25005, 300, 260, 5, rsi);
		// Skip button
		newHoverButton(25006, 1112, 1113, "Skip current task", 1, Color.RED.getRGB(), "Skip");
		setBounds(25006, 377, 260, 6, rsi);
		
		/* Scrollable task list */
		setBounds(25020, 55, 65, 7, rsi);
		RSInterface dt = addTabInterface(25020);
        dt.scrollPosition = 0;
        dt.contentType = 0;
		dt.width = 224;
		dt.height = 226;
		// Rows are 85 px apart, so 100 rows span 8500 px, and scrollMax allows one pixel more.
		dt.scrollMax = 100 * 85 + 1;
		// Child indices are grouped by kind, not by row: 0-99 sprites, 100-199 lines, 200-299
		// items, 300-399 backgrounds and 400-499 texts, each loop adding its base to row.
		dt.totalChildren(500); // 100 rows, 5 children each
		// Offsets within one 85 px row are: background at 0 (84 tall), text at 10, sprite at 35,
		// item at 37 and divider line at 85. Each later row adds 85 to all of them.
		int spriteY = 35;
		int lineY = 85;
		int itemY = 37;
		int backgroundY = 0;
		int textY = 10;
		for (int row = 0; row < 100; row++) {
			int id = 25021 + row;
			addSprite(id, 965);
			setBounds(id, 90, spriteY, row, dt);
			spriteY += 85;
		}
		for (int row = 0; row < 100; row++) {
			int id = 25121 + row;
			new DrawLine(id, 460, 0xFFFFFF, 150, DrawLine.LineType.HORIZONTAL);
			setBounds(id, 0, lineY, row + 100, dt);
			lineY += 85;
		}
		for(int row = 0; row < 100; row++) {
			int id = 25221 + row;
			addItem(id, true);
			setBounds(id, 94, itemY, row + 200, dt);
			itemY += 85;
		}
		for(int row = 0; row < 100; row++) {
			int id = 25321 + row;
			addRectangle(id, 230, 84, Color.GRAY.getRGB(), 200, true);
			setBounds(id, 0, backgroundY, row + 300, dt);
			backgroundY += 85;
		}
		for(int row = 0; row < 100; row++) {
			int id = 25421 + row;
			addText(id, "", tda, 3, Color.WHITE.getRGB(), true, true);
			setBounds(id, 110, textY , row + 400, dt);
			textY += 85;
		}
	}
}
