/*
 * Drives single interface interactions on one logged-in client that every test shares. Each test
 * opens a window with a chat command, finds a child's box in game pixels through WindowsTest's
 * layout helpers, and turns game pixels into surface taps and drags with Screen's offset and
 * scale. It then checks the outcome through a chat line the server echoes, through the client's
 * interface state, or through colours in a frame drawn after that state arrived. Because the
 * client is shared, a test that opens a side tab closes it again at its end.
 */
package com.selroto.interfaces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.selroto.Client;
import com.selroto.ItemDefinition;
import com.selroto.RSInterface;

import osv.platform.Screen;
import standin.Device;

/** Each kind of interface interaction, from the tap or key to the server's answer or the presented frame. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InteractionsTest {

	/**
	 * Null until the first call to open, which logs in once; every test after that reuses this
	 * client and whatever the earlier tests left open.
	 */
	static Device d;

	@BeforeClass
	public static void servers() throws Exception {
		Device.startServers();
	}

	/**
	 * Opens a main window (-1: none) on the one client of this class, logged in by the first test
	 * that runs; a tap on the chat box first takes the keys from any input field.
	 */
	static void open(int id) throws Exception {
		if (d == null) {
			d = WindowsTest.login("Clicker");
		}
		d.run("tap 300 900");
		WindowsTest.say(d, "::open " + id);
		drawn("window " + id, () -> Client.openInterfaceID == id);
	}

	/** Waits for the data and then for a frame drawn after it came, so no colour is read off the window before. */
	static void drawn(String data, BooleanSupplier condition) throws InterruptedException {
		d.await(data, 5000, condition);
		// Remembering the frame count first means the second wait passes only on a frame started
		// after the condition held.
		int frame = d.frames;
		d.await(data + " drawn", 5000, () -> d.frames > frame);
	}

	static int[] box(int root, int child) {
		return WindowsTest.box(root, WindowsTest.origin("open"), child);
	}

	/**
	 * Maps a game pixel to a surface pixel as "x y". For example, with scale 2 and zero offsets,
	 * game point (100, 50) becomes "200 100".
	 */
	static String at(int gameX, int gameY) {
		return Math.round(Screen.offX + gameX * Screen.scale) + " " + Math.round(Screen.offY + gameY * Screen.scale);
	}

	/**
	 * Taps the centre of a box given as {x, y, width, height}.
	 */
	static void tap(int[] box) throws Exception {
		d.run("tap " + at(box[0] + box[2] / 2, box[1] + box[3] / 2));
	}

	static void answered(String line) throws Exception {
		d.await(line, 5000, () -> WindowsTest.chat(line));
	}

	/**
	 * True when at least 12 surface pixels in the box come within 24 per channel of the colour.
	 */
	static boolean shows(int[] box, int colour) {
		return WindowsTest.shows(d, box, colour);
	}

	@Test
	public void anItemTagInTextShowsTheItemsPictureAtItsPlace() throws Exception {
		open(19000);
		int[] tag = box(19000, 19019);
		// The sprite may not have loaded yet, so it is checked for null first. Its reference
		// colour is raster index 16 * 32 + 16, which is row 16, column 16 of a 32-wide raster,
		// looked for in a 16 by 16 area at the tag's top-left.
		d.await("the perk token's picture", 5000, () -> ItemDefinition.getSprite(20594, 1, 0) != null
				&& shows(new int[] { tag[0], tag[1], 16, 16 }, ItemDefinition.getSprite(20594, 1, 0).raster[16 * 32 + 16] & 0xFFFFFF));
	}

	@Test
	public void aSpriteTheServerSetsShowsAndGoesWhenCleared() throws Exception {
		open(57830);
		int[] mark = box(57830, 57911), area = { mark[0], mark[1], 16, 16 };
		// Index 8 * 16 + 8 is the middle of a 16-wide raster. Reading the colour before the server
		// sets the sprite lets the test wait both for it to appear and, after -1, for it to go.
		int colour = Client.spriteCache.get(24).raster[8 * 16 + 8] & 0xFFFFFF;
		WindowsTest.say(d, "::sprite 57911 24");
		d.await("the mark", 5000, () -> shows(area, colour));
		WindowsTest.say(d, "::sprite 57911 -1");
		d.await("the mark gone", 5000, () -> !shows(area, colour));
	}

	@Test
	public void aListWhoseHeightTheServerRaisedScrollsToItsLastRow() throws Exception {
		open(36000);
		RSInterface list = RSInterface.interfaceCache[36006];
		WindowsTest.say(d, "::scroll 36006 1400");
		d.await("the raised height", 5000, () -> list.scrollMax == 1400);
		int[] layer = box(36000, 36006);
		// Drags from 10 pixels above the layer's bottom to 10 pixels below its top, at most 12
		// times. It stops once scrollPosition reaches scrollMax minus height, which is the
		// furthest the list can scroll; with 1400 that is 1400 - height.
		for (int i = 0; i < 12 && list.scrollPosition < list.scrollMax - list.height; i++) {
			d.run("drag " + at(layer[0] + 40, layer[1] + layer[3] - 10) + " " + at(layer[0] + 40, layer[1] + 10));
		}
		d.await("the last row in view", 3000, () -> list.scrollPosition == 1400 - list.height);
	}

	@Test
	public void anItemDraggedToAnotherSlotIsMovedByTheServer() throws Exception {
		open(60000);
		// This places item 995 with amount 50 in slot 0, item 4151 in slot 1 and item 30000 in
		// slot 2. Waiting for slot 2 makes sure the whole set has arrived.
		WindowsTest.say(d, "::items 5382 995:50 4151 30000");
		RSInterface bank = RSInterface.interfaceCache[5382];
		d.await("the items", 5000, () -> bank.inv[2] == 30000);
		int[] slots = box(60000, 5382);
		// Each slot is 32 wide plus invSpritePadX, so slot 2's centre is 2 * (32 + pad) + 16 to
		// the right. With a padding of 10 that is 100 pixels.
		d.run("drag " + at(slots[0] + 16, slots[1] + 16) + " " + at(slots[0] + 2 * (32 + bank.invSpritePadX) + 16, slots[1] + 16));
		answered("Server got move of slot 0 to slot 2 in 5382");
		d.await("the swapped container", 5000, () -> bank.inv[0] == 30000 && bank.inv[2] == 995);
	}

	@Test
	public void aButtonClickReachesTheServer() throws Exception {
		open(62300);
		tap(box(62300, 62310));
		answered("Server got button 62310");
	}

	@Test
	public void theCloseButtonClosesTheWindow() throws Exception {
		open(52100);
		int[] title = box(52100, 52102);
		// Seeing the title before the tap means the later absence of the colour shows that the
		// window closed, not that it was never drawn.
		d.await("the title", 5000, () -> shows(title, 0xFF981F));
		tap(box(52100, 15210));
		d.await("the window closed", 5000, () -> Client.openInterfaceID == -1 && !shows(title, 0xFF981F));
	}

	@Test
	public void aDragScrollsALayerAndItsLaterRowsComeIntoView() throws Exception {
		open(56800);
		WindowsTest.say(d, "::text 56990 ##################"); // the last of 80 rows, far below the 197 px view
		RSInterface list = RSInterface.interfaceCache[56830];
		int[] layer = box(56800, 56830);
		for (int i = 0; i < 12 && list.scrollPosition < list.scrollMax - list.height; i++) {
			d.run("drag " + at(layer[0] + 100, layer[1] + 180) + " " + at(layer[0] + 100, layer[1] + 20));
		}
		d.await("the list scrolled to its end", 5000, () -> list.scrollPosition == list.scrollMax - list.height);
		int[] row = box(56800, 56990);
		d.await("the last row in view", 5000, () -> shows(row, 0xFFA500));
	}

	@Test
	public void everyListScrollsToItsLastRowAndEachWindowKeepsItsOwnParts() throws Exception {
		open(-1);
		for (int id : new int[] {52120, 63310, 23121, 52420, 61110, 36006, 65100, 59120, 62530, 19110, 46320, 49410, 46910,
				25020, 32350, 49540, 49210, 55310, 5066, 5716}) {
			RSInterface list = RSInterface.interfaceCache[id];
			// The largest childY is where the last row starts. It must lie below scrollMax, or
			// scrolling to the end could never bring that row into view.
			int last = Arrays.stream(list.childY).max().getAsInt();
			assertTrue(id + "'s last row at " + last + " lies past its scroll height " + list.scrollMax, last < list.scrollMax);
		}
		RSInterface plain = RSInterface.interfaceCache[41700], divine = RSInterface.interfaceCache[41712];
		assertEquals(3, RSInterface.interfaceCache[plain.children[6]].width);
		assertEquals(4, RSInterface.interfaceCache[divine.children[6]].width);
		assertEquals("Player Perks", RSInterface.interfaceCache[RSInterface.interfaceCache[19000].children[1]].disabledMessage);
	}

	@Test
	public void aContainerItemTakesItsTopOptionOnATapAndAnyFromItsMenu() throws Exception {
		open(34501);
		WindowsTest.say(d, "::items 34301 30000");
		int[] slot = box(34501, 34301);
		drawn("the items", () -> RSInterface.interfaceCache[34301].inv[0] == 30000);
		d.await("the item", 5000, () -> shows(slot, 0xA59999));
		tap(slot);
		answered("Server got option 0 on item 30000 in slot 0 of 34301");
		d.run("longpress " + at(slot[0] + 16, slot[1] + 16));
		Client c = Client.instance;
		d.await("the menu", 5000, () -> c.menuOpen);
		int row = 0;
		// Menu entries are stored from the bottom up, so index menuActionRow - 1 - row is the
		// row-th entry counted from the top.
		while (!c.menuActionName[c.menuActionRow - 1 - row].startsWith("Buy 10 ")) {
			row++;
		}
		// Rows begin 19 pixels below the menu's top and are 15 pixels tall, and +7 aims at a row's
		// middle. Row 2, for example, is tapped at menuOffsetY + 56.
		d.run("tap " + at(c.menuOffsetX + 10, c.menuOffsetY + 19 + row * 15 + 7));
		answered("Server got option 2 on item 30000 in slot 0 of 34301");
	}

	@Test
	public void anInputFieldTakesOnlyItsPatternUpToItsLengthAndEnterSubmits() throws Exception {
		open(48800);
		RSInterface field = RSInterface.interfaceCache[48806];
		tap(box(48800, 48806));
		d.run("type \"Yes\" I do 1234");
		d.await("the typed text", 5000, () -> field.disabledMessage.equals("Yes I do"));
		int[] text = box(48800, 48806);
		d.await("the text drawn", 5000, () -> shows(text, 0xFF981F));
		d.run("key enter");
		answered("Server got input 48806: Yes I do");
	}

	@Test
	public void aDropdownChoiceReachesTheServer() throws Exception {
		open(32300);
		// Options are 18 pixels tall and start right under the closed menu's box, so option 3
		// begins 3 * 18 below the menu's bottom edge.
		int[] menu = box(32300, 32307), skilling = {menu[0], menu[1] + menu[3] + 3 * 18, menu[2], 18};
		tap(menu);
		d.await("the list", 5000, () -> shows(skilling, 0x231B37));
		tap(skilling);
		answered("Server got dropdown 32307 option 3");
		assertEquals(3, RSInterface.interfaceCache[32307].selectedOption);
	}

	/** Whether the box shows the selected look of the Slayer tab buttons (sprite 398) rather than sprite 397. */
	static boolean selected(int[] button) {
		// Compares how many pixels are near each look's colour, so a partly covered button still
		// reads correctly.
		return WindowsTest.pixels(d, button, 0x5A4A8A) > WindowsTest.pixels(d, button, 0x3A2D5C);
	}

	@Test
	public void aConfigButtonShowsWhetherItsVarpHoldsItsValue() throws Exception {
		open(46700);
		int[] main = box(46700, 46706), task = box(46700, 46708);
		// Varp 710 set to 0 should select only the main tab's button, and set to 2 only the task
		// tab's button. Checking both buttons each time shows that the selection moves rather than
		// adds up.
		WindowsTest.say(d, "::varp 710 0");
		d.await("the main tab's button (value 0) selected", 5000, () -> selected(main) && !selected(task));
		WindowsTest.say(d, "::varp 710 2");
		d.await("the task tab's button (value 2) selected", 5000, () -> selected(task) && !selected(main));
	}

	@Test
	public void curseIconsFollowThePrayerLevel() throws Exception {
		open(-1);
		WindowsTest.say(d, "::tab 0 21356");
		WindowsTest.say(d, "::skill 5 60");
		// Side-tab children are placed from the tab's origin, not the main window's. At prayer
		// level 60, Protect Item (level 50) is lit and Leech Attack (level 74) is grey until the
		// level is raised to 80.
		int[] at = WindowsTest.origin("tab"), protect = WindowsTest.box(21356, at, 21358), leech = WindowsTest.box(21356, at, 21374);
		d.await("Protect Item (50) lit, Leech Attack (74) grey", 5000, () -> shows(protect, 0xFFF87F) && shows(leech, 0x5A5A5A));
		WindowsTest.say(d, "::skill 5 80");
		d.await("Leech Attack lit", 5000, () -> shows(leech, 0xFF6673));
		// Takes the tab away again, because the client is shared and an open side tab would cover
		// pixels that later tests read.
		WindowsTest.say(d, "::tab 0 off");
	}
}
