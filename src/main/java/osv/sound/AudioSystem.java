/*
 * Static factory returning a new, unopened SourceDataLine for the given format.
 */
package osv.sound;

public final class AudioSystem {

    private AudioSystem() {
    }

    public static SourceDataLine getSourceDataLine(AudioFormat format) throws LineUnavailableException {
        return new SourceDataLine(format);
    }
}
