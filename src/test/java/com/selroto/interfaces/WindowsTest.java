package com.selroto.interfaces;

import static org.junit.Assert.assertNotNull;

import java.util.Arrays;

import android.graphics.Bitmap;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.selroto.Client;
import com.selroto.Interfaces;
import com.selroto.RSInterface;

import osv.platform.Screen;
import standin.Device;

/** Every window root the builders create, opened by the stand-in server, shows its own text or colours. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WindowsTest {

	/**
	 * "command | child colour [| command after]": after the stand-in's command the child's colour
	 * shows at its place in the root: mostly a title, else a placeholder sprite or panel; the
	 * Nightmare pillars' panel is see-through over the world. The command after fills what the
	 * stand-in's data leaves empty: test model 32200 gets NPC 13000 (its own NPC 315 is not in the
	 * definitions), the pack grids item 30000.
	 */
	static final String[] ROWS = {
		"open 56800 | 56802 ffa500", "open 52100 | 52102 ff981f", "open 63300 | 63301 ff981f", "open 64800 | 64802 ff981f",
		"open 60000 | 60005 ff981f", "open 25000 | 25002 e68a00", "open 45100 | 45521 ff981f", "open 63800 | 63802 ff981f",
		"open 23110 | 23112 ff981f", "open 64500 | 64505 ff981f", "open 45900 | 45902 ff981f", "open 45600 | 45602 ff981f",
		"open 57830 | 57832 ff981f", "open 52400 | 52402 ff981f", "open 64100 | 64102 ff981f", "open 41100 | 41103 ff981f",
		"open 65000 | 65019 ff981f", "open 62910 | 62912 ff981f", "open 32300 | 32302 ff9900", "open 39600 | 39602 ff981f",
		"open 62300 | 62302 ff981f", "open 47400 | 47403 ff981f", "open 47900 | 47902 ff981f", "open 47700 | 47702 ff981f",
		"open 61100 | 61103 ff981f", "open 63600 | 63605 ff981f", "open 63000 | 63004 ff9933", "open 62330 | 62332 ff981f",
		"open 48200 | 48204 ff981f", "open 59500 | 59502 ff9900", "open 62500 | 59114 ff981f", "open 49000 | 49002 ff981f",
		"open 19000 | 19002 ff9933", "open 19100 | 19102 808080", "open 49400 | 49402 ff981f", "open 34000 | 34006 ff981f",
		"open 34400 | 34402 e6deff", "open 34420 | 34006 ff981f", "open 34501 | 34006 ff981f", "open 34500 | 34645 31264d",
		"open 34010 | 34012 31264d", "open 57000 | 57002 ff981f", "open 63100 | 63102 ffd27f", "open 45700 | 45741 ff981f",
		"open 46170 | 46172 ff981f", "open 46100 | 46102 ff981f", "open 41700 | 41701 2a2140", "open 41712 | 41713 232a44",
		"open 58712 | 58714 ff981f", "open 46700 | 46752 ff9933", "open 46800 | 46805 ff981f", "open 46300 | 46302 ff9933",
		"open 46400 | 46403 ff9933", "open 46500 | 46501 2a2140", "open 46900 | 46912 ff9933", "open 49500 | 49502 ff981f",
		"open 49200 | 55301 ff981f", "open 36000 | 36005 ff981f", "open 60500 | 60502 ff981f", "open 39000 | 39002 ff981f",
		"open 48800 | 48811 f5f5dc", "open 64000 | 64003 ff981f", "open 45800 | 45841 ff981f",
		"open 32200 | 32201 7c5122 | model 32201 2 13000",
		"overlay 61500 | 61504 ffffff", "overlay 61550 | 61551 2b2925", "overlay 46150 | 46153 c9a7ff",
		"tab 0 3917 | 4150 342a52", "tab 0 29400 | 45962 ece4ff", "tab 0 3822 | 3823 a59999 | items 3823 30000",
		"tab 0 1644 | 1645 ff981f", "tab 0 21356 | 21358 5a5a5a", "tab 0 5065 | 5067 ff9933", "tab 0 5715 | 5717 ff9933",
		"tab 0 49900 | 49902 ff981f", "tab 0 45994 | 45999 f2c94c", "tab 0 46024 | 46029 f2c94c",
		"tab 0 62900 | 62901 a59999 | items 62901 30000",
	};

	@BeforeClass
	public static void servers() throws Exception {
		Device.startServers();
	}

	/** Launches the app and logs a new name in, with the (December) snow off so it covers no pixels. */
	static Device login(String name) throws Exception {
		Device d = new Device().launch();
		d.await("the login screen", 30000, () -> Client.instance != null && Client.instance.loginLoaded);
		d.run("tap 880 426");
		d.run("type " + name);
		d.run("key tab");
		d.run("type secret1");
		d.run("key enter");
		d.await("the login", 10000, () -> Client.loggedIn);
		d.await("the welcome", 5000, () -> chat("Welcome to Dreamgrove."));
		say(d, "::snowoff");
		d.await("the snow off", 5000, () -> chat("Falling snow is off. Type ::snowon to turn it back on."));
		d.run("tap 300 900"); // the mouse rests on the chat box: no tooltip, nothing hovered
		return d;
	}

	static void say(Device d, String line) throws Exception {
		d.run("type " + line);
		d.run("key enter");
	}

	static boolean chat(String line) {
		return Arrays.asList(Client.instance.chatMessages).contains(line);
	}

	/** Where Interfaces.draw puts a root: the main window centred above the chat, a side tab, an overlay. */
	static int[] origin(String kind) {
		int gw = Client.canvasWidth, gh = Client.canvasHeight;
		return kind.equals("open") ? new int[] {gw / 2 - 256, (gh - 170) / 2 - 167}
				: kind.equals("tab") ? new int[] {gw - 220, gh - 334} : new int[] {0, 0};
	}

	/** The child's top-left in game pixels inside the root drawn at (x, y), scrolled as drawn; null if absent. */
	static int[] place(int id, int child, int x, int y) {
		RSInterface r = RSInterface.interfaceCache[id];
		if (id == child) {
			return new int[] {x, y};
		}
		for (int i = 0; r != null && r.children != null && i < r.children.length; i++) {
			int[] p = place(r.children[i], child, x + r.childX[i], y + r.childY[i] - r.scrollPosition);
			if (p != null) {
				return p;
			}
		}
		return null;
	}

	/** The child's box in game pixels: a text's drawn width, a container's first slot, a sprite's, else its size. */
	static int[] box(int root, int[] at, int child) {
		RSInterface c = RSInterface.interfaceCache[child];
		int[] p = place(root, child, at[0], at[1]);
		if (c.type == RSInterface.TYPE_SPRITE && c.disabledSprite != null) {
			return new int[] {p[0], p[1], c.disabledSprite.width, c.disabledSprite.height};
		}
		if (c.type == RSInterface.TYPE_TEXT) {
			int w = c.textDrawingAreas.getTextWidth(c.disabledMessage);
			return new int[] {p[0] + (c.centerText ? c.width / 2 - w / 2 : 0), p[1], w, 16};
		}
		return c.type == RSInterface.TYPE_CONTAINER ? new int[] {p[0], p[1], 32, 32} : new int[] {p[0], p[1], c.width, c.height};
	}

	/** How many surface pixels of the game box in the presented frame are within 24 a channel of the colour. */
	static int pixels(Device d, int[] box, int colour) {
		Bitmap f = d.snapshot();
		float s = Screen.scale;
		int x0 = Math.max(0, (int) (Screen.offX + box[0] * s)), y0 = Math.max(0, (int) (Screen.offY + box[1] * s));
		int x1 = Math.min(f.getWidth(), (int) (Screen.offX + (box[0] + box[2]) * s));
		int y1 = Math.min(f.getHeight(), (int) (Screen.offY + (box[1] + box[3]) * s));
		if (x1 <= x0 || y1 <= y0) {
			return 0;
		}
		int[] px = new int[(x1 - x0) * (y1 - y0)];
		f.getPixels(px, 0, x1 - x0, x0, y0, x1 - x0, y1 - y0);
		int n = 0;
		for (int p : px) {
			boolean near = true;
			for (int shift = 0; shift < 24; shift += 8) {
				near &= Math.abs((colour >> shift & 0xFF) - (p >> shift & 0xFF)) <= 24;
			}
			n += near ? 1 : 0;
		}
		return n;
	}

	static boolean shows(Device d, int[] box, int colour) {
		return pixels(d, box, colour) >= 12;
	}

	@Test
	public void everyWindowRootShowsItsOwnTextOrColoursWhereItIsDrawn() throws Exception {
		Device d = login("Windows");
		for (String row : ROWS) {
			String[] p = row.split(" \\| "), command = p[0].split(" "), check = p[1].split(" ");
			int root = Integer.parseInt(command[command.length - 1]), colour = Integer.parseInt(check[1], 16);
			assertNotNull(row + ": not built", place(root, Integer.parseInt(check[0]), 0, 0));
			int[] box = box(root, origin(command[0]), Integer.parseInt(check[0]));
			say(d, "::" + p[0]);
			d.await(p[0], 5000, () -> (command[0].equals("open") ? Client.openInterfaceID : command[0].equals("tab")
					? Interfaces.tabInterfaces[0] : Interfaces.walkableInterface) == root);
			if (p.length > 2) {
				int tick = Client.tick; // frames of the root as built first
				d.await("frames of " + p[0], 5000, () -> Client.tick > tick + 2);
				say(d, "::" + p[2]);
			}
			d.await(row, 5000, () -> shows(d, box, colour));
			say(d, command[0].equals("open") ? "::close" : command[0].equals("tab") ? "::tab 0 off" : "::overlay off");
			d.await(row + " closed", 5000, () -> !shows(d, box, colour));
		}
	}
}
