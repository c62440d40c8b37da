package standin;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Stand-in for the game's server. It is not a rebuild of the real server: it holds only what lets
 * the client's login and in-game code run against it. It listens on 127.0.0.1 only, one thread per
 * connection, keeps accounts in memory and logs every packet that arrives to stdout, one line each.
 * Run: {@code java standin.GameServer [port]} (default 43600).
 * <p>Protocol (big-endian; a string is a u16 byte length plus UTF-8 bytes, as
 * {@code DataOutputStream.writeUTF}/{@code readUTF} write and read it):
 * <pre>
 * Login
 *   client: u8 14
 *   server: u64 serverSeed (random)
 *   client: u8 type (16 = new login, 18 = reconnect), u16 blockLength, then blockLength bytes:
 *             u8 clientVersion, u16 build,
 *             u8 rsaLength, rsaLength bytes = new BigInteger(plain).modPow(e, n).toByteArray()
 *               where plain = [u8 10][u64 clientSeed][u64 serverSeed][string username][string password]
 *               and e, n = NetworkConstants.EXP, NetworkConstants.MOD (plain must be smaller than
 *               n: with the 1024-bit key, username and password together up to about 100 bytes),
 *             u8 proofLength (0 or 8), proofLength bytes (the closed-beta proof, BetaAccess.proof)
 *   server: decrypts with new BigInteger(rsaBytes).modPow(d, n).toByteArray() and replies one byte:
 *             2  logged in
 *             3  invalid username or password (empty name or password, or a password other than
 *                the one the name's first login set; names compare case-insensitively)
 *             38 wrong beta password (whenever proofLength is 8: the stand-in cannot know the
 *                operator's beta password, so it always refuses a proof; and on any channel but
 *                live, the client's Configuration.CHANNEL, a login without a proof too)
 *             10 bad session or login block (wrong type, malformed block, leading byte not 10,
 *                serverSeed mismatch)
 *           checked in that order: a bad block gives 10, then a proof 38, then the credentials;
 *           on anything but 2 the server closes the connection.
 * In game, both ways: u8 opcode, u16 payloadLength, payload
 *   server to client
 *     1   CHAT_MESSAGE  string text (shown in the chat box as a game message);
 *                       sent right after login: "Welcome to Dreamgrove."
 *     10  OPEN          u32 id: opens main interface id (-1 closes it)
 *     11  CLOSE         (empty): closes the main interface and the chat-box dialogue
 *     12  OVERLAY       u32 id: the walkable overlay (-1 none)
 *     13  DIALOGUE      u32 id: the chat-box dialogue (-1 none)
 *     14  SET_TEXT      u32 id, string text (a progress bar takes a number as its percentage)
 *     15  SET_ITEMS     u32 id, u16 count, count x {u32 item, u32 amount}: slots from 0, the rest empty
 *     16  SET_MODEL     u32 id, u8 mediaType (1 model, 2 NPC), u32 mediaId
 *     17  SET_VARP      u16 varp, u32 value
 *     18  SET_SKILL     u8 skill (prayer 5), u8 level
 *     19  SET_TAB       u8 side tab (0-7), u32 interface id (-1 none)
 *     20  MOVE          u32 parent, u32 child, s16 x, s16 y: the child's place in that parent
 *     21  SET_SPRITE    u32 id, s32 sprite: a sprite component's sprite (-1 clears it)
 *     22  SET_SCROLL    u32 id, u32 height: a layer's scroll height (its scroll position stays within it)
 *     40  MAP_REGION        u16 region (the client loads its land and object files and logs them)
 *     41  CONSTRUCT_REGION  u8 count, count x {u8 destChunkX, u8 destChunkY, u16 region, u8 chunkX,
 *                           u8 chunkY, u8 rotation}: the area built from rotated 8x8 chunks
 *     42  GROUND_ITEM       u16 item, u32 amount, u8 x, u8 y (tile in the 64x64 area)
 *     43  MOUNT             u16 npc (65535 = on foot): the local player rides that NPC's body
 *     60  NOTIFICATION  u32 item, string title, string message: a notification with the item's
 *                       picture (title "#amount#text" shows the amount); item -2 is the world banner
 *     61  HOVER_TEXT    string "id;text": item id's hover text (HoverManager.serverText)
 *     62  HOVER_ITEMS   string "id;item,item,...": items added to item id's hover (serverItems)
 *     80  RADIO         string line: a radio command for Radio.command (on STATION [VOLUME], off,
 *                       vol VOLUME, news FILE, now FILE, solo FILE, reload, fetch FILE)
 *   client to server
 *     4   CHAT          string text    answered by CHAT_MESSAGE "&lt;Username&gt;: &lt;text&gt;"
 *                                      (Username as the client sent it at login)
 *     10  BUTTON        u32 id                     each of 10-13 is answered by CHAT_MESSAGE
 *                       (the radio window's buttons also by RADIO: on/off 63120, volume -/+ 10
 *                       63121/63122, stations 63123-63126 and 63149; the session keeps the radio's
 *                       on/off, station and volume, default 60, and follows ::radio on/off/vol;
 *                       each RADIO is followed by SET_TEXT of the switch 63127 and volume 63128, and
 *                       it and OPEN 63100 by SET_TEXT of the station names and DJs 63130-63139 and
 *                       the now-playing lines 63106-63110, from the radio.json it serves;
 *                       the plain close buttons in CLOSE_BUTTONS also by CLOSE)
 *     11  ITEM_ACTION   u32 container, u16 slot, u32 item, u8 option    "Server got ..." naming it
 *     12  INPUT         u32 id, string text (an input field's Enter)
 *     13  DROPDOWN      u32 id, u8 option
 *     14  MOVE_ITEM     u32 container, u16 from, u16 to (an item dragged to another slot): answered by
 *                       CHAT_MESSAGE "Server got move ..." and, for a container the session filled
 *                       with ::items, SET_ITEMS with the two slots swapped
 *     60  WALK          u16 x, u16 y (the canvas point of "Walk here"; the stand-in scene has no
 *                       tiles there), answered by CHAT_MESSAGE "Server got walk to x,y"
 *     103 COMMAND       string command (without the leading "::"), split on the first space into
 *                       name and arguments (name looked up case-insensitively):
 *                         msg &lt;text&gt;   CHAT_MESSAGE &lt;text&gt;
 *                         kick         closes the connection (the client goes back to its login screen)
 *                         region &lt;id&gt;   MAP_REGION (e.g. 12850: custom map, 12851: cache store)
 *                         construct &lt;region&gt; &lt;rotation&gt;   CONSTRUCT_REGION: each of the region's
 *                                      64 chunks in its own place, turned by rotation (0-3)
 *                         grounditem &lt;item&gt; [x y [amount]]   GROUND_ITEM (default 32 32 1;
 *                                      30893 is an aura)
 *                         mount &lt;npc&gt;|off   MOUNT (e.g. 13000)
 *                         (bad arguments: CHAT_MESSAGE "Usage: ...")
 *                         open &lt;id&gt;, close, overlay &lt;id&gt;|off   OPEN, CLOSE, OVERLAY (e.g. ::open 60000,
 *                                      ::overlay 61500)
 *                         dialogue &lt;text&gt;   SET_TEXT 357 and DIALOGUE 356 (a statement)
 *                         text &lt;id&gt; &lt;text&gt;, model &lt;id&gt; &lt;type&gt; &lt;media&gt;, varp &lt;varp&gt; &lt;value&gt;,
 *                         skill &lt;skill&gt; &lt;level&gt;, tab &lt;tab&gt; &lt;id&gt;|off,
 *                         move &lt;parent&gt; &lt;child&gt; &lt;x&gt; &lt;y&gt;   the packet of that name
 *                         items &lt;id&gt; [&lt;item&gt;[:&lt;amount&gt;] ...]   SET_ITEMS
 *                         sprite &lt;id&gt; &lt;sprite&gt;|-1, scroll &lt;id&gt; &lt;height&gt;   SET_SPRITE, SET_SCROLL
 *                         notify &lt;item&gt; &lt;title&gt;|&lt;message&gt;   NOTIFICATION (e.g. ::notify 995 #2500#Coins|Loot)
 *                         banner &lt;title&gt;|&lt;line&gt;   NOTIFICATION with item -2
 *                         hovertext &lt;id&gt; &lt;text&gt;, hoveritems &lt;id&gt; &lt;item&gt;,&lt;item&gt;...   HOVER_TEXT, HOVER_ITEMS
 *                         (the race HUD reads component 48290's text: ::text 48290 lap,laps,checkpoint,
 *                                      tenths,stamina,staminaMax,place,racers,message)
 *                         radio &lt;line&gt;   RADIO &lt;line&gt; as typed (e.g. ::radio on 0, ::radio news news.ogg)
 *                         tabs         SET_TAB for all eight side tabs (skills, quests, pack, worn,
 *                                      curses, friends, ignore, player panel)
 *     other opcodes are logged and their payload skipped.
 * </pre>
 * When the client closes the socket the server logs {@code [name] logged out}.
 */
public final class GameServer {
	/** RSA modulus; its decimal digits are {@code NetworkConstants.MOD} in the client. */
	static final BigInteger MODULUS = new BigInteger(
			"91760274409985088085655615264713987844173436153183129437591166409522227450447791776059819058193280370091882026546439604149746301357123480227386788787688307"
			+ "952776701478720920179810141512338965121865235502426811828284219598716449487011411626818715250601505634997642221123308444241327635308458716532563861797943");
	/** RSA private exponent, kept only here; the client's public exponent is 65537. */
	static final BigInteger PRIVATE_EXPONENT = new BigInteger(
			"40871874672918804627194041426978628502268777354252488258196782492997361835600450335396039001438105862696448939956519091574794683248645346492176349922880246"
			+ "002814212788835004461668461054779732419507115426063419548837917383812237059665038563934649369967800430339027726063515339348828918459272562623005994968129");

	static final int CHAT_MESSAGE = 1, CHAT = 4, COMMAND = 103;
	static final int MAP_REGION = 40, CONSTRUCT_REGION = 41, GROUND_ITEM = 42, MOUNT = 43;

	/** Writes a binary payload from a command's space-separated arguments. */
	interface Payload {
		void write(DataOutputStream out, String[] args) throws IOException;
	}

	/** Sends one in-game packet whose payload is written from args; on bad arguments, the usage line. */
	static void sendData(Session s, int opcode, String usage, String args, Payload payload) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try {
			payload.write(new DataOutputStream(bytes), args.trim().split("\\s+"));
		} catch (RuntimeException e) {
			s.send(CHAT_MESSAGE, "Usage: " + usage);
			return;
		}
		synchronized (s) {
			s.out.writeByte(opcode);
			s.out.writeShort(bytes.size());
			bytes.writeTo(s.out);
			s.out.flush();
		}
	}

	/** A {@code ::} command: the session that typed it and everything after the name's space. */
	interface Command {
		void run(Session session, String args) throws IOException;
	}

	/** Command dispatch by lower-case name: add one {@code put} per command. */
	static final Map<String, Command> COMMANDS = new HashMap<>();

	static {
		COMMANDS.put("msg", (s, args) -> s.send(CHAT_MESSAGE, args));
		COMMANDS.put("kick", (s, args) -> s.socket.close());
		COMMANDS.put("region", (s, args) -> sendData(s, MAP_REGION, "::region REGION", args, (out, a) -> out.writeShort(Integer.parseInt(a[0]))));
		COMMANDS.put("construct", (s, args) -> sendData(s, CONSTRUCT_REGION, "::construct REGION ROTATION(0-3)", args, (out, a) -> {
			out.writeByte(64);
			for (int chunk = 0; chunk < 64; chunk++) {
				out.write(new byte[] { (byte) (chunk >> 3), (byte) (chunk & 7) });
				out.writeShort(Integer.parseInt(a[0]));
				out.write(new byte[] { (byte) (chunk >> 3), (byte) (chunk & 7), (byte) (Integer.parseInt(a[1]) & 3) });
			}
		}));
		COMMANDS.put("grounditem", (s, args) -> sendData(s, GROUND_ITEM, "::grounditem ITEM [X Y [AMOUNT]]", args, (out, a) -> {
			out.writeShort(Integer.parseInt(a[0]));
			out.writeInt(a.length > 3 ? Integer.parseInt(a[3]) : 1);
			out.writeByte(a.length > 2 ? Integer.parseInt(a[1]) : 32);
			out.writeByte(a.length > 2 ? Integer.parseInt(a[2]) : 32);
		}));
		COMMANDS.put("mount", (s, args) -> sendData(s, MOUNT, "::mount NPC|off", args,
				(out, a) -> out.writeShort(a[0].equalsIgnoreCase("off") ? 65535 : Integer.parseInt(a[0]))));
	}

	/** Interface packets (com.selroto.Interfaces): server to client, then client to server. */
	static final int OPEN = 10, CLOSE = 11, OVERLAY = 12, DIALOGUE = 13, SET_TEXT = 14, SET_ITEMS = 15, SET_MODEL = 16,
			SET_VARP = 17, SET_SKILL = 18, SET_TAB = 19, MOVE = 20, SET_SPRITE = 21, SET_SCROLL = 22;
	static final int BUTTON = 10, ITEM_ACTION = 11, INPUT = 12, DROPDOWN = 13, MOVE_ITEM = 14;
	/** What ::tabs puts in side tabs 0-7: skills, quests, pack, worn, curses, friends, ignore, player panel. */
	static final int[] SIDE_TABS = {3917, 29400, 3822, 1644, 21356, 5065, 5715, 49900};
	/** Overlay packets: server to client, then client to server. */
	static final int NOTIFICATION = 60, HOVER_TEXT = 61, HOVER_ITEMS = 62, WALK = 60;

	/** Writes a notification: the item, then the title and message split at the first '|'. */
	static void notification(DataOutputStream out, int item, String text) throws IOException {
		String[] t = text.split("\\|", 2);
		out.writeInt(item);
		out.writeUTF(t[0]);
		out.writeUTF(t.length > 1 ? t[1] : "");
	}

	static {
		COMMANDS.put("notify", (s, args) -> sendData(s, NOTIFICATION, "::notify ITEM TITLE|MESSAGE", args,
				(out, a) -> notification(out, Integer.parseInt(a[0]), rest(args))));
		COMMANDS.put("banner", (s, args) -> sendData(s, NOTIFICATION, "::banner TITLE|LINE", args, (out, a) -> notification(out, -2, args)));
		COMMANDS.put("hovertext", (s, args) -> sendData(s, HOVER_TEXT, "::hovertext ID TEXT", args,
				(out, a) -> out.writeUTF(Integer.parseInt(a[0]) + ";" + rest(args))));
		COMMANDS.put("hoveritems", (s, args) -> sendData(s, HOVER_ITEMS, "::hoveritems ID ITEM,ITEM...", args,
				(out, a) -> out.writeUTF(Integer.parseInt(a[0]) + ";" + a[1])));
	}

	/** The text after a command's first argument. */
	static String rest(String args) {
		String[] a = args.trim().split("\\s+", 2);
		return a.length > 1 ? a[1] : "";
	}

	static {
		COMMANDS.put("open", (s, args) -> {
			sendData(s, OPEN, "::open ID", args, (out, a) -> out.writeInt(Integer.parseInt(a[0])));
			if (args.trim().equals("63100")) {
				radioTexts(s);
			}
		});
		COMMANDS.put("close", (s, args) -> sendData(s, CLOSE, "::close", args, (out, a) -> { }));
		COMMANDS.put("overlay", (s, args) -> sendData(s, OVERLAY, "::overlay ID|off", args,
				(out, a) -> out.writeInt(a[0].equalsIgnoreCase("off") ? -1 : Integer.parseInt(a[0]))));
		COMMANDS.put("dialogue", (s, args) -> {
			sendData(s, SET_TEXT, "::dialogue TEXT", args, (out, a) -> {
				out.writeInt(357);
				out.writeUTF(args);
			});
			sendData(s, DIALOGUE, "::dialogue TEXT", args, (out, a) -> out.writeInt(356));
		});
		COMMANDS.put("text", (s, args) -> sendData(s, SET_TEXT, "::text ID TEXT", args, (out, a) -> {
			out.writeInt(Integer.parseInt(a[0]));
			out.writeUTF(rest(args));
		}));
		COMMANDS.put("items", (s, args) -> sendData(s, SET_ITEMS, "::items ID [ITEM[:AMOUNT] ...]", args, (out, a) -> {
			List<int[]> items = new ArrayList<>();
			for (int i = 1; i < a.length; i++) {
				String[] item = a[i].split(":");
				items.add(new int[] { Integer.parseInt(item[0]), item.length > 1 ? Integer.parseInt(item[1]) : 1 });
			}
			s.containers.put(Integer.parseInt(a[0]), items);
			items(out, Integer.parseInt(a[0]), items);
		}));
		Payload idAndValue = (out, a) -> {
			out.writeInt(Integer.parseInt(a[0]));
			out.writeInt(Integer.parseInt(a[1]));
		};
		COMMANDS.put("sprite", (s, args) -> sendData(s, SET_SPRITE, "::sprite ID SPRITE|-1", args, idAndValue));
		COMMANDS.put("scroll", (s, args) -> sendData(s, SET_SCROLL, "::scroll ID HEIGHT", args, idAndValue));
		COMMANDS.put("model", (s, args) -> sendData(s, SET_MODEL, "::model ID TYPE(1 model, 2 NPC) MEDIA", args, (out, a) -> {
			out.writeInt(Integer.parseInt(a[0]));
			out.writeByte(Integer.parseInt(a[1]));
			out.writeInt(Integer.parseInt(a[2]));
		}));
		COMMANDS.put("varp", (s, args) -> sendData(s, SET_VARP, "::varp VARP VALUE", args, (out, a) -> {
			out.writeShort(Integer.parseInt(a[0]));
			out.writeInt(Integer.parseInt(a[1]));
		}));
		COMMANDS.put("skill", (s, args) -> sendData(s, SET_SKILL, "::skill SKILL LEVEL", args, (out, a) -> {
			out.writeByte(Integer.parseInt(a[0]));
			out.writeByte(Integer.parseInt(a[1]));
		}));
		COMMANDS.put("tab", (s, args) -> sendData(s, SET_TAB, "::tab TAB(0-7) ID|off", args, (out, a) -> {
			out.writeByte(Integer.parseInt(a[0]));
			out.writeInt(a[1].equalsIgnoreCase("off") ? -1 : Integer.parseInt(a[1]));
		}));
		COMMANDS.put("tabs", (s, args) -> {
			for (int i = 0; i < SIDE_TABS.length; i++) {
				int tab = i;
				sendData(s, SET_TAB, "::tabs", args, (out, a) -> {
					out.writeByte(tab);
					out.writeInt(SIDE_TABS[tab]);
				});
			}
		});
		COMMANDS.put("move", (s, args) -> sendData(s, MOVE, "::move PARENT CHILD X Y", args, (out, a) -> {
			out.writeInt(Integer.parseInt(a[0]));
			out.writeInt(Integer.parseInt(a[1]));
			out.writeShort(Integer.parseInt(a[2]));
			out.writeShort(Integer.parseInt(a[3]));
		}));
	}

	/** Writes a SET_ITEMS payload: slots from 0, each {item, amount}. */
	static void items(DataOutputStream out, int id, List<int[]> items) throws IOException {
		out.writeInt(id);
		out.writeShort(items.size());
		for (int[] item : items) {
			out.writeInt(item[0]);
			out.writeInt(item[1]);
		}
	}

	/** Answers MOVE_ITEM: a chat line, and the container with the two slots swapped if the session filled it. */
	static void move(Session s, DataInputStream in) throws IOException {
		int id = in.readInt(), from = in.readUnsignedShort(), to = in.readUnsignedShort();
		System.out.println("[" + s.name + "] move of slot " + from + " to slot " + to + " in " + id);
		s.send(CHAT_MESSAGE, "Server got move of slot " + from + " to slot " + to + " in " + id);
		List<int[]> items = s.containers.get(id);
		if (items != null) {
			while (items.size() <= Math.max(from, to)) {
				items.add(new int[] { -1, 0 });
			}
			items.set(to, items.set(from, items.get(to)));
			sendData(s, SET_ITEMS, "", "", (out, a) -> items(out, id, items));
		}
	}

	/** Answers an interface packet from the client (BUTTON to DROPDOWN) with a chat line naming it. */
	static void answer(Session s, int opcode, DataInputStream in) throws IOException {
		int id = in.readInt();
		String what = switch (opcode) {
			case BUTTON -> "button " + id;
			case ITEM_ACTION -> {
				int slot = in.readUnsignedShort(), item = in.readInt();
				yield "option " + in.readUnsignedByte() + " on item " + item + " in slot " + slot + " of " + id;
			}
			case INPUT -> "input " + id + ": " + in.readUTF();
			default -> "dropdown " + id + " option " + in.readUnsignedByte();
		};
		System.out.println("[" + s.name + "] " + what);
		s.send(CHAT_MESSAGE, "Server got " + what);
		if (opcode == BUTTON && CLOSE_BUTTONS.contains(id)) {
			COMMANDS.get("close").run(s, "");
		}
		int station = RADIO_STATIONS.indexOf(id);
		String radio = opcode != BUTTON ? null : id == 63120 ? (s.radioOn ? "off" : "on " + s.station + " " + s.volume)
				: id == 63121 || id == 63122 ? "vol " + Math.max(0, Math.min(100, s.volume + (id == 63121 ? -10 : 10)))
				: station >= 0 ? "on " + station + " " + s.volume : null;
		if (radio != null) {
			radio(s, radio);
		}
	}

	/** Windows' X buttons that are plain buttons: Achievements, RunePouch, LobbyManager, GroupIronMan, PerksWidget, GameRecords and MysteryBox, Slayer. */
	static final Set<Integer> CLOSE_BUTTONS = Set.of(56803, 41707, 41714, 80007, 47405, 19003, 32303, 46702);
	static final int RADIO = 80;
	static final List<Integer> RADIO_STATIONS = List.of(63123, 63124, 63125, 63126, 63149);

	/** Sends a radio command line as it is, following it in the session's radio state (on/off, station, volume). */
	static void radio(Session s, String line) throws IOException {
		String[] a = line.trim().split("\\s+");
		try {
			switch (a[0]) {
				case "on" -> {
					int station = Integer.parseInt(a[1]), volume = a.length > 2 ? Math.max(0, Math.min(100, Integer.parseInt(a[2]))) : s.volume;
					s.station = station;
					s.volume = volume;
					s.radioOn = true;
				}
				case "off" -> s.radioOn = false;
				case "vol" -> s.volume = Math.max(0, Math.min(100, Integer.parseInt(a[1])));
				default -> { }
			}
		} catch (RuntimeException e) {
			// The client reports a bad command; the state stays as it was.
		}
		s.send(RADIO, line);
		COMMANDS.get("text").run(s, "63127 " + (s.radioOn ? "Radio on" : "Radio off"));
		COMMANDS.get("text").run(s, "63128 " + s.volume + "%");
		radioTexts(s);
	}

	/** The radio window's station names and DJs, and what the station that is on plays now and next, from the served schedule. */
	static void radioTexts(Session s) throws IOException {
		JsonObject schedule;
		try (java.io.Reader r = java.nio.file.Files.newBufferedReader(java.nio.file.Path.of(System.getProperty("standin.repo", "."), "stubs/files/radio/mistvale-live/radio.json"))) {
			schedule = JsonParser.parseReader(r).getAsJsonObject();
		}
		JsonArray stations = schedule.getAsJsonArray("stations");
		for (int i = 0; i < 5; i++) {
			JsonObject st = i < stations.size() ? stations.get(i).getAsJsonObject() : new JsonObject();
			COMMANDS.get("text").run(s, (i < 4 ? 63130 + i : 63138) + " " + (st.has("name") ? st.get("name").getAsString() : ""));
			COMMANDS.get("text").run(s, (i < 4 ? 63134 + i : 63139) + " " + dj(st));
		}
		String[] now = new String[5];
		if (s.radioOn && s.station < stations.size()) {
			JsonObject st = stations.get(s.station).getAsJsonObject();
			JsonArray segments = st.getAsJsonArray("segments");
			long[] ms = new long[segments.size()];
			long total = 0;
			for (int i = 0; i < ms.length; i++) total += ms[i] = segments.get(i).getAsJsonObject().get("ms").getAsLong();
			long t = Math.floorMod(System.currentTimeMillis() - schedule.get("epoch").getAsLong(), total);
			int i = 0;
			while (t >= ms[i]) t -= ms[i++];
			JsonObject cur = segments.get(i).getAsJsonObject(), next = segments.get((i + 1) % ms.length).getAsJsonObject();
			now = new String[] { st.get("name").getAsString(), cur.has("t") ? cur.get("t").getAsString() : "",
					dj(st), "Next:", next.has("t") ? next.get("t").getAsString() : "" };
		}
		for (int i = 0; i < 5; i++) {
			COMMANDS.get("text").run(s, (63106 + i) + " " + (now[i] == null ? "" : now[i]));
		}
	}

	/** A station's DJ line, empty when the schedule names none. */
	static String dj(JsonObject station) {
		return station.has("dj") ? "with " + station.get("dj").getAsString() : "";
	}

	static {
		COMMANDS.put("radio", GameServer::radio);
	}

	private final ServerSocket server;
	private final Thread acceptor;
	/** Shared by every server started in this process, so a restarted server knows its players. */
	private static final Map<String, String> accounts = new ConcurrentHashMap<>();
	private final Set<Socket> clients = ConcurrentHashMap.newKeySet();
	private final SecureRandom random = new SecureRandom();

	private GameServer(int port) throws IOException {
		server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		acceptor = new Thread(this::acceptLoop, "GameServer-accept");
		acceptor.setDaemon(true);
		acceptor.start();
	}

	public static GameServer start(int port) throws IOException {
		return new GameServer(port);
	}

	public int port() {
		return server.getLocalPort();
	}

	public void close() throws IOException {
		server.close();
		for (Socket s : clients) {
			s.close();
		}
	}

	private void acceptLoop() {
		while (!server.isClosed()) {
			try {
				Socket socket = server.accept();
				clients.add(socket);
				Thread t = new Thread(() -> new Session(socket).run(), "GameServer-" + socket.getPort());
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				if (!server.isClosed()) {
					System.out.println("accept failed: " + e);
				}
			}
		}
	}

	final class Session {
		private final Socket socket;
		private DataOutputStream out;
		private String name; // set once logged in
		boolean radioOn; // the radio as the client was last told
		int station, volume = 60;
		/** What ::items put in each container, by id. */
		final Map<Integer, List<int[]>> containers = new HashMap<>();

		Session(Socket socket) {
			this.socket = socket;
		}

		void run() {
			try (socket) {
				DataInputStream in = new DataInputStream(socket.getInputStream());
				out = new DataOutputStream(socket.getOutputStream());
				int reply = login(in);
				out.writeByte(reply);
				out.flush();
				if (reply != 2) {
					return;
				}
				send(CHAT_MESSAGE, "Welcome to Dreamgrove.");
				int opcode;
				while ((opcode = in.read()) != -1) {
					byte[] payload = new byte[in.readUnsignedShort()];
					in.readFully(payload);
					packet(opcode, new DataInputStream(new ByteArrayInputStream(payload)), payload.length);
				}
			} catch (IOException e) {
				// A reset or a truncated packet ends the session like a close.
			} finally {
				clients.remove(socket);
				if (name != null) {
					System.out.println("[" + name + "] logged out");
				}
			}
		}

		/** Reads the handshake and the login block; returns the one-byte answer. */
		private int login(DataInputStream in) throws IOException {
			String from = socket.getInetAddress().getHostAddress() + ":" + socket.getPort();
			int hello = in.readUnsignedByte();
			System.out.println("[" + from + "] hello " + hello);
			if (hello != 14) {
				return 10;
			}
			long serverSeed = random.nextLong();
			out.writeLong(serverSeed);
			out.flush();
			int type = in.readUnsignedByte();
			byte[] block = new byte[in.readUnsignedShort()];
			in.readFully(block);
			String user, pass;
			int version, build, proofLength;
			try {
				DataInputStream b = new DataInputStream(new ByteArrayInputStream(block));
				version = b.readUnsignedByte();
				build = b.readUnsignedShort();
				byte[] rsa = new byte[b.readUnsignedByte()];
				b.readFully(rsa);
				proofLength = b.readUnsignedByte();
				b.readFully(new byte[proofLength]);
				byte[] plain = new BigInteger(rsa).modPow(PRIVATE_EXPONENT, MODULUS).toByteArray();
				DataInputStream p = new DataInputStream(new ByteArrayInputStream(plain));
				int magic = p.readUnsignedByte();
				p.readLong(); // clientSeed
				if (type != 16 && type != 18 || proofLength != 0 && proofLength != 8 || magic != 10
						|| p.readLong() != serverSeed) {
					throw new IOException("bad block");
				}
				user = p.readUTF();
				pass = p.readUTF();
			} catch (IOException | RuntimeException e) {
				System.out.println("[" + from + "] login " + type + " (" + block.length + " bytes): bad block -> 10");
				return 10;
			}
			int reply = proofLength == 8 || !"live".equals(com.selroto.Configuration.CHANNEL) ? 38
					: user.isEmpty() || pass.isEmpty() ? 3
					: pass.equals(accounts.computeIfAbsent(user.toLowerCase(Locale.ROOT), k -> pass)) ? 2 : 3;
			System.out.println("[" + from + "] login " + (type == 16 ? "new" : "reconnect") + " '" + user
					+ "' version " + version + " build " + build + " proof " + proofLength + " -> " + reply);
			if (reply == 2) {
				name = user;
			}
			return reply;
		}

		private void packet(int opcode, DataInputStream payload, int length) throws IOException {
			switch (opcode) {
				case CHAT -> {
					String text = payload.readUTF();
					System.out.println("[" + name + "] chat: " + text);
					send(CHAT_MESSAGE, name + ": " + text);
				}
				case COMMAND -> {
					String command = payload.readUTF();
					System.out.println("[" + name + "] command: " + command);
					int space = command.indexOf(' ');
					String cmd = space < 0 ? command : command.substring(0, space);
					String args = space < 0 ? "" : command.substring(space + 1);
					Command c = COMMANDS.get(cmd.toLowerCase(Locale.ROOT));
					if (c != null) {
						c.run(this, args);
					} else {
						send(CHAT_MESSAGE, "Unknown command: ::" + cmd);
					}
				}
				case BUTTON, ITEM_ACTION, INPUT, DROPDOWN -> answer(this, opcode, payload);
				case MOVE_ITEM -> move(this, payload);
				case WALK -> send(CHAT_MESSAGE, "Server got walk to " + payload.readUnsignedShort() + "," + payload.readUnsignedShort());
				default -> System.out.println("[" + name + "] opcode " + opcode + " (" + length + " bytes), skipped");
			}
		}

		/** Sends one in-game packet whose payload is the given strings. */
		synchronized void send(int opcode, String... strings) throws IOException {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream payload = new DataOutputStream(bytes);
			for (String s : strings) {
				payload.writeUTF(s);
			}
			if (bytes.size() > 0xFFFF) {
				throw new IOException("payload too long");
			}
			out.writeByte(opcode);
			out.writeShort(bytes.size());
			bytes.writeTo(out);
			out.flush();
		}
	}

	public static void main(String[] args) throws Exception {
		GameServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 43600);
		System.out.println("GameServer listening on 127.0.0.1:" + server.port());
		server.acceptor.join();
	}
}
