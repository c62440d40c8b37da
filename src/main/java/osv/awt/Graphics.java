/*
 * Declares the drawing operations a software backend must implement. The clip is the only state
 * kept here: setClip replaces it with a new Rectangle, and getClip returns whatever subclasses or
 * setClip last stored.
 */
package osv.awt;

import osv.awt.image.ImageObserver;

/**
 * The drawing calls the software backend implements. The clip is kept in target pixels.
 */
public abstract class Graphics {

	protected Shape clip;

	public abstract void setColor(Color c);

	public abstract Color getColor();

	public abstract void setFont(Font f);

	public abstract Font getFont();

	public abstract void translate(int x, int y);

	public abstract void fillRect(int x, int y, int w, int h);

	public abstract void drawLine(int x1, int y1, int x2, int y2);

	public abstract boolean drawImage(Image img, int x, int y, ImageObserver observer);

	public abstract void drawString(String s, int x, int y);

	public void setClip(int x, int y, int w, int h) {
		clip = new Rectangle(x, y, w, h);
	}

	public Shape getClip() {
		return clip;
	}

	/**
	 * Does nothing here unless a backend overrides it.
	 */
	public void dispose() {
	}
}
