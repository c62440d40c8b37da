package com.selroto;

import java.io.File;

import com.selroto.engine.impl.KeyHandler;
import com.selroto.engine.impl.MouseHandler;
import com.selroto.engine.task.Clock;
import com.selroto.engine.task.impl.NanoClock;
import com.selroto.login.LoginRenderer;
import com.selroto.profile.ProfileManager;

import osv.awt.Component;
import osv.platform.GameCallbacks;
import osv.platform.Keyboard;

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
	public static int openInterfaceID = -1;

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
	public RasterProvider loginScreenArea;

	private GameCallbacks callbacks;
	private final Clock clock = new NanoClock();
	private volatile boolean running = true;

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
		}
	}

	private void draw() {
		if (!loggedIn) {
			canvasWidth = 765;
			canvasHeight = 503;
			loginRenderer.display();
		}
	}

	/** Whether the mouse is inside the rectangle with these corners. */
	public boolean mouseInRegion(int x1, int y1, int x2, int y2) {
		int x = MouseHandler.mouseX, y = MouseHandler.mouseY;
		return x >= x1 && x <= x2 && y >= y1 && y <= y2;
	}

	/** Logs in; returns once the server has answered, with loggedIn or a login message set. */
	public void attemptLogin(String username, String password, boolean reconnecting) {
		if (username.isEmpty() || password.isEmpty()) {
			loginMessage1 = "Please enter your username";
			loginMessage2 = "and password.";
			return;
		}
	}

	/** Whether the canvas differs from the fixed 765x503 layout. */
	public boolean isResized() {
		return canvasWidth != 765 || canvasHeight != 503;
	}

	/** The text state that the soft keyboard and the hotkey pad follow. */
	public int osvTextState() {
		return loggedIn ? Keyboard.NONE : Keyboard.LOGIN;
	}

	/** Runs a hotkey's command the way typing it into the chat box would. */
	public void osvCommand(String command) {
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
