/*
 * A marker interface with no methods, implemented by BufferedImage.
 */
package osv.awt.image;

public interface RenderedImage {

}
