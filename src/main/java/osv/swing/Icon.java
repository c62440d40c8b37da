/*
 * Minimal size contract for icons: width and height in pixels.
 */
package osv.swing;

public interface Icon {

    int getIconWidth();

    int getIconHeight();
}
