/*
 * Decodes an Ogg Vorbis byte stream into interleaved stereo float frames with JOrbis. The
 * constructor consumes the three Vorbis headers up front. After that, read copies frames out of a
 * pending buffer, and decodeMore refills that buffer by draining decoded PCM, then packets, then
 * pages, then fresh bytes from feed. Mono input is duplicated into both channels.
 */
package com.selroto.radio;

import com.jcraft.jogg.Packet;
import com.jcraft.jogg.Page;
import com.jcraft.jogg.StreamState;
import com.jcraft.jogg.SyncState;
import com.jcraft.jorbis.Block;
import com.jcraft.jorbis.Comment;
import com.jcraft.jorbis.DspState;
import com.jcraft.jorbis.Info;

import java.io.IOException;
import java.io.InputStream;

final class OggStream implements AutoCloseable {

    static final int RATE = 44100;

    private final InputStream in;
    private final SyncState oy = new SyncState();
    private final StreamState os = new StreamState();
    private final Page og = new Page();
    private final Packet op = new Packet();
    private final Info vi = new Info();
    private final Comment vc = new Comment();
    private final DspState vd = new DspState();
    private final Block vb = new Block(vd);
    private final float[][][] pcmHolder = new float[1][][];
    private int[] index;

    private float[] pending = new float[0];
    private int pendingPos;
    private int pendingLen;
    private boolean eos;
    private boolean lastPage;

    OggStream(InputStream in) throws IOException {
        this.in = in;
        oy.init();
        readHeaders();
    }

    int channels() {
        return vi.channels;
    }

    int rate() {
        return vi.rate;
    }

    /**
     * Reads up to 8192 bytes into the sync buffer. It returns false on end of input, which callers
     * treat as the end of data.
     */
    private boolean feed() throws IOException {
        int offset = oy.buffer(8192);
        int n = in.read(oy.data, offset, 8192);
        if (n <= 0) {
            oy.wrote(0);
            return false;
        }
        oy.wrote(n);
        return true;
    }

    private void readHeaders() throws IOException {
        while (oy.pageout(og) != 1)
            if (!feed()) throw new IOException("not an Ogg stream");
        os.init(og.serialno());
        vi.init();
        vc.init();
        // The first packet of the first page must be the identification header, or decoding cannot
        // begin.
        if (os.pagein(og) < 0 || os.packetout(op) != 1 || vi.synthesis_headerin(vc, op) < 0)
            throw new IOException("not Vorbis");
        int headers = 0;
        // The comment and setup headers may span several pages, so pages keep being fed until both
        // have been read.
        while (headers < 2) {
            if (oy.pageout(og) != 1) {
                if (!feed()) throw new IOException("Vorbis headers cut short");
                continue;
            }
            os.pagein(og);
            while (headers < 2) {
                int r = os.packetout(op);
                // A result of 0 means the current page has no more packets, so the outer loop
                // fetches another page.
                if (r == 0) break;
                if (r < 0) throw new IOException("bad Vorbis header");
                vi.synthesis_headerin(vc, op);
                headers++;
            }
        }
        vd.synthesis_init(vi);
        vb.init(vd);
        index = new int[vi.channels];
    }

    private boolean decodeMore() throws IOException {
        while (!eos) {
            int samples = vd.synthesis_pcmout(pcmHolder, index);
            if (samples > 0) {
                float[][] pcm = pcmHolder[0];
                int count = samples * 2;
                // Two floats are needed per frame. For example, 1024 mono samples need 2048
                // floats, with the left sample copied into the right slot.
                if (pending.length < count) pending = new float[count];
                for (int i = 0; i < samples; i++) {
                    float left = pcm[0][index[0] + i];
                    float right = vi.channels > 1 ? pcm[1][index[1] + i] : left;
                    pending[i * 2] = left;
                    pending[i * 2 + 1] = right;
                }
                // This marks the samples as consumed; without it, synthesis_pcmout would return
                // the same samples again.
                vd.synthesis_read(samples);
                pendingPos = 0;
                pendingLen = count;
                return true;
            }
            if (os.packetout(op) == 1) {
                if (vb.synthesis(op) == 0) vd.synthesis_blockin(vb);
                continue;
            }
            // Once the end-of-stream page has been submitted and its packets are drained, decoding
            // stops without reading further bytes.
            if (lastPage) {
                eos = true;
            } else if (oy.pageout(og) == 1) {
                os.pagein(og);
                if (og.eos() != 0) lastPage = true;
            } else if (!feed()) {
                eos = true;
            }
        }
        return false;
    }

    /**
     * dst must hold frames*2 floats. The result is smaller than frames only at end of stream. For
     * example, with 60 floats pending and a request for 100 frames, 60 are copied, then decodeMore
     * refills the buffer and 140 more are copied, returning 100.
     */
    int read(float[] dst, int frames) throws IOException {
        int want = frames * 2;
        int written = 0;
        while (written < want) {
            if (pendingPos >= pendingLen && !decodeMore()) break;
            int n = Math.min(want - written, pendingLen - pendingPos);
            System.arraycopy(pending, pendingPos, dst, written, n);
            pendingPos += n;
            written += n;
        }
        return written / 2;
    }

    void skip(long frames) throws IOException {
        // Each chunk of 4096 frames exactly fills the 8192-float sink. Skipping stops early at end
        // of stream.
        float[] sink = new float[8192];
        while (frames > 0) {
            int n = read(sink, (int) Math.min(4096, frames));
            if (n == 0) break;
            frames -= n;
        }
    }

    @Override
    public void close() {
        // A failure to close the input is ignored so that the decoder states below are still
        // cleared.
        try {
            in.close();
        } catch (IOException ignored) {
        }
        os.clear();
        vb.clear();
        vd.clear();
        vi.clear();
        oy.clear();
    }
}
