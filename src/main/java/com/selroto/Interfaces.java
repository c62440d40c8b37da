/*
 * Keeps all interface state in static fields and drives it from the client. load builds the
 * components once from interfaces.txt and the builder classes. Each logic cycle, process,
 * buildMenu and menuAction turn the mouse into scrolling, clicks, menu entries and packets to the
 * server, while handlePacket applies the server's packets. Each frame, draw and drawDialogue paint
 * the open roots. find does hit-testing with the same root offsets that drawing uses and leaves
 * its answer in hit, scrollHit, hitX and hitY, which callers read right after calling it; drawing
 * inside layers goes through a stack of at most 16 off-screen clip copies, with tx and ty tracking
 * the offset.
 */
package com.selroto;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import com.selroto.engine.impl.MouseHandler;
import com.selroto.hover.HoverManager;
import com.selroto.interfaces.*;

import osv.platform.ChatBox;
import osv.platform.Keyboard;

/**
 * The client's interface logic: loads the base components and runs every builder, draws the
 * walkable overlay, the open main interface, the side panel and the chat-box dialogue, handles
 * their clicks, scrolling and keys, and the interface packets both ways.
 * <p>Packets (ids are ints; see the stand-in server's protocol comment):
 * server to client 10 OPEN, 11 CLOSE, 12 OVERLAY, 13 DIALOGUE, 14 SET_TEXT, 15 SET_ITEMS, 16 SET_MODEL,
 * 17 SET_VARP, 18 SET_SKILL, 19 SET_TAB, 20 MOVE, 21 SET_SPRITE, 22 SET_SCROLL; client to server 10 BUTTON,
 * 11 ITEM_ACTION, 12 INPUT, 13 DROPDOWN, 14 MOVE_ITEM. Its entries in the client's menu run through {@link #menuAction}.
 */
public final class Interfaces {

	/**
	 * Server-to-client opcodes, handled by handlePacket; the client offers every packet here
	 * before World sees it.
	 */
	public static final int OPEN = 10, CLOSE = 11, OVERLAY = 12, DIALOGUE = 13, SET_TEXT = 14, SET_ITEMS = 15,
			SET_MODEL = 16, SET_VARP = 17, SET_SKILL = 18, SET_TAB = 19, MOVE = 20, SET_SPRITE = 21, SET_SCROLL = 22;
	/**
	 * Client-to-server opcodes; they reuse the numbers 10 to 14 of the other direction, which is
	 * what tells them apart.
	 */
	public static final int BUTTON = 10, ITEM_ACTION = 11, INPUT = 12, DROPDOWN = 13, MOVE_ITEM = 14;
	/** The client menu's actions for a component: its button, an item's option. */
	static final int MENU_BUTTON = 2, MENU_ITEM = 3;

	/** Script opcode 21 reads bank tab t's item count from varp BANK_TABS + t. */
	public static final int BANK_TABS = 1000;
	/**
	 * SET_VARP writes only indexes below 2000; script opcode 21 reads the upper half from
	 * BANK_TABS on, so bank tab 3's count lives at index 1003.
	 */
	public static final int[] varps = new int[2000];
	/** Skill levels by skill index (prayer is 5), read by script opcode 2. */
	public static final int[] skillLevels = new int[25];
	/** The interface each side tab holds (-1 none); the tab buttons use sprites TAB_ICONS + tab. */
	public static final int[] tabInterfaces = {-1, -1, -1, -1, -1, -1, -1, -1};
	public static final int TAB_ICONS = 9640;
	/**
	 * Only click changes it, from the eight tab buttons, so it stays 0 to 7; find and draw both
	 * use it to pick which tab interface is live.
	 */
	public static int currentTab;
	/** The walkable overlay and the chat-box dialogue, -1 for none. */
	public static int walkableInterface = -1, dialogueInterface = -1;

	static {
		// Every skill starts at level 1 except index 3, which starts at 10; SET_SKILL packets
		// overwrite these.
		Arrays.fill(skillLevels, 1);
		skillLevels[3] = 10;
	}

	/** The input field that has the keys, -1 for none. */
	private static int focusedInput = -1;
	/**
	 * The dropdown whose option list is showing, or null; click() sets its list position when it
	 * opens, and drawComponent refreshes it each frame so the list follows scrolling.
	 */
	private static RSInterface openDropdown;
	private static int dropdownX, dropdownY;
	/** A press still held: where it landed, whether it moved, the scroll layer it drags, the container and slot of the item it holds. */
	private static boolean pressing, pressMoved;
	/**
	 * pressScroll is the drag layer's position when the press began, so drag scrolling is measured
	 * from it; dragSlot is -1 unless the press landed on a filled container slot.
	 */
	private static int pressX, pressY, pressScroll, dragSlot;
	private static RSInterface dragLayer, dragItems;
	/** What the last find() met: the topmost clickable component and the innermost scroll layer. */
	private static RSInterface hit, scrollHit;
	/**
	 * Canvas position of hit's top-left corner, used to turn a point into container-local
	 * coordinates for slotAt and slotIndex.
	 */
	private static int hitX, hitY;
	/** The drawing target's place on the canvas, the clip stack, and the hover box to draw last. */
	private static int tx, ty, depth;
	/**
	 * Indexed by clip depth; the buffers are kept between frames and replaced only when a larger
	 * box needs more room.
	 */
	private static final int[][] clipBuffers = new int[16][], savedPixels = new int[16][];
	private static final int[] savedW = new int[16], savedH = new int[16], clipX = new int[16], clipY = new int[16];
	/**
	 * The hover box found this frame, where it goes in canvas coordinates (just below its
	 * component), and the bounds it is kept within.
	 */
	private static RSInterface box;
	private static int boxX, boxY, boxX0, boxY0, boxX1, boxY1;

	private Interfaces() {
	}

	/** Loads the base components, then runs every builder once, SideSkills and CursesTab last. */
	public static void load(Client c) {
		TextDrawingArea[] tda = c.tda;
		// The base components have to exist first, because the builders and the child and script
		// lines attach to components already in interfaceCache.
		loadBase(tda);
		Achievements.achievementInterface(tda);
		AchievementsWindow.widget(tda);
		ActivityInterface.activityInterface(tda);
		AdventCalendar.decode(tda);
		Bank.bank(tda);
		BeginnerTasks.decode(tda);
		BossInstances.widget(tda);
		BreakDownWindow.widget(tda);
		CollectionLog.collectionLog(tda);
		Construction.constructionBuild(tda);
		Cosmetics.widget(tda);
		Cosmetics.inventory(tda);
		Cosmetics.button(tda);
		CraftingWindow.widget(tda);
		DailyRewards.decode(tda);
		DealsWindow.widget(tda);
		DonateWindow.widget(tda);
		DonationCounter.decode(tda);
		DonationWidget.decode(tda);
		EventsWindow.widget(tda);
		FriendsAndIgnore.decode(tda);
		GameRecords.gameRecords(tda);
		GearGuide.widget(tda);
		GemsWindow.widget(tda);
		GroupIronMan.decode(tda);
		HallOfFame.decode(tda);
		LeaderboardsWindow.widget(tda);
		LobbyManager.decode(tda);
		MemoryWindow.widget(tda);
		MountsWindow.widget(tda);
		MysteryBox.mysteryBox(tda);
		Nightmare.nightmareShield(tda);
		Nightmare.nightmarePillarsShield(tda);
		NpcDrops.droptableWidget(tda);
		PerkTreeWindow.widget(tda);
		PerksWidget.decode(tda);
		PetsWindow.widget(tda);
		PlayerOwnedShops.decode(tda);
		PlayerPanel.decode(tda);
		PresetManager.presetManager(tda);
		QuestPanel.decode(tda);
		RadioWindow.widget(tda);
		RaidWindow.widget(tda);
		ReverieHud.widget(tda);
		ReverieWindow.widget(tda);
		RunePouch.decode(tda);
		SettingsWindow.widget(tda);
		Slayer.decode(tda);
		SlayerWindow.widget(tda);
		StoreBoxWindow.widget(tda);
		Teleport.teleportInterface(tda);
		Testing.testInt(tda);
		TicketBookWindow.widget(tda);
		TitlesWindow.widget(tda);
		TosWidget.decode(tda);
		VotingWidget.decode(tda);
		ZonesWindow.widget(tda);
		SideSkills.apply(tda);
		CursesTab.build();
	}

	/** Reads /interfaces.txt, the components the builders place or patch but do not create. */
	private static void loadBase(TextDrawingArea[] tda) {
		// Loaded from the root of the classpath; a missing file stops loading with an
		// IllegalStateException instead of leaving the builders to fail later.
		InputStream in = Interfaces.class.getResourceAsStream("/interfaces.txt");
		if (in == null) {
			throw new IllegalStateException("interfaces.txt is missing");
		}
		try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
			for (String line; (line = r.readLine()) != null;) {
				line = line.trim();
				// Blank lines and lines starting with # are skipped.
				if (!line.isEmpty() && !line.startsWith("#")) {
					base(line, tda);
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void base(String line, TextDrawingArea[] tda) {
		// The first word is the kind; the second is an id spec that ids() expands, and the rest
		// are fields.
		String kind = line.split("\\s+", 2)[0];
		// The split limit keeps the last field whole, spaces included: button stops at 7 fields so
		// f[6] is one string, text at 6 so f[5] is its text, box at 5 so f[4] is its message.
		// Other kinds use 0, which splits every field and drops trailing empty ones.
		String[] f = line.split("\\s+", kind.equals("button") ? 7 : kind.equals("text") ? 6 : kind.equals("box") ? 5 : 0);
		int[] a = new int[f.length];
		for (int i = 2; i < f.length; i++) {
			// From index 2 on, each field becomes a number: a decimal such as -5, or a lowercase
			// colour such as #00ff00 giving 65280; anything else becomes 0. Entries 0 and 1 of a
			// stay 0.
			a[i] = f[i].matches("-?\\d+") ? Integer.parseInt(f[i]) : f[i].matches("#[0-9a-f]{6}") ? Integer.parseInt(f[i].substring(1), 16) : 0;
		}
		// child PARENT IDS X Y [DX DY [PER_ROW]] places the ids from (X, Y). With "child 100
		// 200-203 10 20 40 30 2" the children sit at (10,20), (50,20), (10,50) and (50,50); with
		// no per-row count each child steps both DX and DY, so they run diagonally.
		if (kind.equals("child")) {
			RSInterface parent = RSInterface.interfaceCache[Integer.parseInt(f[1])];
			int[] ids = ids(f[2]);
			int dx = f.length > 5 ? a[5] : 0, dy = f.length > 6 ? a[6] : 0, perRow = f.length > 7 ? a[7] : 0;
			for (int i = 0; i < ids.length; i++) {
				int n = parent.children == null ? 0 : parent.children.length;
				// Each child grows the three parallel arrays by one, so children, childX and
				// childY keep the same length; the parent has to be in interfaceCache already or
				// this throws NullPointerException.
				parent.children = parent.children == null ? new int[1] : Arrays.copyOf(parent.children, n + 1);
				parent.childX = parent.childX == null ? new int[1] : Arrays.copyOf(parent.childX, n + 1);
				parent.childY = parent.childY == null ? new int[1] : Arrays.copyOf(parent.childY, n + 1);
				parent.children[n] = ids[i];
				parent.childX[n] = a[3] + (perRow > 0 ? i % perRow : i) * dx;
				parent.childY[n] = a[4] + (perRow > 0 ? i / perRow : i) * dy;
			}
			return;
		}
		// Every other kind repeats its action for each id the spec expands to, with the same
		// fields.
		for (int id : ids(f[1])) {
			RSInterface rsi;
			switch (kind) {
				case "layer":
					rsi = RSInterface.addInterface(id);
					// a[2] and a[3] are the layer's width and height.
					rsi.width = a[2];
					rsi.height = a[3];
					break;
				case "rect":
					RSInterface.addRectangle(id, a[2], a[3], a[4], 0, true);
					break;
				case "sprite":
					// Negative sprite ids give null through sprite(); an optional second id is the
					// enabled sprite.
					RSInterface.addSprite(id, sprite(a[2]));
					rsi = RSInterface.interfaceCache[id];
					if (f.length > 3) {
						rsi.enabledSprite = sprite(a[3]);
					}
					// Only when the first sprite is missing and the second one loaded is the
					// component sized from the second.
					if (rsi.disabledSprite == null && rsi.enabledSprite != null) {
						rsi.width = rsi.enabledSprite.width;
						rsi.height = rsi.enabledSprite.height;
					}
					break;
				case "button":
					// The one sprite is passed for both states; a[5] becomes the action type that
					// find and menuAction check.
					RSInterface.addButton(id, sprite(a[2]), sprite(a[2]), f[6], a[3], a[4]);
					RSInterface.interfaceCache[id].atActionType = a[5];
					break;
				case "text":
					// f[4] is a flag word: a c in it sets the first boolean and an s the second;
					// without a text field the text is empty.
					RSInterface.addText(id, f.length > 5 ? f[5] : "", tda, a[2], a[3], f[4].contains("c"), f[4].contains("s"));
					break;
				case "script":
					rsi = RSInterface.interfaceCache[id];
					// Each script line appends one script {op, arg, 0}; the trailing 0 ends it in
					// script(), and the order of lines is the index that requiredValues and
					// valueCompareType pair with.
					int n = rsi.scripts == null ? 0 : rsi.scripts.length;
					rsi.scripts = rsi.scripts == null ? new int[1][] : Arrays.copyOf(rsi.scripts, n + 1);
					rsi.scripts[n] = new int[] {a[2], a[3], 0};
					break;
				case "items":
					RSInterface.addContainer(id, a[2], a[3], a[4], a[5], false, false, false, null);
					break;
				case "item":
					RSInterface.addItem(id, false);
					break;
				case "model":
					RSInterface.modelViewer(id, 0, -1);
					// modelViewer is given no model (-1); SET_MODEL supplies one later, and a[2],
					// a[3] set the size.
					RSInterface.interfaceCache[id].width = a[2];
					RSInterface.interfaceCache[id].height = a[3];
					break;
				case "box":
					rsi = RSInterface.addTabInterface(id);
					// The message f[4] may hold spaces, and drawPopups splits it into lines.
					rsi.type = RSInterface.TYPE_HOVER_BOX;
					rsi.width = a[2];
					rsi.height = a[3];
					rsi.disabledMessage = f[4];
					break;
				default:
					// An unknown kind stops loading and names the line.
					throw new IllegalStateException("interfaces.txt: " + line);
			}
		}
	}

	/** "A", "A-B", "A-B/STEP" or "A*N" (A, N times). */
	private static int[] ids(String s) {
		int star = s.indexOf('*');
		if (star > 0) {
			int[] r = new int[Integer.parseInt(s.substring(star + 1))];
			Arrays.fill(r, Integer.parseInt(s.substring(0, star)));
			return r;
		}
		String[] p = s.split("[-/]");
		int from = Integer.parseInt(p[0]), to = p.length > 1 ? Integer.parseInt(p[1]) : from, step = p.length > 2 ? Integer.parseInt(p[2]) : 1;
		// An end one below the start gives an empty array, and one further below gives a negative
		// size and NegativeArraySizeException.
		int[] r = new int[(to - from) / step + 1];
		for (int i = 0; i < r.length; i++) {
			r[i] = from + i * step;
		}
		return r;
	}

	private static Sprite sprite(int id) {
		// Null for negative ids and before the client has made its sprite cache.
		return id < 0 || Client.spriteCache == null ? null : Client.spriteCache.get(id);
	}

	private static RSInterface get(int id) {
		// Out-of-range ids, including the -1 used for none, give null, so callers pass the -1
		// markers straight in.
		return id < 0 || id >= RSInterface.interfaceCache.length ? null : RSInterface.interfaceCache[id];
	}

	/**
	 * Once per logic cycle, after the client's menu has taken its clicks: wheel and drag scrolling,
	 * and clicks (a tap, or a press let go unmoved).
	 */
	public static void process(Client c) {
		// The wheel scrolls the innermost scrollable layer under the mouse by 30 px a notch;
		// zeroing wheelRotation afterwards keeps the client's chat scrolling and camera zoom,
		// which run after this, from also using it.
		if (MouseHandler.wheelRotation != 0) {
			find(MouseHandler.mouseX, MouseHandler.mouseY);
			if (scrollHit != null) {
				scroll(scrollHit, scrollHit.scrollPosition + MouseHandler.wheelRotation * 30);
				MouseHandler.wheelRotation = 0;
			}
		}
		// A new press records where it landed, the scroll layer under it with its starting
		// position, and the filled slot it landed on, if any.
		if (MouseHandler.clickMode3 == 1) {
			pressX = MouseHandler.saveClickX;
			pressY = MouseHandler.saveClickY;
			find(pressX, pressY);
			dragLayer = scrollHit;
			pressScroll = dragLayer == null ? 0 : dragLayer.scrollPosition;
			dragSlot = hit != null && hit.type == RSInterface.TYPE_CONTAINER ? slotAt(hit, pressX - hitX, pressY - hitY) : -1;
			dragItems = dragSlot >= 0 ? hit : null;
			pressing = true;
			pressMoved = false;
		}
		if (pressing) {
			// Movement latches once the pointer strays more than 8 px in Manhattan distance (5
			// right and 4 down is 9), and a press that moved is never a click.
			pressMoved |= Math.abs(MouseHandler.mouseX - pressX) + Math.abs(MouseHandler.mouseY - pressY) > 8;
			// A drag scrolls by where the finger is, even when it already let go this cycle; one that
			// holds an item scrolls only if it is not let go over another slot of its container.
			boolean let = MouseHandler.clickMode2 != 1;
			int to = -1;
			if (let && pressMoved && dragItems != null) {
				find(MouseHandler.mouseX, MouseHandler.mouseY);
				// slotIndex, not slotAt, so an item can be dropped onto an empty slot; a drop
				// outside the same container gives -1 and sends nothing.
				to = hit == dragItems ? slotIndex(hit, MouseHandler.mouseX - hitX, MouseHandler.mouseY - hitY) : -1;
			}
			if (to >= 0 && to != dragSlot) {
				// MOVE_ITEM is 8 bytes: container id (int), from slot and to slot (u16 each).
				Buffer b = new Buffer(new byte[8]);
				b.writeInt(dragItems.id);
				b.writeShort(dragSlot);
				b.writeShort(to);
				c.sendPacket(MOVE_ITEM, b.payload);
			} else if (dragLayer != null && pressMoved && (dragItems == null || let)) {
				// The layer moves opposite to the finger from where it started: from scroll 100,
				// dragging up 50 px gives 150, then scroll() clamps it. An item drag scrolls only
				// on the cycle it is let go.
				scroll(dragLayer, pressScroll - (MouseHandler.mouseY - pressY));
			}
			if (let) {
				pressing = false;
				// A press let go without moving counts as a click at the point it first landed.
				if (!pressMoved) {
					click(c, pressX, pressY);
				}
			}
		}
	}

	private static void scroll(RSInterface layer, int position) {
		// Clamped to 0 through scrollMax - height: with scrollMax 500 and height 200, 0 to 300.
		// Content shorter than the layer gives a negative top, and Math.max turns it into 0.
		layer.scrollPosition = Math.max(0, Math.min(position, layer.scrollMax - layer.height));
	}

	/** A click opens or picks in a dropdown, switches tabs, focuses an input field, or runs the menu's top entry. */
	private static void click(Client c, int x, int y) {
		// While a list is open, any click closes it; one inside picks a row, each 18 px high, so a
		// click 40 px below dropdownY picks option 2.
		if (openDropdown != null) {
			RSInterface d = openDropdown;
			openDropdown = null;
			int i = (y - dropdownY) / 18;
			// The y >= dropdownY test is needed because integer division rounds toward zero, so a
			// click just above the list would otherwise give row 0.
			if (x >= dropdownX && x < dropdownX + d.width && y >= dropdownY && i < d.options.length) {
				d.selectedOption = i;
				// DROPDOWN is 5 bytes: the dropdown's id (int), then the option index (byte).
				Buffer b = new Buffer(new byte[5]);
				b.writeInt(d.id);
				b.writeByte(i);
				c.sendPacket(DROPDOWN, b.payload);
			}
			return;
		}
		int gw = Client.canvasWidth, gh = Client.canvasHeight;
		for (int i = 0; i < tabInterfaces.length; i++) {
			// The eight tab buttons, four to a row, 60 px apart and 33 between rows, each 58x30;
			// these are the spots draw puts the icons at (sx + 5, sy + 272).
			int bx = gw - 245 + i % 4 * 60, by = gh - 68 + i / 4 * 33;
			if (x >= bx && y >= by && x < bx + 58 && y < by + 30) {
				currentTab = i;
				focusedInput = -1;
				return;
			}
		}
		find(x, y);
		RSInterface h = hit;
		// Clicking an input field focuses it, and clicking anything else drops the focus.
		focusedInput = h != null && h.type == RSInterface.TYPE_INPUT ? h.id : -1;
		if (h != null && h.type == RSInterface.TYPE_DROPDOWN) {
			openDropdown = h;
			dropdownX = hitX;
			dropdownY = hitY + h.height;
		} else if (focusedInput < 0) {
			// Any other click runs the top entry of the client's menu.
			c.doAction(c.menuActionRow - 1);
		}
	}

	/**
	 * Adds the client menu's entries for what lies under (x, y): a button's action, or an item's
	 * options with option 0 on top; sets the item hover hints. True when an interface covers the
	 * point (the side panel, the open interface, or anything clickable), so nothing there walks.
	 */
	public static boolean buildMenu(Client c, int x, int y) {
		// ox and oy are the open interface's origin, as in find and draw; on a 765x503 canvas they
		// are 126 and -1.
		int gw = Client.canvasWidth, gh = Client.canvasHeight, ox = gw / 2 - 256, oy = (gh - 170) / 2 - 167;
		// The side panel is the 250x340 box at the bottom right that draw fills.
		boolean inPanel = x >= gw - 250 && y >= gh - 340;
		RSInterface open = get(Client.openInterfaceID);
		find(x, y);
		RSInterface h = hit;
		// Only a filled slot counts, so an empty one falls to the button branch, which skips
		// containers and so adds nothing.
		int slot = h != null && h.type == RSInterface.TYPE_CONTAINER ? slotAt(h, x - hitX, y - hitY) : -1;
		HoverManager.reset();
		if (slot >= 0) {
			int item = h.inv[slot];
			String name = ItemDefinition.lookup(item).name;
			String[] options = options(h, item);
			// Options are added last to first so option 0 ends up last, the top entry that a tap
			// runs; cmd3 keeps each option's own index, null ones included in the count, for
			// itemAction to send.
			for (int i = options.length - 1; i >= 0; i--) {
				if (options[i] != null) {
					c.addMenu(options[i] + " @lre@" + name, MENU_ITEM, h.id, slot, i);
				}
			}
			HoverManager.hintId = item;
			HoverManager.hintName = name;
			HoverManager.showMenu = HoverManager.shouldDraw(item);
			if (inPanel) {
				HoverManager.inventoryHover(item, name);
			}
		} else if (h != null && h.type != RSInterface.TYPE_CONTAINER && h.type != RSInterface.TYPE_INPUT
				&& h.type != RSInterface.TYPE_DROPDOWN) {
			// A tooltip is used when set, otherwise Close or Continue by action type, otherwise
			// Select.
			String tip = h.tooltip != null && !h.tooltip.isEmpty() ? h.tooltip : h.atActionType == RSInterface.ACTION_CLOSE
					? "Close" : h.atActionType == RSInterface.ACTION_CONTINUE ? "Continue" : "Select";
			c.addMenu(tip, MENU_BUTTON, h.id, 0, 0);
		}
		// True keeps the client from offering Walk here; the && binds first, so the open interface
		// counts only inside its own box.
		return h != null || inPanel || open != null && x >= ox && y >= oy && x < ox + open.width && y < oy + open.height;
	}

	/** Runs an entry of the client's menu: a button's action, or an item's option if the slot still holds an item. */
	public static void menuAction(Client c, int action, int id, int slot, int option) {
		RSInterface h = get(id);
		if (h == null) {
			return;
		}
		if (action == MENU_ITEM) {
			// The menu can stay open while SET_ITEMS refills the container, so the slot is checked
			// again before anything is sent.
			if (h.inv != null && slot < h.inv.length && h.inv[slot] >= 0) {
				itemAction(c, h, slot, option);
			}
		} else if (h.atActionType == RSInterface.ACTION_CLOSE) {
			// A close button closes the interface here without telling the server.
			close();
		} else {
			// A set button whose first script reads a varp (opcode 5) writes its required value
			// into that varp at once, so selected() shows it on the next frame.
			if (h.atActionType == RSInterface.ACTION_SET && h.scripts != null && h.scripts[0][0] == 5) {
				varps[h.scripts[0][1]] = h.requiredValues[0];
			}
			Buffer b = new Buffer(new byte[4]);
			b.writeInt(h.id);
			c.sendPacket(BUTTON, b.payload);
			// Continue also drops the dialogue here after telling the server.
			if (h.atActionType == RSInterface.ACTION_CONTINUE) {
				dialogueInterface = -1;
			}
		}
	}

	/** The slot under (x, y) inside the container, or -1 when there is none or it is empty. */
	private static int slotAt(RSInterface c, int x, int y) {
		int slot = slotIndex(c, x, y);
		return slot >= 0 && c.inv[slot] >= 0 ? slot : -1;
	}

	/** The slot under (x, y) inside the container, empty or not, or -1 when there is none. */
	private static int slotIndex(RSInterface c, int x, int y) {
		// Each cell is 32 px plus padding, and points in the padding give -1: with padX 10 a cell
		// is 42 wide, so x = 50 is column 1 but x = 75 (75 % 42 = 33) is a gap. The col < width
		// test stops points right of the last column from wrapping to the next row.
		int col = x / (32 + c.invSpritePadX), row = y / (32 + c.invSpritePadY);
		int slot = row * c.width + col;
		return x % (32 + c.invSpritePadX) < 32 && y % (32 + c.invSpritePadY) < 32 && col < c.width
				&& slot < c.inv.length ? slot : -1;
	}

	/** A container's options, or the item's own when the container names none. */
	private static String[] options(RSInterface c, int item) {
		// A container's own options, when it has any, replace the item's.
		return c.actions != null ? c.actions : ItemDefinition.lookup(item).actions;
	}

	private static void itemAction(Client c, RSInterface container, int slot, int option) {
		// ITEM_ACTION is 11 bytes: container id (int), slot (u16), item id (int), option index
		// (byte).
		Buffer b = new Buffer(new byte[11]);
		b.writeInt(container.id);
		b.writeShort(slot);
		b.writeInt(container.inv[slot]);
		b.writeByte(option);
		c.sendPacket(ITEM_ACTION, b.payload);
	}

	/**
	 * Leaves the dialogue and walkable overlay open; closeAll also clears the dialogue.
	 */
	private static void close() {
		Client.openInterfaceID = -1;
		focusedInput = -1;
		openDropdown = null;
	}

	/** Closes the open interface and the chat-box dialogue (the CLOSE packet, and a new login). */
	public static void closeAll() {
		close();
		dialogueInterface = -1;
	}

	/** Finds what lies under (x, y) in the open interfaces, topmost last, as they are drawn. */
	private static void find(int x, int y) {
		// Roots are searched in drawing order and each later match overwrites the earlier one, so
		// whatever is drawn on top wins; within a layer, later children likewise beat earlier
		// ones.
		hit = scrollHit = null;
		int gw = Client.canvasWidth, gh = Client.canvasHeight;
		find(get(walkableInterface), 0, 0, 0, 0, gw, gh, x, y);
		find(get(Client.openInterfaceID), gw / 2 - 256, (gh - 170) / 2 - 167, 0, 0, gw, gh, x, y);
		find(get(tabInterfaces[currentTab]), gw - 220, gh - 334, 0, 0, gw, gh, x, y);
		find(get(dialogueInterface), ChatBox.dx(), gh - 165 + ChatBox.dy(), 0, 0, gw, gh, x, y);
	}

	private static void find(RSInterface rsi, int x, int y, int x0, int y0, int x1, int y1, int mx, int my) {
		// x0 to y1 is the intersection of every enclosing layer's box, so parts of children
		// scrolled or cut out of view cannot be hit.
		if (rsi == null || mx < x0 || my < y0 || mx >= x1 || my >= y1) {
			return;
		}
		// A scrollable layer's wheel area includes the 16 px scrollbar drawComponent draws at its
		// right.
		if (rsi.scrollMax > rsi.height && mx >= x && my >= y && mx < x + rsi.width + 16 && my < y + rsi.height) {
			scrollHit = rsi;
		}
		// Containers measure their box by the slot grid through width() and height().
		if (mx < x || my < y || mx >= x + width(rsi) || my >= y + height(rsi)) {
			return;
		}
		// Mouseover-triggered layers are not searched, so nothing inside them can be clicked.
		if (rsi.type == RSInterface.TYPE_LAYER && rsi.children != null && !rsi.isMouseoverTriggered) {
			for (int i = 0; i < rsi.children.length; i++) {
				// Children get the same offsets as when drawn: childX and childY, lifted by the
				// layer's scrollPosition.
				find(get(rsi.children[i]), x + rsi.childX[i], y + rsi.childY[i] - rsi.scrollPosition,
						Math.max(x0, x), Math.max(y0, y), Math.min(x1, x + rsi.width), Math.min(y1, y + rsi.height), mx, my);
			}
		} else if (rsi.type == RSInterface.TYPE_CONTAINER || rsi.type == RSInterface.TYPE_INPUT
				|| rsi.type == RSInterface.TYPE_DROPDOWN || (rsi.type == RSInterface.TYPE_TEXT_BUTTON
						? !rsi.disabledMessage.isEmpty() : rsi.atActionType != 0)) {
			hit = rsi;
			hitX = x;
			hitY = y;
		}
	}

	private static int width(RSInterface rsi) {
		// A container's width and height count slots: 4 columns with padX 10 are 168 px wide.
		return rsi.type == RSInterface.TYPE_CONTAINER ? rsi.width * (32 + rsi.invSpritePadX) : rsi.width;
	}

	private static int height(RSInterface rsi) {
		return rsi.type == RSInterface.TYPE_CONTAINER ? rsi.height * (32 + rsi.invSpritePadY) : rsi.height;
	}

	/** Takes a typed key while an input field has the keys; Escape closes the open interface. */
	public static boolean keyTyped(Client c, int key) {
		RSInterface field = get(focusedInput);
		// Escape closes the open interface and drops focus; with neither, it returns false and the
		// chat box gets the key.
		if (key == 27) {
			if (field == null && Client.openInterfaceID == -1) {
				return false;
			}
			close();
			return true;
		}
		if (field == null) {
			return false;
		}
		String text = field.disabledMessage;
		if (key == 8) {
			field.disabledMessage = text.isEmpty() ? text : text.substring(0, text.length() - 1);
		} else if (key == 10 || key == 13) {
			focusedInput = -1;
			// The buffer allows 3 bytes per char, the most UTF-8 needs for one Java char, plus the
			// int and the u16 length, and is then cut to the bytes actually written.
			Buffer b = new Buffer(new byte[6 + text.length() * 3]);
			b.writeInt(field.id);
			b.writeString(text);
			c.sendPacket(INPUT, Arrays.copyOf(b.payload, b.currentPosition));
		} else if (key >= 32 && key != 127 && text.length() < field.maxLength
				&& (field.inputPattern == null || field.inputPattern.matcher(String.valueOf((char) key)).matches())) {
			field.disabledMessage = text + (char) key;
		}
		// True for every key while a field has focus, so typing never reaches the chat line.
		return true;
	}

	/** The soft keyboard's state: PROMPT while an input field has the keys, DIALOGUE while one is open. */
	public static int textState() {
		// A focused field wins over an open dialogue.
		return focusedInput >= 0 ? Keyboard.PROMPT : dialogueInterface >= 0 ? Keyboard.DIALOGUE : Keyboard.NONE;
	}

	/** Handles the interface packets (opcodes 10 to 22); false for any other opcode. */
	public static boolean handlePacket(Client c, int opcode, Buffer packet) {
		if (opcode < OPEN || opcode > SET_SCROLL) {
			return false;
		}
		// CLOSE, SET_VARP, SET_SKILL and SET_TAB carry no leading component id; every other packet
		// here starts with an int id.
		int id = opcode == CLOSE || opcode == SET_VARP || opcode == SET_SKILL || opcode == SET_TAB ? 0 : packet.readInt();
		RSInterface rsi = get(id);
		switch (opcode) {
			case OPEN:
				// Opening clears focus and any dropdown first; an id with no component opens
				// nothing (-1).
				close();
				Client.openInterfaceID = rsi == null ? -1 : id;
				break;
			case CLOSE:
				closeAll();
				break;
			case OVERLAY:
				walkableInterface = rsi == null ? -1 : id;
				break;
			case DIALOGUE:
				dialogueInterface = rsi == null ? -1 : id;
				break;
			case SET_TEXT:
				String text = packet.readString();
				if (rsi != null) {
					// Bars (and type 71) take numeric text as their percentage, so "37.5" sets
					// 37.5 and leaves the label; the break inside the try skips the label, and
					// text that is not a number becomes the label.
					if (rsi.type == RSInterface.TYPE_PROGRESS_BAR || rsi.type == 71) {
						try {
							rsi.percentage = Double.parseDouble(text);
							break;
						} catch (NumberFormatException e) {
							// not a number: the bar's label
						}
					}
					rsi.disabledMessage = text;
				}
				break;
			case SET_ITEMS:
				// A u16 count, then item and amount ints for slots in order. The container is
				// cleared first; entries past its end, or with an amount of 0 or less, are still
				// read so the packet stays aligned, but leave the slot empty.
				int n = packet.readUnsignedShort();
				if (rsi != null && rsi.inv != null) {
					Arrays.fill(rsi.inv, -1);
					Arrays.fill(rsi.invStackSizes, 0);
				}
				for (int i = 0; i < n; i++) {
					int item = packet.readInt(), amount = packet.readInt();
					if (rsi != null && rsi.inv != null && i < rsi.inv.length && amount > 0) {
						rsi.inv[i] = item;
						rsi.invStackSizes[i] = amount;
					}
				}
				break;
			case SET_MODEL:
				// Type 1 shows a model id and type 2 an NPC id, as drawComponent reads them.
				int type = packet.readUnsignedByte(), model = packet.readInt();
				if (rsi != null) {
					rsi.modelMediaType = type;
					rsi.modelMediaId = model;
				}
				break;
			case SET_VARP:
				int varp = packet.readUnsignedShort(), value = packet.readInt();
				// The index is a u16, up to 65535, but only those below 2000 are kept.
				if (varp < varps.length) {
					varps[varp] = value;
				}
				break;
			case SET_SKILL:
				int skill = packet.readUnsignedByte(), level = packet.readUnsignedByte();
				if (skill < skillLevels.length) {
					skillLevels[skill] = level;
				}
				break;
			case SET_TAB:
				int tab = packet.readUnsignedByte(), tabId = packet.readInt();
				// An id with no component leaves the tab empty (-1).
				if (tab < tabInterfaces.length) {
					tabInterfaces[tab] = get(tabId) == null ? -1 : tabId;
				}
				break;
			case MOVE:
				// A child id, then x and y as signed 16-bit values: 0xFFF6 becomes -10. Every
				// entry of that child in the layer moves.
				int child = packet.readInt(), x = (short) packet.readUnsignedShort(), y = (short) packet.readUnsignedShort();
				for (int i = 0; rsi != null && rsi.children != null && i < rsi.children.length; i++) {
					if (rsi.children[i] == child) {
						rsi.childX[i] = x;
						rsi.childY[i] = y;
					}
				}
				break;
			case SET_SPRITE:
				int sprite = packet.readInt();
				if (rsi != null) {
					// A negative sprite id clears the sprite.
					rsi.disabledSprite = sprite < 0 ? null : Client.spriteCache.get(sprite);
				}
				break;
			case SET_SCROLL:
				int height = packet.readInt();
				if (rsi != null) {
					rsi.scrollMax = height;
					// The new content height re-clamps the current position so it cannot sit past
					// the end.
					scroll(rsi, rsi.scrollPosition);
				}
				break;
		}
		// Every opcode in range is taken as handled.
		return true;
	}

	/** Every game frame after the world: the walkable overlay, the open interface, the side panel. */
	public static void draw(Client c) {
		int gw = Client.canvasWidth, gh = Client.canvasHeight;
		// The clip stack, offsets and hover box start over each frame.
		tx = ty = depth = 0;
		box = null;
		drawRoot(walkableInterface, 0, 0);
		drawRoot(Client.openInterfaceID, gw / 2 - 256, (gh - 170) / 2 - 167);
		int sx = gw - 250, sy = gh - 340;
		Rasterizer2D.drawTransparentBox(sx, sy, 250, 340, 0x1D1630, 210);
		Rasterizer2D.drawRectangle(sx, sy, 250, 340, 0x4A3A7A);
		// Tab content goes at (gw - 220, gh - 334), the offset find uses for the tab root.
		drawRoot(tabInterfaces[currentTab], sx + 30, sy + 6);
		for (int i = 0; i < tabInterfaces.length; i++) {
			int bx = sx + 5 + i % 4 * 60, by = sy + 272 + i / 4 * 33;
			Sprite icon = sprite(TAB_ICONS + i);
			if (icon != null) {
				icon.drawSprite(bx, by);
			}
			// The chosen tab is outlined and a hovered one tinted.
			if (i == currentTab) {
				Rasterizer2D.drawRectangle(bx - 1, by - 1, 60, 32, 0xFFD27F);
			} else if (hovered(bx, by, 58, 30)) {
				Rasterizer2D.fillRectangle(bx, by, 58, 30, 0xFFFFFF, 40);
			}
		}
		// The hover box and dropdown list go last, after the panel.
		drawPopups(c);
	}

	/** After the chat box: the chat-box dialogue over it, when one is open. */
	public static void drawDialogue(Client c) {
		if (get(dialogueInterface) != null) {
			int x = ChatBox.dx(), y = Client.canvasHeight - 165 + ChatBox.dy();
			// The dialogue is its own root pass, so the offsets start over; its opaque box hides
			// the chat lines under it.
			tx = ty = depth = 0;
			Rasterizer2D.fillRectangle(x, y, 519, 165, 0x1D1630, 255);
			Rasterizer2D.drawRectangle(x, y, 519, 165, 0x736A5A);
			drawRoot(dialogueInterface, x, y);
		}
	}

	private static void drawRoot(int id, int x, int y) {
		RSInterface rsi = get(id);
		if (rsi != null) {
			drawComponent(rsi, x, y);
		}
	}

	/** Whether the mouse is over the box (target coordinates) inside the current clip. */
	private static boolean hovered(int x, int y, int w, int h) {
		// The canvas mouse is moved into the current target's coordinates, and the bounds test
		// leaves out parts clipped away.
		int mx = MouseHandler.mouseX - tx, my = MouseHandler.mouseY - ty;
		return mx >= x && my >= y && mx < x + w && my < y + h && mx >= 0 && my >= 0 && mx < Rasterizer2D.width
				&& my < Rasterizer2D.height;
	}

	/** Narrows drawing to the box by drawing into a copy of it; false when nothing of it shows. */
	private static boolean beginClip(int x, int y, int w, int h) {
		int[] dst = Rasterizer2D.pixels;
		int dw = Rasterizer2D.width, x0 = Math.max(0, x), y0 = Math.max(0, y);
		// The box is cut to the current target; one at x = -10, 100 wide, gives x0 = 0 and w = 90.
		w = Math.min(dw, x + w) - x0;
		h = Math.min(Rasterizer2D.height, y + h) - y0;
		// Nothing to draw into, an empty visible part, or all 16 levels in use returns false and
		// the caller skips the children.
		if (dst == null || w <= 0 || h <= 0 || depth == clipBuffers.length) {
			return false;
		}
		int[] buf = clipBuffers[depth];
		if (buf == null || buf.length < w * h) {
			buf = clipBuffers[depth] = new int[w * h];
		}
		for (int j = 0; j < h; j++) {
			// The visible part of the box is copied out row by row and becomes the drawing target,
			// so children draw at its size and endClip copies it back.
			System.arraycopy(dst, (y0 + j) * dw + x0, buf, j * w, w);
		}
		savedPixels[depth] = dst;
		savedW[depth] = dw;
		savedH[depth] = Rasterizer2D.height;
		clipX[depth] = x0;
		clipY[depth++] = y0;
		tx += x0;
		ty += y0;
		Rasterizer2D.initDrawingArea(buf, w, h);
		return true;
	}

	private static void endClip() {
		// Pops one level, copies the buffer back at its origin and restores the previous target
		// and offset; it must pair with a beginClip that returned true.
		int[] buf = Rasterizer2D.pixels, dst = savedPixels[--depth];
		int w = Rasterizer2D.width, dw = savedW[depth], x0 = clipX[depth], y0 = clipY[depth];
		for (int j = 0; j < Rasterizer2D.height; j++) {
			System.arraycopy(buf, j * w, dst, (y0 + j) * dw + x0, w);
		}
		tx -= x0;
		ty -= y0;
		Rasterizer2D.initDrawingArea(dst, dw, savedH[depth]);
		savedPixels[depth] = null;
	}

	/** Draws a component at (x, y) in the current target's coordinates. */
	private static void drawComponent(RSInterface rsi, int x, int y) {
		switch (rsi.type) {
			case RSInterface.TYPE_LAYER:
				if (rsi.children != null && (!rsi.isMouseoverTriggered || hovered(x, y, rsi.width, rsi.height))) {
					if (beginClip(x, y, rsi.width, rsi.height)) {
						// Child positions are relative to the clip copy's origin, which differs
						// from (x, y) when the box was cut at the top or left, then lifted by
						// scrollPosition.
						int ox = x - clipX[depth - 1], oy = y - clipY[depth - 1] - rsi.scrollPosition;
						for (int i = 0; i < rsi.children.length; i++) {
							RSInterface child = get(rsi.children[i]);
							if (child != null) {
								drawComponent(child, ox + rsi.childX[i], oy + rsi.childY[i]);
							}
						}
						endClip();
					}
					if (rsi.scrollMax > rsi.height) {
						// The bar sits outside the clip, 16 px to the right. The thumb is in
						// proportion, at least 10 px: height 200 with scrollMax 800 gives 50, and
						// at position 300 of 600 its top is 75 px down.
						int thumb = Math.max(10, rsi.height * rsi.height / rsi.scrollMax);
						Rasterizer2D.fillRectangle(x + rsi.width, y, 16, rsi.height, 0x1D1630, 255);
						Rasterizer2D.fillRectangle(x + rsi.width + 3, y + (rsi.height - thumb) * rsi.scrollPosition
								/ Math.max(1, rsi.scrollMax - rsi.height), 10, thumb, 0x5A4A8A, 255);
					}
				}
				break;
			case RSInterface.TYPE_CONTAINER:
				// Slots are laid out row by row, width to a row; a width of 0 draws nothing
				// instead of dividing by zero.
				for (int i = 0; rsi.width > 0 && i < rsi.inv.length; i++) {
					drawItem(rsi.inv[i], rsi.invStackSizes[i], x + i % rsi.width * (32 + rsi.invSpritePadX),
							y + i / rsi.width * (32 + rsi.invSpritePadY));
				}
				break;
			case RSInterface.TYPE_ITEM:
				drawItem(rsi.inv[0], rsi.invStackSizes[0], x, y);
				break;
			case RSInterface.TYPE_RECTANGLE:
				// A low opacity byte of 0 means opaque; any other value n gives alpha 256 - n, so
				// 64 gives 192.
				int alpha = (rsi.opacity & 0xFF) == 0 ? 255 : 256 - (rsi.opacity & 0xFF);
				if (rsi.filled) {
					Rasterizer2D.fillRectangle(x, y, rsi.width, rsi.height, rsi.textColor, alpha);
				} else {
					Rasterizer2D.drawRectangle(x, y, rsi.width, rsi.height, rsi.textColor, alpha);
				}
				break;
			case RSInterface.TYPE_TEXT:
				String text = rsi.disabledMessage;
				if (rsi.scripts != null && text.contains("%1")) {
					// %1 is replaced by the value of the first script.
					text = text.replace("%1", Integer.toString(script(rsi, 0)));
				}
				boolean hover = rsi.textHoverColor != 0 && hovered(x, y, rsi.width, rsi.height);
				drawText(rsi, text, x, y, hover ? rsi.textHoverColor : rsi.textColor);
				break;
			case RSInterface.TYPE_SPRITE:
				// With scripts, the enabled sprite shows while selected() holds; without them, it
				// is the hover look.
				boolean on = rsi.scripts != null ? selected(rsi) : hovered(x, y, rsi.width, rsi.height);
				Sprite sprite = on && rsi.enabledSprite != null ? rsi.enabledSprite : rsi.disabledSprite;
				if (sprite != null) {
					sprite.drawSprite(x, y);
				}
				if (rsi.textDrawingAreas != null && !rsi.disabledMessage.isEmpty()) {
					rsi.textDrawingAreas.drawCenteredText(rsi.textColor, x + rsi.width / 2, rsi.disabledMessage,
							y + rsi.height / 2 + 5, true);
				}
				break;
			case RSInterface.TYPE_MODEL:
				// Type 2 shows an NPC's first model; type 1 a model id directly.
				NpcDefinition npc = rsi.modelMediaType == 2 && rsi.modelMediaId >= 0 ? NpcDefinition.lookup(rsi.modelMediaId) : null;
				int[] parts = npc == null ? null : npc.modelIds;
				Model model = rsi.modelMediaType == 1 ? Model.getModel(rsi.modelMediaId)
						: parts != null && parts.length > 0 ? Model.getModel(parts[0]) : null;
				if (model != null) {
					// A square two thirds of the shorter side, centred: 90x60 gives 40.
					int size = Math.min(rsi.width, rsi.height) * 2 / 3;
					model.sprite(size, size).drawSprite(x + (rsi.width - size) / 2, y + (rsi.height - size) / 2);
				}
				break;
			case RSInterface.TYPE_HOVER_BOX:
				if (hovered(x, y, rsi.width, rsi.height)) {
					box = rsi;
					// Stored in canvas coordinates, adding tx and ty, because drawPopups draws
					// after every clip has closed; with tooltipBounds the box stays inside the
					// current target, otherwise inside the canvas.
					boxX = x + tx;
					boxY = y + ty + rsi.height;
					boxX0 = rsi.tooltipBounds ? tx : 0;
					boxY0 = rsi.tooltipBounds ? ty : 0;
					boxX1 = rsi.tooltipBounds ? tx + Rasterizer2D.width : Client.canvasWidth;
					boxY1 = rsi.tooltipBounds ? ty + Rasterizer2D.height : Client.canvasHeight;
				}
				break;
			case RSInterface.TYPE_DROPDOWN:
				Rasterizer2D.fillRectangle(x, y, rsi.width, rsi.height, hovered(x, y, rsi.width, rsi.height) ? 0x3A2D5C : 0x231B37, 255);
				Rasterizer2D.drawRectangle(x, y, rsi.width, rsi.height, 0x4A3A7A);
				TextDrawingArea small = Client.instance.tda[0];
				if (rsi.selectedOption >= 0 && rsi.selectedOption < rsi.options.length) {
					small.drawText(true, x + 5, 0xE6DEFF, rsi.options[rsi.selectedOption], y + 14);
				}
				small.drawText(true, x + rsi.width - 12, 0xE6DEFF, openDropdown == rsi ? "^" : "v", y + 14);
				if (openDropdown == rsi) {
					// Recorded every frame the list is open, so it follows its dropdown when the
					// layer scrolls.
					dropdownX = x + tx;
					dropdownY = y + ty + rsi.height;
				}
				break;
			case RSInterface.TYPE_INPUT:
				boolean focused = focusedInput == rsi.id;
				Rasterizer2D.fillRectangle(x, y, rsi.width, rsi.height, 0x0F0B1A, 220);
				Rasterizer2D.drawRectangle(x, y, rsi.width, rsi.height, focused ? 0xB89CFF : 0x4A3A7A);
				TextDrawingArea font = Client.instance.tda[rsi.height >= 20 ? 1 : 0];
				String value = rsi.disabledMessage + (focused && Client.tick % 40 < 20 ? "|" : "");
				// Chars are dropped from the front until the text fits with 8 px to spare, so the
				// end and the cursor stay in view.
				while (font.getTextWidth(value) > rsi.width - 8) {
					value = value.substring(1);
				}
				int base = y + rsi.height / 2 + (rsi.height >= 20 ? 5 : 4);
				if (rsi.disabledMessage.isEmpty() && !focused) {
					// The placeholder takes half the text colour: each channel shifted down one
					// bit, so 0xFFFFFF gives 0x7F7F7F.
					font.drawText(false, x + 4, rsi.textColor >> 1 & 0x7F7F7F, rsi.placeholder, base);
				} else {
					font.drawText(true, x + 4, rsi.textColor, value, base);
				}
				break;
			case RSInterface.TYPE_LINE:
				if (rsi instanceof DrawLine && ((DrawLine) rsi).getLineType() == DrawLine.LineType.VERTICAL) {
					// A vertical line uses width as its length.
					Rasterizer2D.fillRectangle(x, y, 1, rsi.width, rsi.textColor, rsi.opacity & 0xFF);
				} else {
					Rasterizer2D.drawHorizontalLine(x, y, rsi.width, rsi.textColor, rsi.opacity & 0xFF);
				}
				break;
			case RSInterface.TYPE_PROGRESS_BAR:
				Rasterizer2D.fillRectangle(x, y, rsi.width, rsi.height, 0x0F0B1A, 255);
				// The fill follows percentage clamped to 0 through 100: width 120 at 25 gives 30
				// px.
				Rasterizer2D.fillRectangle(x, y, (int) (rsi.width * Math.max(0, Math.min(100, rsi.percentage)) / 100),
						rsi.height, rsi.textColor, 255);
				Rasterizer2D.drawRectangle(x, y, rsi.width, rsi.height, 0, 160);
				if (!rsi.disabledMessage.isEmpty()) {
					Client.instance.tda[0].drawCenteredText(0xFFFFFF, x + rsi.width / 2, rsi.disabledMessage,
							y + rsi.height / 2 + 4, true);
				}
				break;
			case RSInterface.TYPE_TEXT_BUTTON:
				if (!rsi.disabledMessage.isEmpty()) {
					boolean over = hovered(x, y, rsi.width, rsi.height);
					// Hovering adds 0x121212 to the background colour.
					Rasterizer2D.fillRectangle(x, y, rsi.width, rsi.height, over ? rsi.buttonBg + 0x121212 : rsi.buttonBg, 255);
					Rasterizer2D.drawRectangle(x, y, rsi.width, rsi.height, over ? 0x7A5AB8 : 0x4A3A7A);
					rsi.textDrawingAreas.drawCenteredText(rsi.textColor, x + rsi.width / 2, rsi.disabledMessage,
							y + rsi.height / 2 + (rsi.textDrawingAreas == Client.instance.tda[0] ? 4 : 5), true);
				}
				break;
			case RSInterface.TYPE_MARQUEE:
				String line = rsi.disabledMessage;
				// The strip is centred on x and 16 px high. The text starts at its right edge and
				// moves left one pixel a tick, starting again after width plus text width ticks.
				if (!line.isEmpty() && beginClip(x - rsi.width / 2, y, rsi.width, 16)) {
					int w = rsi.textDrawingAreas.getTextWidth(line);
					rsi.textDrawingAreas.drawText(rsi.textShadow, x - clipX[depth - 1] + rsi.width / 2
							- Client.tick % (rsi.width + w), rsi.textColor, line, y - clipY[depth - 1] + baseline(rsi.textDrawingAreas));
					endClip();
				}
				break;
			case 70:
			case 71:
				// Types 70 and 71 are drawn by MountUi.
				MountUi.draw(rsi, x, y, hovered(x, y, rsi.width, rsi.height));
				break;
		}
	}

	/** y is the top of the text; centred text is centred on x + width / 2. */
	private static void drawText(RSInterface rsi, String text, int x, int y, int colour) {
		TextDrawingArea font = rsi.textDrawingAreas;
		if (font == null || text == null || text.isEmpty()) {
			return;
		}
		int base = y + baseline(font);
		if (rsi.centerText) {
			font.drawCenteredText(colour, x + rsi.width / 2, text, base, rsi.textShadow);
		} else {
			// Right-aligned text ends at x + width.
			font.drawText(rsi.textShadow, rsi.rightAlign ? x + rsi.width - font.getTextWidth(text) : x, colour, text, base);
		}
	}

	/** The baseline below a text's top: small 10, regular and bold 12, fancy 15. */
	private static int baseline(TextDrawingArea font) {
		TextDrawingArea[] tda = Client.instance.tda;
		// Fonts are told apart by identity with the client's four fonts.
		return font == tda[0] ? 10 : font == tda[3] ? 15 : 12;
	}

	private static void drawItem(int item, int amount, int x, int y) {
		if (item < 0) {
			return;
		}
		Sprite sprite = ItemDefinition.getSprite(item, amount, 0);
		if (sprite != null) {
			sprite.drawSprite(x, y);
		}
		if (amount > 1) {
			// Below 100000 the amount shows in full in yellow, below ten million as thousands in
			// white, otherwise as millions in green: 2500000 shows 2500K. An amount of 1 shows no
			// number.
			String text = amount < 100000 ? String.valueOf(amount) : amount < 10000000 ? amount / 1000 + "K" : amount / 1000000 + "M";
			Client.instance.tda[0].drawText(true, x + 1, amount < 100000 ? 0xFFFF00 : amount < 10000000 ? 0xFFFFFF : 0x00FF80,
					text, y + 10);
		}
	}

	/** The hover box and the open dropdown's list, over everything else. */
	private static void drawPopups(Client c) {
		TextDrawingArea small = c.tda[0];
		if (box != null) {
			// Lines break at a newline or at a literal backslash-n.
			String[] lines = box.disabledMessage.split("\\\\n|\n");
			int w = 0;
			for (String line : lines) {
				w = Math.max(w, small.getTextWidth(line) + 8);
			}
			int h = lines.length * 12 + 6;
			// The box is pushed inside its bounds; when it is larger than them, the left and top
			// edges win.
			int x = Math.max(boxX0, Math.min(boxX, boxX1 - w)), y = Math.max(boxY0, Math.min(boxY, boxY1 - h));
			Rasterizer2D.fillRectangle(x, y, w, h, 0x1D1630, 255);
			Rasterizer2D.drawRectangle(x, y, w, h, 0x7A5AB8);
			for (int i = 0; i < lines.length; i++) {
				small.drawText(true, x + 4, 0xE6DEFF, lines[i], y + 13 + i * 12);
			}
		}
		RSInterface d = openDropdown;
		// The list starts below the dropdown, one 18 px row per option, with the chosen one in
		// gold.
		for (int i = 0; d != null && i < d.options.length; i++) {
			int y = dropdownY + i * 18;
			Rasterizer2D.fillRectangle(dropdownX, y, d.width, 18, hovered(dropdownX, y, d.width, 18) ? 0x3A2D5C : 0x231B37, 255);
			small.drawText(true, dropdownX + 5, i == d.selectedOption ? 0xFFD27F : 0xE6DEFF, d.options[i], y + 13);
		}
		if (d != null) {
			Rasterizer2D.drawRectangle(dropdownX, dropdownY, d.width, d.options.length * 18, 0x4A3A7A);
		}
	}

	/** Whether every script of the component compares true: compare type 3 is greater, others equal. */
	private static boolean selected(RSInterface rsi) {
		// No compare types means never selected.
		if (rsi.valueCompareType == null) {
			return false;
		}
		for (int i = 0; i < rsi.valueCompareType.length; i++) {
			int value = script(rsi, i), required = rsi.requiredValues[i], compare = rsi.valueCompareType[i];
			// Compare type 3 needs the value above the required one, any other type exactly equal:
			// a value of 3 against 2 passes type 3 and fails the rest.
			if (compare == 3 ? value <= required : value != required) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Runs script i to its 0: opcode 2 a skill's level, 5 a varp, 21 bank tab n's item count (varp
	 * BANK_TABS + n), 22 the used slots of container n; the values add up.
	 */
	private static int script(RSInterface rsi, int i) {
		int[] s = rsi.scripts[i];
		int value = 0;
		// The script is read as (op, arg) pairs until op 0 or the end: {5, 300, 0} gives
		// varps[300]. Unknown ops and args out of range add nothing.
		for (int k = 0; k + 1 < s.length && s[k] != 0; k += 2) {
			int op = s[k], arg = s[k + 1];
			if (op == 2 && arg >= 0 && arg < skillLevels.length) {
				value += skillLevels[arg];
			} else if ((op == 5 || op == 21) && arg >= 0 && arg + (op == 21 ? BANK_TABS : 0) < varps.length) {
				value += varps[arg + (op == 21 ? BANK_TABS : 0)];
			} else if (op == 22 && get(arg) != null && get(arg).inv != null) {
				for (int item : get(arg).inv) {
					value += item >= 0 ? 1 : 0;
				}
			}
		}
		return value;
	}
}
