package osv.awt;

/**
 * An opaque sRGB colour; getRGB() answers 0xAARRGGBB with AA = FF, as AWT does.
 */
public class Color {

	public static final Color white = new Color(255, 255, 255);
	public static final Color WHITE = white;
	public static final Color BLACK = new Color(0, 0, 0);
	public static final Color GREEN = new Color(0, 255, 0);
	public static final Color RED = new Color(255, 0, 0);
	public static final Color GRAY = new Color(128, 128, 128);

	private final int value;

	public Color(int r, int g, int b) {
		value = 0xFF000000 | (r & 0xFF) << 16 | (g & 0xFF) << 8 | b & 0xFF;
	}

	public int getRGB() {
		return value;
	}
}
