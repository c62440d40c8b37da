/*
 * A marker interface with no methods, used as the type of image sources such as MemoryImageSource.
 */
package osv.awt.image;

public interface ImageProducer {

}
