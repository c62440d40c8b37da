package com.selroto;

import java.util.Arrays;
import java.util.regex.Pattern;

/**
 * An interface component, registered in {@link #interfaceCache} under its id by the builders
 * below. {@link Interfaces} loads, draws and clicks them. Colours are 0xRRGGBB (ARGB is masked),
 * text uses the two-char "\\n" line break, and an item container keeps its columns in width and
 * its rows in height.
 */
public class RSInterface {

	public static final int TYPE_LAYER = 0, TYPE_CONTAINER = 2, TYPE_RECTANGLE = 3, TYPE_TEXT = 4,
			TYPE_SPRITE = 5, TYPE_MODEL = 6, TYPE_HOVER_BOX = 8, TYPE_DROPDOWN = 12, TYPE_INPUT = 16,
			TYPE_LINE = 18, TYPE_PROGRESS_BAR = 20, TYPE_TEXT_BUTTON = 21, TYPE_ITEM = 22, TYPE_MARQUEE = 23;
	/** atActionType: send the click, close the open interface, set a varp, continue a dialogue. */
	public static final int ACTION_CLICK = 1, ACTION_CLOSE = 3, ACTION_SET = 5, ACTION_CONTINUE = 6;

	/** Every id the builders use, up to 80007, fits. */
	public static RSInterface[] interfaceCache = new RSInterface[80008];

	public int id, parentID, type, atActionType, contentType;
	public int width, height, scrollMax, scrollPosition;
	public int[] children, childX, childY;
	public String disabledMessage = "", tooltip;
	public TextDrawingArea textDrawingAreas;
	public int textColor, textHoverColor, buttonBg;
	public boolean centerText, textShadow, rightAlign, filled, tooltipBounds;
	/** A layer drawn only while the mouse is over it. */
	public boolean isMouseoverTriggered;
	/** The enabled sprite shows while the scripts hold or, without scripts, while hovered. */
	public Sprite disabledSprite, enabledSprite;
	public int[] valueCompareType, requiredValues;
	public int[][] scripts;
	/** Item ids (-1 empty) and amounts; actions null takes the item's own options. */
	public int[] inv, invStackSizes;
	public String[] actions;
	public int invSpritePadX, invSpritePadY;
	public int modelMediaType, modelMediaId, modelZoom, modelRotation1, modelRotation2;
	public int disabledAnimation = -1, enabledAnimation = -1;
	/** Rectangles: 0 is opaque, more is more see-through; lines: the alpha. Read as & 0xFF. */
	public byte opacity;
	public int color, color2, cardAlpha, borderColor, accentColor;
	public double percentage;
	public int maxLength;
	public Pattern inputPattern;
	public String placeholder;
	public String[] options;
	public int selectedOption;
	public Dropdown dropdown;

	private static RSInterface add(int id, int type) {
		RSInterface rsi = new RSInterface();
		rsi.id = id;
		rsi.parentID = id;
		rsi.type = type;
		interfaceCache[id] = rsi;
		return rsi;
	}

	private static Sprite sprite(int id) {
		return id < 0 || Client.spriteCache == null ? null : Client.spriteCache.get(id);
	}

	private static TextDrawingArea font(int font) {
		Client c = Client.instance;
		return c == null || c.tda == null ? null : c.tda[font];
	}

	/** A layer sized like the game's main window. */
	public static RSInterface addInterface(int id) {
		RSInterface rsi = add(id, TYPE_LAYER);
		rsi.width = 512;
		rsi.height = 334;
		return rsi;
	}

	public static RSInterface addTabInterface(int id) {
		return addInterface(id);
	}

	public static void setChildren(int n, RSInterface parent) {
		parent.children = new int[n];
		parent.childX = new int[n];
		parent.childY = new int[n];
	}

	public static void setBounds(int childId, int x, int y, int slot, RSInterface parent) {
		parent.children[slot] = childId;
		parent.childX[slot] = x;
		parent.childY[slot] = y;
	}

	public void totalChildren(int n) {
		setChildren(n, this);
	}

	public void child(int slot, int childId, int x, int y) {
		setBounds(childId, x, y, slot, this);
	}

	public static void addText(int id, String text, TextDrawingArea[] tda, int font, int colour, boolean centered,
			boolean shadow) {
		RSInterface rsi = add(id, TYPE_TEXT);
		rsi.disabledMessage = text;
		rsi.textDrawingAreas = tda[font];
		rsi.textColor = colour;
		rsi.centerText = centered;
		rsi.textShadow = shadow;
		rsi.height = font == 0 ? 11 : 14;
	}

	public static void addText(int id, String text, TextDrawingArea[] tda, int font, int colour, boolean centered) {
		addText(id, text, tda, font, colour, centered, true);
	}

	/** contentType 901/902 marks the friends and ignore counters. */
	public static void addText(int id, String text, TextDrawingArea[] tda, int font, int colour, boolean centered,
			boolean shadow, int contentType, int actionType) {
		addText(id, text, tda, font, colour, centered, shadow);
		interfaceCache[id].contentType = contentType;
		interfaceCache[id].atActionType = actionType;
	}

	public static void addText(int id, String text, int colour, boolean centered, boolean shadow, int x,
			TextDrawingArea[] tda, int font) {
		addText(id, text, tda, font, colour, centered, shadow);
	}

	/** Text that lights up under the mouse; a non-empty tooltip makes it a button. */
	public static void addHoverText(int id, String text, String tooltip, TextDrawingArea[] tda, int font, int colour,
			boolean centered, boolean shadow, int width) {
		addHoverText(id, text, tooltip, tda, font, colour, 0xFFFFFF, centered, shadow, width);
	}

	public static void addHoverText(int id, String text, String tooltip, TextDrawingArea[] tda, int font, int colour,
			int hoverColour, boolean centered, boolean shadow, int width) {
		addText(id, text, tda, font, colour, centered, shadow);
		RSInterface rsi = interfaceCache[id];
		rsi.textHoverColor = hoverColour;
		rsi.width = width;
		rsi.tooltip = tooltip;
		rsi.atActionType = tooltip == null || tooltip.isEmpty() ? 0 : ACTION_CLICK;
	}

	public static void clickHeight(int id, int height) {
		interfaceCache[id].height = height;
	}

	public static void addMarqueeText(int id, int colour, boolean shadow, int font, int speed, TextDrawingArea[] tda) {
		addText(id, "", tda, font, colour, true, shadow);
		interfaceCache[id].type = TYPE_MARQUEE;
		interfaceCache[id].width = 460;
	}

	/** A w x h button on buttonBg with the text centred; an empty text hides it. */
	public static void textButton(int id, String text, String tooltip, TextDrawingArea[] tda, int font, int colour,
			int w, int h) {
		RSInterface rsi = add(id, TYPE_TEXT_BUTTON);
		rsi.disabledMessage = text;
		rsi.tooltip = tooltip;
		rsi.textDrawingAreas = tda[font];
		rsi.textColor = colour;
		rsi.width = w;
		rsi.height = h;
		rsi.buttonBg = 0x3A2D5C;
		rsi.atActionType = ACTION_CLICK;
	}

	public static void addSprite(int id, int spriteId) {
		addSprite(id, sprite(spriteId));
	}

	public static void addSprite(int id, Sprite sprite) {
		RSInterface rsi = add(id, TYPE_SPRITE);
		rsi.disabledSprite = rsi.enabledSprite = sprite;
		if (sprite != null) {
			rsi.width = sprite.width;
			rsi.height = sprite.height;
		}
	}

	public static void addButton(int id, int spriteId, String tooltip) {
		Sprite s = sprite(spriteId);
		addButton(id, s, s, tooltip, s == null ? 0 : s.width, s == null ? 0 : s.height);
	}

	public static void addButton(int id, Sprite disabled, Sprite enabled, String tooltip, int w, int h) {
		RSInterface rsi = add(id, TYPE_SPRITE);
		rsi.disabledSprite = disabled;
		rsi.enabledSprite = enabled;
		rsi.tooltip = tooltip;
		rsi.width = w;
		rsi.height = h;
		rsi.atActionType = ACTION_CLICK;
	}

	/** An invisible click area; note the order, height before width. */
	public static void addButtonWithoutSprite(int id, String tooltip, int height, int width) {
		addButton(id, null, null, tooltip, width, height);
	}

	/** A sprite button; hoverLayerId is the layer that shows itself while the button is hovered. */
	public static void addHoverButton(int id, int spriteId, int w, int h, String tooltip, int contentType,
			int hoverLayerId, int actionType) {
		Sprite s = sprite(spriteId);
		addButton(id, s, s, tooltip, w, h);
		interfaceCache[id].contentType = contentType;
		interfaceCache[id].atActionType = actionType;
	}

	/** The layer shown while hovered, holding the sprite imageId. */
	public static void addHoveredButton(int layerId, int spriteId, int w, int h, int imageId) {
		RSInterface layer = addInterface(layerId);
		layer.width = w;
		layer.height = h;
		layer.isMouseoverTriggered = true;
		setChildren(1, layer);
		setBounds(imageId, 0, 0, 0, layer);
		addSprite(imageId, spriteId);
	}

	/** A sprite button that swaps to hoverSpriteId under the mouse, the text centred on it. */
	public static void newHoverButton(int id, int spriteId, int hoverSpriteId, String tooltip, int font, int colour,
			String text) {
		Sprite s = sprite(spriteId);
		addButton(id, s, sprite(hoverSpriteId), tooltip, s == null ? 0 : s.width, s == null ? 0 : s.height);
		RSInterface rsi = interfaceCache[id];
		rsi.disabledMessage = text;
		rsi.textDrawingAreas = font(font);
		rsi.textColor = colour;
	}

	/** Shows spriteB while varp configId equals value; clicking sets it (actionType 5). */
	public static void addConfigButton(int id, int parentId, int spriteA, int spriteB, int w, int h, String tooltip,
			int value, int actionType, int configId, boolean unused) {
		addButton(id, sprite(spriteA), sprite(spriteB), tooltip, w, h);
		RSInterface rsi = interfaceCache[id];
		rsi.parentID = parentId;
		rsi.atActionType = actionType;
		config(rsi, value, configId);
	}

	private static void config(RSInterface rsi, int value, int configId) {
		rsi.valueCompareType = new int[] {1};
		rsi.requiredValues = new int[] {value};
		rsi.scripts = new int[][] {{5, configId, 0}};
	}

	/** Shows spriteA while varp configId equals value, spriteB otherwise. */
	public static void addConfigSprite(int id, int spriteA, int spriteB, int value, int configId) {
		addSprite(id, spriteB);
		RSInterface rsi = interfaceCache[id];
		rsi.enabledSprite = sprite(spriteA);
		config(rsi, value, configId);
	}

	/** A button showing spriteB while every script holds, spriteA otherwise. */
	public static void addHoverConfigButton(int id, int hoverLayerId, int spriteA, int spriteB, int w, int h,
			String tooltip, int[] valueCompareType, int[] requiredValues, int[][] scripts) {
		addButton(id, sprite(spriteA), sprite(spriteB), tooltip, w, h);
		RSInterface rsi = interfaceCache[id];
		rsi.valueCompareType = valueCompareType;
		rsi.requiredValues = requiredValues;
		rsi.scripts = scripts;
	}

	/** The hover layer of a config button: spriteA, or spriteB while the original's scripts hold. */
	public static void addHoveredConfigButton(RSInterface original, int hoverLayerId, int imageId, int spriteA,
			int spriteB) {
		addHoveredButton(hoverLayerId, spriteA, original.width, original.height, imageId);
		RSInterface image = interfaceCache[imageId];
		image.enabledSprite = sprite(spriteB);
		image.valueCompareType = original.valueCompareType;
		image.requiredValues = original.requiredValues;
		image.scripts = original.scripts;
	}

	public static void addRectangle(int id, int w, int h, int colour, int transparency, boolean filled) {
		RSInterface rsi = add(id, TYPE_RECTANGLE);
		rsi.width = w;
		rsi.height = h;
		rsi.textColor = colour;
		rsi.opacity = (byte) transparency;
		rsi.filled = filled;
	}

	public static void addRectangle(int id, int transparency, int colour, boolean filled, int w, int h) {
		addRectangle(id, w, h, colour, transparency, filled);
	}

	/** A bar filled to percent (0-100, below 0 empty) in textColor, the label centred on it. */
	public static void addProgressBar(int id, double percent, int w, int h, String label) {
		RSInterface rsi = add(id, TYPE_PROGRESS_BAR);
		rsi.percentage = percent;
		rsi.width = w;
		rsi.height = h;
		rsi.disabledMessage = label == null ? "" : label;
		rsi.textColor = 0x8FC485;
	}

	public static void addProgressBar(int id, double percent, int w, int h, boolean unused1, boolean unused2) {
		addProgressBar(id, percent, w, h, "");
	}

	/** A single 32x32 item slot that the server fills. */
	public static void addItem(int id, boolean unused) {
		RSInterface rsi = add(id, TYPE_ITEM);
		rsi.width = rsi.height = 32;
		rsi.inv = new int[] {-1};
		rsi.invStackSizes = new int[1];
	}

	public static void addItem(int id, boolean unused1, boolean unused2) {
		addItem(id, unused1);
	}

	/** A cols x rows item grid on a 32 + pad pitch; actions[i] is option i (nulls keep their place). */
	public static RSInterface addContainer(int id, int cols, int rows, int padX, int padY, boolean f1, boolean f2,
			boolean f3, String[] actions) {
		RSInterface rsi = add(id, TYPE_CONTAINER);
		rsi.width = cols;
		rsi.height = rows;
		rsi.invSpritePadX = padX;
		rsi.invSpritePadY = padY;
		rsi.inv = new int[cols * rows];
		Arrays.fill(rsi.inv, -1);
		rsi.invStackSizes = new int[cols * rows];
		rsi.actions = actions;
		return rsi;
	}

	public static RSInterface addContainer(int id, int cols, int rows, int padX, int padY, boolean f1, String[] actions) {
		return addContainer(id, cols, rows, padX, padY, f1, false, false, actions);
	}

	public static RSInterface addContainer(int id, int contentType, int cols, int rows, int padX, int padY, int n,
			boolean f1, boolean f2, boolean f3, String[] actions) {
		return addContainer(id, cols, rows, padX, padY, f1, f2, f3, actions);
	}

	/** The bank's container: 12 columns of 30 rows (360 slots). */
	public static RSInterface addContainer(int id, int a, int cols, int c, String[] actions) {
		return addContainer(id, cols, 30, 0, 6, false, false, false, actions);
	}

	/** mediaType 1 is a model id, 2 an NPC id. */
	public static void modelViewer(int id, int mediaType, int mediaId) {
		RSInterface rsi = add(id, TYPE_MODEL);
		rsi.modelMediaType = mediaType;
		rsi.modelMediaId = mediaId;
		rsi.width = 120;
		rsi.height = 120;
		rsi.modelZoom = 1000;
	}

	public static void addInputField(int id, int maxLength, int colour, String placeholder, int w, int h,
			boolean unused1, boolean unused2) {
		addInputField(id, maxLength, colour, placeholder, w, h, unused1, unused2, null);
	}

	/** A text field; allowedCharRegex, when given, must match each typed character. */
	public static void addInputField(int id, int maxLength, int colour, String placeholder, int w, int h,
			boolean unused1, boolean unused2, String allowedCharRegex) {
		RSInterface rsi = add(id, TYPE_INPUT);
		rsi.maxLength = maxLength;
		rsi.textColor = colour;
		rsi.placeholder = placeholder;
		rsi.width = w;
		rsi.height = h;
		rsi.inputPattern = allowedCharRegex == null ? null : Pattern.compile(allowedCharRegex);
	}

	public static void addDropdownMenu(int id, int width, int defaultIndex, boolean unused1, boolean unused2,
			Dropdown kind, String... options) {
		RSInterface rsi = add(id, TYPE_DROPDOWN);
		rsi.width = width;
		rsi.height = 20;
		rsi.selectedOption = defaultIndex;
		rsi.dropdown = kind;
		rsi.options = options;
	}
}
