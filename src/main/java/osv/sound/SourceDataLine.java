/*
 * Streams 16-bit PCM to the platform's audio output through an opaque handle from audioOpen, held
 * in out, whose non-null value means open. start, stop, flush and write act only while it is set,
 * so before open or after close they do nothing and write returns 0; each reads the handle once
 * into a local so a concurrent close cannot null it mid-call.
 */
package osv.sound;

import osv.platform.Platform;
import osv.platform.Screen;

public class SourceDataLine implements AutoCloseable {

    private static Platform platform() {
        return Screen.P;
    }

    private AudioFormat format;
    private volatile boolean running;
    private volatile Object out;

    SourceDataLine(AudioFormat format) {
        this.format = format;
    }

    public void open() throws LineUnavailableException {
        // The default buffer is half a second of audio: 44100 Hz with 4-byte frames gives
        // 44100*4/2 = 88200 bytes.
        open(format, (int) format.getSampleRate() * format.getFrameSize() / 2);
    }

    public void open(AudioFormat f) throws LineUnavailableException {
        open(f, (int) f.getSampleRate() * f.getFrameSize() / 2);
    }

    public void open(AudioFormat f, int bufBytes) throws LineUnavailableException {
        // The format is checked before the platform is asked, so an unsupported format never opens
        // a handle.
        if (f.getSampleSizeInBits() != 16 || f.isBigEndian())
            throw new LineUnavailableException("only 16-bit little-endian PCM");
        Platform p = platform();
        Object o = (p == null) ? null
                : p.audioOpen((int) f.getSampleRate(), f.getChannels(), bufBytes);
        if (o == null)
            throw new LineUnavailableException("no sound output on this device");
        this.format = f;
        this.out = o;
    }

    public AudioFormat getFormat() {
        return format;
    }

    public boolean isOpen() {
        return out != null;
    }

    public boolean isRunning() {
        return running;
    }

    public boolean isActive() {
        return running;
    }

    public void start() {
        Object o = out;
        if (o != null) {
            running = true;
            platform().audioPlay(o, true);
        }
    }

    public void stop() {
        Object o = out;
        if (o != null) {
            running = false;
            platform().audioPlay(o, false);
        }
    }

    public void flush() {
        Object o = out;
        if (o != null)
            platform().audioFlush(o);
    }

    public int write(byte[] b, int off, int len) {
        Object o = out;
        return (o == null) ? 0 : platform().audioWrite(o, b, off, len);
    }

    @Override
    public void close() {
        Object o = out;
        // Clearing out before the platform release makes later calls see the line closed at once.
        out = null;
        running = false;
        if (o != null)
            platform().audioClose(o);
    }

    public void drain() {
    }
}
