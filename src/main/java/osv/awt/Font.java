package osv.awt;

/**
 * A font request: the platform maps the name to a typeface, style bit 1 to bold and bit 2 to
 * italic, and uses the size in pixels. The fields are public so the platform can read them.
 */
public class Font {

	public static final int PLAIN = 0;
	public static final int BOLD = 1;
	public static final int ITALIC = 2;

	public final String name;
	public final int style;
	public final int size;

	public Font(String name, int style, int size) {
		this.name = name;
		this.style = style;
		this.size = size;
	}
}
