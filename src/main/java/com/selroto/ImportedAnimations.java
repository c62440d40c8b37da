package com.selroto;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import osv.platform.Res;

/**
 * Loads imported animation packs, one resource file per model. Each file
 * carries the frame base an animation plays against plus its frames and
 * animation definitions.
 *
 * Format (bytes, big-endian): ushort frameBase id, ushort frame-base length,
 * frame base bytes, medium (3-byte) frame length, frame bytes, ubyte anim
 * count, then per anim {ushort id, ushort length, anim bytes}.
 *
 * Files are read in sequence from model 80000 until one is missing; missing
 * resources are quietly skipped.
 */
final class ImportedAnimations {
    // model ids outside the sequential run that are loaded as well
    private static final int[] EXTRA = { 80100, 80105 };

    private ImportedAnimations() {}

    static void load() {
        int loaded = 0;
        for (int i = 80000; ; i++) {
            byte[] data = read("/dreamgrove/anims/" + i + ".dat");
            // The first missing or unreadable file ends the run, so a gap in the numbering hides
            // every later file.
            if (data == null) break;
            loadFile(i, data);
            loaded++;
        }
        if (loaded > 0) System.err.println("imported animations: " + loaded + " models");
        // Extra ids load even when the run found nothing, and they are not in the count above; an
        // id the run already reached is loaded a second time.
        for (int id : EXTRA) {
            byte[] data = read("/dreamgrove/anims/" + id + ".dat");
            if (data != null) loadFile(id, data);
        }
    }

    private static void loadFile(int modelId, byte[] data) {
        try {
            Buffer stream = new Buffer(data);
            int frameBase = stream.readUnsignedShort();
            Buffer fb = new Buffer(stream.readBytes(stream.readUnsignedShort()));
            // The frame base is stored before the frames are read, so it stays registered if later
            // parsing throws.
            FrameBase.frameBases[frameBase] = new FrameBase(frameBase, fb);
            Frame.loadFrames(frameBase, stream.readBytes(stream.readMedium()));
            int count = stream.readUnsignedByte();
            for (int i = 0; i < count; i++) {
                int id = stream.readUnsignedShort();
                Animation.addImported(id, stream.readBytes(stream.readUnsignedShort()));
            }
        } catch (Exception ex) {
            // A bad file is logged and skipped, and loading continues.
            System.err.println("imported animations for model " + modelId + ": " + ex);
        }
    }

    // Reads a whole resource; null if it is missing or cannot be read.
    private static byte[] read(String path) {
        try (InputStream in = Res.stream(ImportedAnimations.class, path)) {
            if (in == null) return null;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            int n;
            while ((n = in.read(chunk)) > 0) {
                out.write(chunk, 0, n);
            }
            return out.toByteArray();
        } catch (Exception ex) {
            return null;
        }
    }
}
