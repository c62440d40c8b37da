package com.selroto;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.Socket;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.concurrent.ConcurrentLinkedQueue;

import com.selroto.engine.impl.KeyHandler;
import com.selroto.engine.impl.MouseHandler;
import com.selroto.engine.task.Clock;
import com.selroto.engine.task.Task;
import com.selroto.engine.task.TaskHandler;
import com.selroto.engine.task.impl.NanoClock;
import com.selroto.hover.HoverManager;
import com.selroto.login.LoginRenderer;
import com.selroto.login.impl.LoginRenderThread;
import com.selroto.profile.ProfileManager;
import com.selroto.radio.Radio;

import osv.awt.Component;
import osv.platform.ChatBox;
import osv.platform.GameCallbacks;
import osv.platform.Input;
import osv.platform.Keyboard;
import osv.platform.Screen;

/**
 * The game client: it runs its own loop of 20 ms logic cycles on the thread that calls
 * {@link #start()}, drawing a frame after each batch of cycles and presenting it through the
 * platform callbacks.
 */
public class Client {

	public static Client instance;
	/** The size of the current canvas; the login screen always uses 765x503. */
	public static int canvasWidth = 765, canvasHeight = 503;
	public static SpriteCache spriteCache;
	/** Logic cycles run since start. */
	public static int tick;
	public static boolean loggedIn;
	public static boolean controlIsDown;
	/** The camera the scene takes: yaw in 2048ths of a turn, pitch from 128 (low) to 383 (steep), zoom as distance. */
	public static int cameraYaw, cameraPitch = 256, cameraZoom = 1280;
	private static int turnYaw, turnPitch;
	public static int openInterfaceID = -1;
	/** Menu actions the client runs itself; Interfaces runs the others. */
	static final int CANCEL = 0, WALK_HERE = 1;
	/** Server to client: a notification (item WorldBanner.ITEM for the banner), an item's hover text, its hover items. */
	static final int NOTIFICATION = 60, HOVER_TEXT = 61, HOVER_ITEMS = 62;
	/** Client to server: "Walk here" at a canvas point. */
	static final int WALK = 60;

	/** Holds the mouse and key listeners that the platform's input reaches. */
	public final Component canvas = new Component();
	public LoginRenderer loginRenderer;
	public boolean loginLoaded;
	public int loginTick;
	public String loginMessage1 = "", loginMessage2 = "";
	public String myUsername = "", myPassword = "";
	/** 0 while the username field has the keys, 1 for the password field. */
	public int loginScreenCursorPos;
	public TextDrawingArea smallFont, regularText, boldText, fancyText;
	public TextDrawingArea[] tda;
	public RSFont newSmallFont, newRegularFont, newBoldFont;
	public RasterProvider loginScreenArea, gameScreenArea;
	/** The chat box's lines, newest first. */
	public final String[] chatMessages = new String[100];
	public final String[] chatNames = new String[100];
	public final int[] chatTypes = new int[100];
	/** What is being typed into the chat box. */
	public String inputString = "";
	/** Chat lines scrolled back from the newest. */
	public int chatScrollPos;
	/**
	 * The menu of what lies under the mouse, rebuilt each cycle while it is closed: entry 0 is
	 * Cancel, the last (menuActionRow - 1) is the top one, run by a tap and shown as the tooltip.
	 */
	public boolean menuOpen;
	public final String[] menuActionName = new String[500];
	public final int[] menuActionID = new int[500], menuActionCmd1 = new int[500], menuActionCmd2 = new int[500],
			menuActionCmd3 = new int[500];
	public int menuActionRow, menuOffsetX, menuOffsetY, menuWidth, menuHeight;
	/** The top entry's text, null when there is none but Cancel. */
	public String saveTooltip;
	public final NotificationSystem notifications = new NotificationSystem();

	private GameCallbacks callbacks;
	private final TaskHandler taskHandler = new TaskHandler();
	private volatile Socket socket;
	private OutputStream out;
	private final ConcurrentLinkedQueue<byte[]> packets = new ConcurrentLinkedQueue<>();
	private volatile boolean connectionLost;
	private final Clock clock = new NanoClock();
	private volatile boolean running = true;
	/** A notification waits here, in order, until its item's picture is loaded (its model is decoded on this thread), a second at most. */
	private final ArrayDeque<Note> notes = new ArrayDeque<>();

	private record Note(String title, String message, int item, int since) {
	}

	public Client() {
		instance = this;
		MouseHandler mouse = new MouseHandler();
		canvas.addMouseListener(mouse);
		canvas.addMouseMotionListener(mouse);
		canvas.addMouseWheelListener(mouse);
		canvas.addKeyListener(new KeyHandler());
	}

	public void setPlatformCallbacks(GameCallbacks callbacks) {
		this.callbacks = callbacks;
	}

	/** Loads the settings, saved profiles, sprites and fonts, and opens the login screen. */
	public void init() {
		Settings.load();
		ProfileManager.load();
		spriteCache = new SpriteCache(new File(Utility.findcachedir(), Configuration.SPRITE_FILE_NAME));
		smallFont = new TextDrawingArea(TextDrawingArea.SMALL);
		regularText = new TextDrawingArea(TextDrawingArea.REGULAR);
		boldText = new TextDrawingArea(TextDrawingArea.BOLD);
		fancyText = new TextDrawingArea(TextDrawingArea.FANCY);
		tda = new TextDrawingArea[] { smallFont, regularText, boldText, fancyText };
		newSmallFont = new RSFont(RSFont.SMALL);
		newRegularFont = new RSFont(RSFont.REGULAR);
		newBoldFont = new RSFont(RSFont.BOLD);
		loginScreenArea = new RasterProvider(765, 503, callbacks);
		loginRenderer = new LoginRenderer(this);
		HoverManager.init();
		Interfaces.load(this);
		World.start(this);
	}

	/** Runs the client until {@link #stop()}. */
	public void start() {
		clock.mark();
		while (running) {
			int cycles = clock.wait(20, 1);
			for (int i = 0; i < cycles; i++) {
				process();
			}
			draw();
		}
	}

	public void stop() {
		running = false;
	}

	private void process() {
		MouseHandler.cycle();
		tick++;
		if (!loggedIn) {
			loginRenderer.click();
		} else {
			processGame();
		}
	}

	private void draw() {
		if (!loggedIn) {
			canvasWidth = 765;
			canvasHeight = 503;
			loginRenderer.display();
		} else {
			drawGame();
		}
	}

	private void processGame() {
		readPackets();
		for (Note n; (n = notes.peek()) != null && (ItemDefinition.getSprite(n.item, 1, 0) != null || tick - n.since > 50); notes.poll()) {
			notifications.NotificationFeed(n.title, n.message, n.item);
		}
		if (!menuOpen) {
			buildMenu();
		}
		processMenu();
		Interfaces.process(this);
		World.process(this);
		if (MouseHandler.wheelRotation != 0 && Keyboard.inChat(MouseHandler.mouseX, MouseHandler.mouseY, canvasHeight)) {
			chatScrollPos = Math.max(0, Math.min(chatScrollPos - MouseHandler.wheelRotation, chatMessages.length - 8));
		} else if (MouseHandler.wheelRotation != 0 && Input.inViewport(MouseHandler.mouseX, MouseHandler.mouseY)) {
			cameraZoom = Math.max(640, Math.min(2560, cameraZoom + MouseHandler.wheelRotation * 64));
		}
		synchronized (Client.class) {
			cameraYaw = cameraYaw + turnYaw & 2047;
			cameraPitch = Math.max(128, Math.min(383, cameraPitch + turnPitch));
			turnYaw = turnPitch = 0;
		}
		for (int key; (key = KeyHandler.instance.readChar()) != -1;) {
			if (Interfaces.keyTyped(this, key)) {
				continue;
			}
			if (key == 8 && !inputString.isEmpty()) {
				inputString = inputString.substring(0, inputString.length() - 1);
			} else if (key == 10 || key == 13) {
				sendChat(inputString);
				inputString = "";
			} else if (key >= 32 && key != 127 && inputString.length() < 80) {
				inputString += (char) key;
			}
		}
	}

	/** The menu of what lies under the mouse: Cancel, then an interface's entries, or "Walk here" in the world. */
	private void buildMenu() {
		int x = MouseHandler.mouseX, y = MouseHandler.mouseY, cx = x - ChatBox.dx(), cy = y - canvasHeight + 165 - ChatBox.dy();
		menuActionRow = 0;
		addMenu("Cancel", CANCEL, 0, 0, 0);
		if (!Interfaces.buildMenu(this, x, y) && (cx < 0 || cy < 0 || cx >= 519 || cy >= 165) && x >= 0 && y >= 0
				&& x < canvasWidth && y < canvasHeight) {
			addMenu("Walk here", WALK_HERE, x, y, 0);
		}
		saveTooltip = menuActionRow > 1 ? menuActionName[menuActionRow - 1] : null;
	}

	public void addMenu(String name, int action, int cmd1, int cmd2, int cmd3) {
		menuActionName[menuActionRow] = name;
		menuActionID[menuActionRow] = action;
		menuActionCmd1[menuActionRow] = cmd1;
		menuActionCmd2[menuActionRow] = cmd2;
		menuActionCmd3[menuActionRow++] = cmd3;
	}

	/** A long press opens the menu there; while it is open, a tap runs the entry under it or, elsewhere, closes it. */
	private void processMenu() {
		int x = MouseHandler.saveClickX, y = MouseHandler.saveClickY;
		if (menuOpen && MouseHandler.clickMode3 != 0) {
			int row = (y - menuOffsetY - 19) / 15;
			if (MouseHandler.clickMode3 == 1 && x >= menuOffsetX && x < menuOffsetX + menuWidth && y >= menuOffsetY + 19
					&& row < menuActionRow) {
				doAction(menuActionRow - 1 - row);
			}
			menuOpen = false;
		} else if (MouseHandler.clickMode3 == 2 && menuActionRow > 0) {
			int w = regularText.getTextWidth("Choose Option");
			for (int i = 0; i < menuActionRow; i++) {
				w = Math.max(w, regularText.getTextWidth(menuActionName[i]));
			}
			menuWidth = w + 8;
			menuHeight = 22 + menuActionRow * 15;
			menuOffsetX = Math.max(0, Math.min(x - menuWidth / 2, canvasWidth - menuWidth));
			menuOffsetY = Math.max(0, Math.min(y, canvasHeight - menuHeight));
			menuOpen = true;
		} else {
			return;
		}
		MouseHandler.clickMode3 = 0;
	}

	/** Runs a menu entry: Cancel does nothing, "Walk here" tells the server the point, Interfaces runs the rest. */
	public void doAction(int row) {
		if (row < 0 || row >= menuActionRow || menuActionID[row] == CANCEL) {
			return;
		}
		if (menuActionID[row] == WALK_HERE) {
			Buffer b = new Buffer(new byte[4]);
			b.writeShort(menuActionCmd1[row]);
			b.writeShort(menuActionCmd2[row]);
			sendPacket(WALK, b.payload);
		} else {
			Interfaces.menuAction(this, menuActionID[row], menuActionCmd1[row], menuActionCmd2[row], menuActionCmd3[row]);
		}
	}

	/** A chat line goes to the server; one starting "::" is a command, but the client turns the snow on and off itself. */
	private void sendChat(String text) {
		if (text.equalsIgnoreCase("::snowon") || text.equalsIgnoreCase("::snowoff")) {
			WinterSnow.set(this, text.equalsIgnoreCase("::snowon"));
		} else if (text.startsWith("::")) {
			sendPacket(103, text.substring(2));
		} else if (!text.isEmpty()) {
			sendPacket(4, text);
		}
	}

	private void drawGame() {
		canvasWidth = Screen.gameWidth();
		canvasHeight = Screen.gameHeight();
		if (gameScreenArea == null || gameScreenArea.width != canvasWidth || gameScreenArea.height != canvasHeight) {
			gameScreenArea = new RasterProvider(canvasWidth, canvasHeight, callbacks);
		}
		gameScreenArea.apply();
		Rasterizer2D.drawPixels(canvasHeight, 0, 0, 0x101820, canvasWidth);
		World.draw(this);
		Interfaces.draw(this);
		drawChatArea();
		Interfaces.drawDialogue(this);
		WinterSnow.draw(this);
		RaceHud.draw(this, newBoldFont, newSmallFont, null, canvasWidth / 2 - 115, 76); // under the world banner
		if (!menuOpen && menuActionRow > 1) {
			boldText.drawText(true, 4, 0xFFFFFF, saveTooltip + (menuActionRow > 2 ? "@whi@ / " + (menuActionRow - 2) + " more options" : ""), 15);
		}
		notifications.drawNotification();
		WorldBanner.draw(this);
		HoverManager.drawHintMenu();
		HoverManager.drawInventoryPreview(canvasWidth, canvasHeight);
		if (menuOpen) {
			drawMenu();
		}
		gameScreenArea.drawFull(0, 0);
	}

	private void drawMenu() {
		int x = menuOffsetX, y = menuOffsetY;
		Rasterizer2D.fillRectangle(x, y, menuWidth, menuHeight, 0x1D1630, 245);
		Rasterizer2D.fillRectangle(x + 1, y + 1, menuWidth - 2, 16, 0, 255);
		Rasterizer2D.drawRectangle(x, y, menuWidth, menuHeight, 0x7A5AB8);
		regularText.drawText(false, x + 4, 0xC9A7FF, "Choose Option", y + 14);
		for (int i = 0; i < menuActionRow; i++) {
			int rowY = y + 19 + i * 15;
			regularText.drawText(true, x + 4, mouseInRegion(x, rowY, x + menuWidth - 1, rowY + 14) ? 0xFFFF00 : 0xFFFFFF,
					menuActionName[menuActionRow - 1 - i], rowY + 12);
		}
	}

	/** The chat box at the bottom left, moved by the player's ChatBox offset. */
	private void drawChatArea() {
		int x = ChatBox.dx(), y = canvasHeight - 165 + ChatBox.dy();
		Rasterizer2D.drawTransparentBox(x, y, 519, 165, 0x3E3529, 200);
		Rasterizer2D.drawRectangle(x, y, 519, 165, 0x736A5A);
		int lineY = y + 130;
		for (int i = chatScrollPos; i < chatMessages.length && lineY > y + 4; i++) {
			if (chatMessages[i] != null) {
				String name = chatNames[i] == null || chatNames[i].isEmpty() ? "" : chatNames[i] + ": ";
				regularText.drawText(false, x + 8, chatTypes[i] == 0 ? 0xFFFFFF : 0x7FA9FF, name + chatMessages[i], lineY);
				lineY -= 14;
			}
		}
		Rasterizer2D.drawHorizontalLine(x, y + 142, 519, 0x736A5A, 255);
		regularText.drawText(false, x + 8, 0xFFFFFF, Utility.formatName(myUsername) + ": " + inputString
				+ (tick % 40 < 20 ? "*" : ""), y + 158);
	}

	/** Adds a line to the chat box; type 0 is a game message. */
	public void pushMessage(String text, int type, String name, boolean flag) {
		System.arraycopy(chatMessages, 0, chatMessages, 1, chatMessages.length - 1);
		System.arraycopy(chatNames, 0, chatNames, 1, chatNames.length - 1);
		System.arraycopy(chatTypes, 0, chatTypes, 1, chatTypes.length - 1);
		chatMessages[0] = text;
		chatNames[0] = name;
		chatTypes[0] = type;
	}

	private void sendPacket(int opcode, String text) {
		Buffer payload = new Buffer(new byte[2 + text.length() * 3]);
		payload.writeString(text);
		sendPacket(opcode, Arrays.copyOf(payload.payload, payload.currentPosition));
	}

	/** Sends a packet to the server: u8 opcode, u16 length, the payload. */
	public void sendPacket(int opcode, byte[] payload) {
		Buffer packet = new Buffer(new byte[3 + payload.length]);
		packet.writeByte(opcode);
		packet.writeShort(payload.length);
		packet.writeBytes(payload);
		try {
			out.write(packet.payload);
		} catch (IOException e) {
			dropClient();
		}
	}

	/**
	 * Reads the server's packets on its own thread; each waits in the queue as its opcode followed
	 * by its payload. The end of the connection is noted for the game thread.
	 */
	private void receive(Socket from) {
		try {
			DataInputStream data = new DataInputStream(from.getInputStream());
			while (true) {
				int opcode = data.readUnsignedByte();
				byte[] packet = new byte[1 + data.readUnsignedShort()];
				packet[0] = (byte) opcode;
				data.readFully(packet, 1, packet.length - 1);
				packets.add(packet);
			}
		} catch (IOException e) {
			if (socket == from) {
				connectionLost = true;
			}
		}
	}

	/** Handles every packet that has arrived. */
	private void readPackets() {
		for (byte[] packet; (packet = packets.poll()) != null;) {
			Buffer buffer = new Buffer(packet);
			handlePacket(buffer.readUnsignedByte(), buffer);
		}
		if (connectionLost) {
			dropClient();
		}
	}

	private void handlePacket(int opcode, Buffer packet) {
		if (Interfaces.handlePacket(this, opcode, packet) || World.handlePacket(this, opcode, packet)) {
			return;
		}
		if (opcode == 1) {
			pushMessage(packet.readString(), 0, "", false);
		} else if (opcode == 80) {
			Radio.command(packet.readString());
		} else if (opcode == NOTIFICATION) {
			int item = packet.readInt();
			String title = packet.readString(), message = packet.readString();
			if (item == WorldBanner.ITEM) {
				WorldBanner.show(title, message);
			} else {
				notes.add(new Note(title, message, item, tick));
			}
		} else if (opcode == HOVER_TEXT) {
			HoverManager.serverText(packet.readString());
		} else if (opcode == HOVER_ITEMS) {
			HoverManager.serverItems(packet.readString());
		}
	}

	/** The connection is gone: back to the login screen with a message. */
	private void dropClient() {
		closeSocket();
		Radio.stop();
		if (loggedIn) {
			loggedIn = false;
			loginMessage1 = "Connection lost.";
			loginMessage2 = "Please log in again.";
		}
	}

	private void closeSocket() {
		try {
			if (socket != null) {
				socket.close();
			}
		} catch (IOException ignored) {
		}
		socket = null;
		connectionLost = false;
		packets.clear();
	}

	/** Whether the mouse is inside the rectangle with these corners. */
	public boolean mouseInRegion(int x1, int y1, int x2, int y2) {
		int x = MouseHandler.mouseX, y = MouseHandler.mouseY;
		return x >= x1 && x <= x2 && y >= y1 && y <= y2;
	}

	/** Logs in; returns once the server has answered, with loggedIn or a login message set. */
	public void attemptLogin(String username, String password, boolean reconnecting) {
		Settings.save();
		if (username.isEmpty() || password.isEmpty()) {
			loginMessage1 = "Please enter your username";
			loginMessage2 = "and password.";
			return;
		}
		closeSocket();
		// the login screen keeps being drawn while this thread waits on the server
		LoginRenderThread render = new LoginRenderThread(this);
		render.start();
		try {
			Task task = taskHandler.openSocket(Configuration.CONNECTION.getGameAddress(), Configuration.CONNECTION.getGamePort());
			while (task.status == 0) {
				Thread.sleep(5);
			}
			if (task.status != 1) {
				throw new IOException("no connection");
			}
			socket = (Socket) task.result;
			socket.setSoTimeout(30000);
			socket.setTcpNoDelay(true);
			InputStream in = socket.getInputStream();
			out = socket.getOutputStream();
			DataInputStream data = new DataInputStream(in);
			out.write(14);
			long serverSeed = data.readLong();

			Buffer block = new Buffer(new byte[400]);
			block.writeByte(10);
			block.writeLong(Double.doubleToLongBits(Math.random()));
			block.writeLong(serverSeed);
			block.writeString(username);
			block.writeString(password);
			byte[] secure = Arrays.copyOf(block.payload, block.currentPosition);
			if (Configuration.ENABLE_RSA) {
				secure = new BigInteger(secure).modPow(NetworkConstants.RSA_EXPONENT, NetworkConstants.RSA_MODULUS).toByteArray();
			}
			byte[] proof = BetaAccess.proof(serverSeed);
			int proofLength = proof == null ? 0 : BetaAccess.PROOF_BYTES;

			Buffer login = new Buffer(new byte[8 + secure.length + proofLength]);
			login.writeByte(reconnecting ? 18 : 16);
			login.writeShort(login.payload.length - 3);
			login.writeByte(Configuration.CLIENT_VERSION);
			login.writeShort(Configuration.BUILD);
			login.writeByte(secure.length);
			login.writeBytes(secure);
			login.writeByte(proofLength);
			if (proof != null) {
				login.writeBytes(Arrays.copyOf(proof, proofLength));
			}
			out.write(login.payload);

			int response = in.read();
			if (response == 2) {
				socket.setSoTimeout(0);
				loggedIn = true;
				loginMessage1 = loginMessage2 = "";
				inputString = "";
				Arrays.fill(chatMessages, null);
				menuOpen = false;
				Interfaces.closeAll();
				WinterSnow.reset();
				Socket from = socket;
				new Thread(() -> receive(from), "server reader").start();
				if (Settings.REMEMBER_ME) {
					ProfileManager.store(username, password);
				}
				return;
			}
			closeSocket();
			if (response == 3) {
				loginMessage1 = "Invalid username or password.";
				loginMessage2 = "";
			} else if (response == BetaAccess.WRONG_PASSWORD) {
				BetaAccess.forget();
				loginMessage1 = "Wrong beta password.";
				loginMessage2 = "Log in again to enter it once more.";
			} else {
				loginMessage1 = "Unexpected server response";
				loginMessage2 = "Please try again (code " + response + ").";
			}
		} catch (Exception e) {
			closeSocket();
			loginMessage1 = "Error connecting to server.";
			loginMessage2 = "";
		} finally {
			render.stopRendering();
		}
	}

	/** Turns the camera by a middle-button drag or an arrow key (on the input thread); the next cycle applies it. */
	public static synchronized void turnCamera(int yaw, int pitch) {
		turnYaw += yaw;
		turnPitch += pitch;
	}

	/** Compact number text: below the threshold as it is, then thousands (K) below ten million, then millions (M). */
	public static String shortNumber(long value, long threshold) {
		long size = Math.abs(value);
		return size < threshold ? String.valueOf(value) : size < 10_000_000 ? value / 1000 + "K" : value / 1_000_000 + "M";
	}

	/** Whether the canvas differs from the fixed 765x503 layout. */
	public boolean isResized() {
		return canvasWidth != 765 || canvasHeight != 503;
	}

	/** The text state that the soft keyboard and the hotkey pad follow. */
	public int osvTextState() {
		return loggedIn ? Interfaces.textState() : Keyboard.LOGIN;
	}

	/** Runs a hotkey's command the way typing it into the chat box would. */
	public void osvCommand(String command) {
		if (loggedIn) {
			sendChat(command);
		}
	}

	public boolean isUnlockedFps() {
		return false;
	}

	public int getRSGameState() {
		return loggedIn ? 30 : 10;
	}

	public long getUnlockedFpsTarget() {
		return 0;
	}

	public boolean isGpu() {
		return false;
	}
}
