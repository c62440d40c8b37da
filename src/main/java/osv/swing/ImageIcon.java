/*
 * Icon backed by an Image, loaded from a URL through the default toolkit or from a file through
 * ImageIO.
 */
package osv.swing;

import java.io.File;
import java.net.URL;

import osv.awt.Image;
import osv.awt.Toolkit;
import osv.awt.image.BufferedImage;
import osv.imageio.ImageIO;

public class ImageIcon implements Icon {

    private final Image image;

    public ImageIcon(Image image) {
        this.image = image;
    }

    public ImageIcon(URL url) {
        this(Toolkit.getDefaultToolkit().getImage(url));
    }

    /**
     * Any exception from reading is swallowed, so a missing or unreadable file leaves image null
     * and both size getters return -1 instead of throwing.
     */
    public ImageIcon(String filename) {
        BufferedImage img = null;
        try {
            img = ImageIO.read(new File(filename));
        } catch (Exception ignored) {
        }
        this.image = img;
    }

    public Image getImage() {
        return image;
    }

    @Override
    public int getIconWidth() {
        return image == null ? -1 : image.getWidth(null);
    }

    @Override
    public int getIconHeight() {
        return image == null ? -1 : image.getHeight(null);
    }
}
