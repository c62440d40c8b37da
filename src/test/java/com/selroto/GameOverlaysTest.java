/*
 * Drives one shared, logged-in app with typed chat commands and surface gestures, then checks
 * client fields, chat lines and counted pixels of a snapshot. device() builds that app on first
 * use, and on every call closes any open window, dialogue or menu so each test starts clean. at()
 * and slot() turn game coordinates into surface input. pixels() counts snapshot pixels in a
 * game-space box that pass near(), LIGHT or GREEN. Because the device and client are static and
 * shared, a test that holds a key must release it before returning.
 */
package com.selroto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.IntPredicate;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.inputmethod.InputMethodManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.selroto.hover.HoverManager;

import osv.awt.event.KeyEvent;
import osv.platform.ChatBox;
import osv.platform.Input;
import osv.platform.Keyboard;
import osv.platform.Screen;
import standin.Device;

/**
 * What the client draws over the game, each from the stand-in server's packets or the player's
 * touches: the right-click menu and its tooltip, item hovers, notifications and the world banner,
 * the race HUD, the winter snow toggle, and the text states the soft keyboard follows. The app boots
 * and logs in once; each test sets up what it reads.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameOverlaysTest {

	/**
	 * One app instance for the whole class, created by the first device() call and reused after
	 * that.
	 */
	static Device d;
	/**
	 * The Client instance read after login, kept so tests can read its menu and chat fields
	 * directly.
	 */
	static Client c;

	@BeforeClass
	public static void servers() throws Exception {
		// Starts the servers before any test, because device() connects to them on its first call.
		Device.startServers();
	}

	/** The app, logged in with the snow off, the pack tab shown and a blade, coins and a key in it. */
	static Device device() throws Exception {
		// Only the first call boots and logs in; later calls skip straight to closing windows.
		if (d == null) {
			d = new Device().launch();
			d.await("the login screen", 30000, () -> Client.instance != null && Client.instance.loginLoaded);
			c = Client.instance;
			// A raw surface tap that is not mapped through at(), then the user name, Tab, the
			// password and Enter.
			for (String line : new String[] { "tap 880 426", "type Overlays", "key tab", "type secret1", "key enter" }) {
				d.run(line);
			}
			// The welcome chat line is the sign that login finished.
			d.await("the welcome", 10000, () -> chat("Welcome to Dreamgrove."));
			// Snow goes off first so falling flakes cannot add light pixels to other tests'
			// counts.
			say("::snowoff");
			say("::tabs");
			// Fills interface 3823 with the blade (30000), 2500 coins (995) and the key (989), in
			// slot order 0, 1, 2.
			say("::items 3823 30000 995:2500 989");
			// Ready once tab 2 shows interface 3822 and the third slot holds 989, the last item
			// sent.
			d.await("the pack", 5000, () -> Interfaces.tabInterfaces[2] == 3822 && RSInterface.interfaceCache[3823].inv[2] == 989);
			// Taps the pack tab button, placed from the canvas's right and bottom edges so it
			// follows any canvas size.
			at("tap", Client.canvasWidth - 245 + 120 + 29, Client.canvasHeight - 68 + 15);
			d.await("the pack tab", 3000, () -> Interfaces.currentTab == 2);
		}
		// Runs on every call so that a window, dialogue or menu left by an earlier test cannot
		// catch this test's input.
		say("::close");
		d.await("no window", 3000, () -> Client.openInterfaceID == -1 && Interfaces.dialogueInterface == -1 && !c.menuOpen);
		return d;
	}

	static void say(String line) throws Exception {
		// Typing then Enter sends the line as a chat command.
		d.run("type " + line);
		d.run("key enter");
	}

	static boolean chat(String line) {
		// An exact match against any stored chat line, so a partial text never counts.
		return Arrays.asList(Client.instance.chatMessages).contains(line);
	}

	/** An input line at game point (x, y). */
	static void at(String action, int x, int y) throws Exception {
		// Adds the pixel centre (+.5), scales, then adds the surface offset. With scale 2 and offX
		// 10, game x 100 becomes round(10 + 100.5 × 2) = 211.
		d.run(action + " " + Math.round(Screen.offX + (x + .5f) * Screen.scale) + " " + Math.round(Screen.offY + (y + .5f) * Screen.scale));
	}

	/** The centre of pack slot i (4 columns on a 42 x 36 pitch from the tab's child 3823 at 16,8). */
	static int[] slot(int i) {
		// Slot 5 sits in column 1 and row 1: x = W-220+16+42+16 = W-146 and y = H-334+8+36+16 =
		// H-274.
		return new int[] { Client.canvasWidth - 220 + 16 + i % 4 * 42 + 16, Client.canvasHeight - 334 + 8 + i / 4 * 36 + 16 };
	}

	/** Moves the finger onto the point without a click: a drag from 40 px below it. */
	static void hover(int[] p) throws Exception {
		// Ends the gesture on the point after sliding 40 game pixels up, so hover state changes
		// without a tap being sent.
		d.run("drag " + Math.round(p[0] * Screen.scale) + " " + Math.round((p[1] + 40) * Screen.scale) + " "
				+ Math.round(p[0] * Screen.scale) + " " + Math.round(p[1] * Screen.scale));
	}

	/** The menu's entries from the top. */
	static List<String> entries() {
		List<String> out = new ArrayList<>();
		// Entries are stored bottom-up with Cancel at index 0, so reading from menuActionRow-1
		// down gives the list as shown on screen.
		for (int i = c.menuActionRow - 1; i >= 0; i--) {
			out.add(c.menuActionName[i]);
		}
		return out;
	}

	/** Surface pixels of the game box {x, y, w, h} that the test takes. */
	static int pixels(int[] box, IntPredicate test) {
		// Each call takes a fresh snapshot, so a count always reflects the latest frame.
		Bitmap f = d.snapshot();
		float s = Screen.scale;
		int n = 0;
		// Converts the game box to surface pixels with the same scale and offset that at() uses,
		// and clamps the far edges to the bitmap size.
		for (int x = (int) (Screen.offX + box[0] * s); x < Math.min(f.getWidth(), Screen.offX + (box[0] + box[2]) * s); x++) {
			for (int y = (int) (Screen.offY + box[1] * s); y < Math.min(f.getHeight(), Screen.offY + (box[1] + box[3]) * s); y++) {
				n += test.test(f.getPixel(x, y)) ? 1 : 0;
			}
		}
		return n;
	}

	/** Within 24 a channel of the colour. */
	static IntPredicate near(int colour) {
		// Each colour channel must fall within 24, and alpha is ignored. For colour 0x6B4F9E,
		// pixel 0x7A5F90 differs by 15, 16 and 14, so it counts.
		return p -> Math.abs((colour >> 16 & 0xFF) - (p >> 16 & 0xFF)) <= 24 && Math.abs((colour >> 8 & 0xFF) - (p >> 8 & 0xFF)) <= 24
				&& Math.abs((colour & 0xFF) - (p & 0xFF)) <= 24;
	}

	static int pixels(int[] box, int colour) {
		return pixels(box, near(colour));
	}

	/** Light (every channel above 160): flakes, and the strokes of white text. */
	static final IntPredicate LIGHT = p -> (p >> 16 & 0xFF) > 160 && (p >> 8 & 0xFF) > 160 && (p & 0xFF) > 160;
	/** Green leading both other channels by 48: the stats' positive values. */
	static final IntPredicate GREEN = p -> (p >> 8 & 0xFF) > (p >> 16 & 0xFF) + 48 && (p >> 8 & 0xFF) > (p & 0xFF) + 48;

	/**
	 * Covers three kinds of long-press menu (item, dialogue button and world), plus what a tap
	 * does with the menu open and with it closed.
	 */
	@Test
	public void aLongPressOpensTheMenuOfWhatIsUnderTheFingerAndATapRunsAnEntry() throws Exception {
		device();
		int[] blade = slot(0);
		// A long press on slot 0 opens the menu for the blade.
		at("longpress", blade[0], blade[1]);
		d.await("the item menu", 3000, () -> c.menuOpen);
		assertEquals(List.of("Wield @lre@Grove blade", "Ascend @lre@Grove blade", "Drop @lre@Grove blade", "Cancel"), entries());
		// Rows start 19 pixels below the menu top and are 15 pixels apart, and +7 lands mid-row;
		// row 2 from the top is Drop.
		at("tap", c.menuOffsetX + 10, c.menuOffsetY + 19 + 2 * 15 + 7);
		d.await("the Drop option", 5000, () -> chat("Server got option 4 on item 30000 in slot 0 of 3823"));
		// Running an entry must also close the menu.
		assertFalse(c.menuOpen);

		say("::dialogue Pick one");
		d.await("the dialogue", 3000, () -> Interfaces.dialogueInterface == 356);
		// The Continue button is placed relative to the chat box offset, so it stays correct when
		// the chat box is moved.
		int bx = ChatBox.dx() + 259, by = Client.canvasHeight - 165 + ChatBox.dy() + 126;
		at("longpress", bx, by);
		d.await("the button's menu", 3000, () -> c.menuOpen);
		assertEquals(List.of("Continue", "Cancel"), entries());
		at("tap", c.menuOffsetX + 10, c.menuOffsetY + 19 + 7);
		d.await("the button's action", 5000, () -> chat("Server got button 359") && Interfaces.dialogueInterface == -1);

		// A point over the side panel, near the canvas's bottom-right corner.
		at("longpress", Client.canvasWidth - 60, Client.canvasHeight - 150);
		d.await("the side panel's menu", 3000, () -> c.menuOpen);
		// Only Cancel appears over the side panel, with no Walk here entry.
		assertEquals("no walking under the side panel", List.of("Cancel"), entries());
		// Point (300,420) lies outside the open menu, so tapping there closes it.
		at("tap", 300, 420);
		d.await("closed", 3000, () -> !c.menuOpen);
		at("longpress", 300, 200);
		d.await("the world's menu", 3000, () -> c.menuOpen);
		assertEquals(List.of("Walk here", "Cancel"), entries());
		at("tap", 300, 420);
		d.await("closed by a tap outside", 3000, () -> !c.menuOpen);
		// The wait gives any wrongly sent walk time to come back before the check below.
		d.idle(300);
		assertTrue("the tap that closes runs nothing", Arrays.stream(c.chatMessages).noneMatch(m -> m != null && m.startsWith("Server got walk")));
		// With no menu open, a tap runs the top entry straight away, which here is Walk here.
		at("tap", 300, 200);
		d.await("a tap walks, the top entry", 5000, () -> Arrays.stream(c.chatMessages).anyMatch(m -> m != null && m.startsWith("Server got walk to")));
		assertEquals("Walk here", c.saveTooltip);
	}

	/**
	 * Covers an item hover's hint preview from server text, and how holding Ctrl shows and hides
	 * the stats panel.
	 */
	@Test
	public void anItemHoverShowsItsHintTextAndWithCtrlItsStats() throws Exception {
		device();
		// Gives the coins hint text so their hover shows a preview, while the blade gets none.
		say("::hovertext 995 Coins buy things, lots of them.");
		d.idle(300);
		int[] coins = slot(1), blade = slot(0);
		hover(coins);
		// A hover must set the hint id, switch the preview on and be allowed to draw.
		d.await("the coins' hint", 3000, () -> HoverManager.hintId == 995 && HoverManager.showMenu && HoverManager.canDraw());
		// A box 240 by 60 that starts 300 pixels left of the slot centre and is vertically centred
		// on it, where the preview text is expected.
		int[] text = { coins[0] - 300, coins[1] - 30, 240, 60 };
		d.await("the server's text in the preview", 3000, () -> pixels(text, LIGHT) > 40);

		hover(blade);
		// The blade has no server text, so showMenu stays false.
		d.await("the blade's hint", 3000, () -> HoverManager.hintId == 30000 && !HoverManager.showMenu);
		// A larger box to the left of the blade, where the stats panel's 0x6B4F9E fill is looked
		// for.
		int[] left = { blade[0] - 300, blade[1] - 90, 292, 180 };
		d.idle(200);
		// Waits 200 ms and then counts the panel colour, which must be absent without Ctrl.
		assertEquals("no preview without ctrl for an item the server said nothing of", 0, pixels(left, 0x6B4F9E));
		// Ctrl is held through Input so the client sees it as down on later frames.
		Input.keyHold(KeyEvent.VK_CONTROL, true);
		try {
			// The stats panel shows as fill pixels plus green text for its positive values.
			d.await("the stats with ctrl held", 3000, () -> pixels(left, 0x6B4F9E) > 100 && pixels(left, GREEN) > 20);
		} finally {
			// Releases Ctrl even on failure, because a held key would carry over into later tests
			// on the shared app.
			Input.keyHold(KeyEvent.VK_CONTROL, false);
		}
		d.await("gone with ctrl let go", 3000, () -> pixels(left, 0x6B4F9E) == 0);
	}

	/**
	 * Covers the order of notifications and the amount parsed from a #…# title, using sprite
	 * colours sampled as reference.
	 */
	@Test
	public void aNotificationComesInAndASecondWaitsItsTurnAfterOneWithoutAPictureIsDropped() throws Exception {
		device();
		// The sprites must be loaded before their centre colours can be sampled.
		d.await("the pictures", 5000, () -> ItemDefinition.getSprite(995, 1, 0) != null && ItemDefinition.getSprite(30000, 1, 0) != null);
		// Index 16*32+16 is the centre of a 32-pixel-wide sprite; the mask drops alpha so near()
		// compares only RGB.
		int coins = ItemDefinition.getSprite(995, 1, 0).raster[16 * 32 + 16] & 0xFFFFFF;
		int blade = ItemDefinition.getSprite(30000, 1, 0).raster[16 * 32 + 16] & 0xFFFFFF;
		// The item box is the 16×16 icon area at (135,14), and the amount box is the text strip to
		// its left.
		int[] item = { 127 + 8, 6 + 8, 16, 16 }, amount = { 70, 14, 54, 16 };
		// The key notification goes first and has no picture, so it is dropped and the coins come
		// up first.
		say("::notify 989 Key|An item with no picture");
		say("::notify 995 #2500#Coins|A pile of coins");
		say("::notify 30000 Grove blade|A blade");
		// The coins' icon and the amount text drawn from the #2500# part of the title must both
		// appear.
		d.await("the first in place, its amount from the #2500# title", 10000, () -> pixels(item, coins) > 100 && pixels(amount, LIGHT) > 40);
		// The blade's notification is queued and must not draw while the coins are shown.
		assertEquals("the second waits", 0, pixels(item, blade));
		// The wait allows up to 60 seconds for the coins to leave; the blade's plain title must
		// draw no amount text.
		d.await("the second in its turn, no amount on a plain title", 60000, () -> pixels(item, blade) > 100 && pixels(amount, LIGHT) == 0);
		assertEquals(0, pixels(item, coins));
	}

	@Test
	public void shortNumberIsPlainBelowTheThresholdThenThousandsThenMillions() {
		assertEquals("99999", Client.shortNumber(99_999, 100_000));
		assertEquals("-250K", Client.shortNumber(-250_000, 100_000));
		assertEquals("9999K", Client.shortNumber(9_999_999, 100_000));
		assertEquals("12M", Client.shortNumber(12_345_678, 100_000));
		assertEquals("5K", Client.shortNumber(5_000, 1_000));
	}

	@Test
	public void itemMinusTwoShowsTheWorldBanner() throws Exception {
		device();
		say("::banner World event|The grove blooms");
		// A box 300 wide centred across the top, starting 20 pixels down, where the banner's rim
		// and title are checked.
		int[] banner = { Client.canvasWidth / 2 - 150, 20, 300, 56 };
		d.await("the banner's rim and title", 5000, () -> pixels(banner, 0xB89CFF) > 100 && pixels(banner, 0xFF981F) > 20);
	}

	@Test
	public void theRaceHudShowsLapAndPlaceFromItsTextAndNothingForMalformedText() throws Exception {
		device();
		// The HUD is 230 wide and centred, so its left edge is half that width left of the middle.
		int x = Client.canvasWidth / 2 - 115;
		// Boxes for the whole HUD, the lap text on its left and the place text on its right.
		int[] hud = { x, 76, 230, 58 }, lap = { x + 5, 78, 70, 14 }, place = { x + 150, 78, 75, 14 };
		// The second-to-last values, 1 and 4, are read as place 1 of 4, which is drawn in gold.
		say("::text 48290 2,3,1,1234,70,100,1,4,GO");
		d.await("the HUD, first of four in gold", 5000, () -> pixels(hud, 0x4A3A7A) > 100 && pixels(lap, 0xF0E2D0) > 20 && pixels(place, 0xE6D8A8) > 20);
		say("::text 48290 2,3,1,1234,70,100,3,4,GO");
		// Place 3 of 4 switches the text to violet, and the gold must be gone.
		d.await("third of four in violet", 5000, () -> pixels(place, 0xB9A3E3) > 20 && pixels(place, 0xE6D8A8) == 0);
		// A line cut short after three values must clear the HUD entirely, not leave the last one
		// drawn.
		say("::text 48290 2,3,x");
		d.await("nothing for a malformed text", 5000, () -> pixels(hud, 0x4A3A7A) == 0 && pixels(lap, 0xF0E2D0) == 0);
	}

	@Test
	public void snowOffTurnsTheSnowOffAndSaysSoInChat() throws Exception {
		device();
		// A patch of the game world used for counting light flake pixels.
		int[] world = { 20, 290, 340, 190 };
		say("::snowon");
		d.await("the snow on", 3000, () -> Settings.WINTER_SNOW && chat("Falling snow is on. Type ::snowoff to turn it off."));
		d.idle(500);
		// Whether flakes show is decided by WinterSnow.on() as well as the setting, so the test
		// asks WinterSnow.on() for its expected value.
		assertEquals("flakes fall as the code decides (December)", WinterSnow.on(), pixels(world, LIGHT) > 5);
		say("::snowoff");
		d.await("the chat line", 3000, () -> chat("Falling snow is off. Type ::snowon to turn it back on."));
		d.await("no flakes", 3000, () -> pixels(world, LIGHT) == 0);
		d.idle(300);
		// The client handles the command itself and does not fall back to reporting it as unknown.
		assertFalse("the client kept the command", chat("Unknown command: ::snowoff"));
		// The setting is saved to settings.properties in the cache directory.
		assertTrue(Files.readString(new File(Utility.findcachedir(), "settings.properties").toPath()).contains("winterSnow=false"));
		// Setting the flag to true in memory first means only reading the file can turn it false
		// again.
		Settings.WINTER_SNOW = true;
		Settings.load();
		assertFalse("read back at the next start", Settings.WINTER_SNOW);
	}

	@Test
	public void anInputFieldRaisesTheKeyboardStateToPromptAndADialogueToDialogue() throws Exception {
		device();
		// Robolectric's shadow of this service reports whether the soft keyboard is showing.
		InputMethodManager ime = (InputMethodManager) d.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		say("::open 62500");
		d.await("the drop viewer", 3000, () -> Client.openInterfaceID == 62500);
		// Taps the input field of interface 62500, placed from the centre of the canvas above the
		// chat area.
		at("tap", Client.canvasWidth / 2 - 256 + 28 + 71, (Client.canvasHeight - 170) / 2 - 167 + 51 + 11);
		d.await("PROMPT and the keyboard up", 3000, () -> c.osvTextState() == Keyboard.PROMPT && shadowOf(ime).isSoftInputVisible());
		// The line goes into the field and Enter submits it, which returns the state to NONE.
		say("abc");
		d.await("the field's Enter", 3000, () -> chat("Server got input 62521: abc") && c.osvTextState() == Keyboard.NONE);
		say("::dialogue Hello there");
		d.await("DIALOGUE", 3000, () -> c.osvTextState() == Keyboard.DIALOGUE);
		assertFalse("the keyboard down", shadowOf(ime).isSoftInputVisible());
		// This is the same Continue point used in the menu test.
		at("tap", ChatBox.dx() + 259, Client.canvasHeight - 165 + ChatBox.dy() + 126);
		d.await("NONE after Continue", 3000, () -> c.osvTextState() == Keyboard.NONE);
	}
}
