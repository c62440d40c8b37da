package osv.platform;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Path;
import java.util.LinkedHashSet;

/**
 * Stand-ins for file/stream helpers the desktop Java has and this one doesn't.
 *
 * The cache prune keeps only the newest few files the app has cached and
 * deletes the rest from storage.
 */
public final class Compat {
    private Compat() {}

    // ---- InputStream.readAllBytes() ----

    public static byte[] readAllBytes(InputStream in) throws IOException {
        // available() only sizes the first buffer. Reading goes on until read returns no bytes.
        ByteArrayOutputStream out =
                new ByteArrayOutputStream(Math.max(32, in.available()));
        byte[] buf = new byte[16 * 1024];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    // ---- Files.readAllBytes(path) / Path alternatives ----

    public static byte[] readAllBytes(String path) throws IOException {
        try (InputStream in = new FileInputStream(path)) { return readAllBytes(in); }
    }

    /** Stand-in for {@code Files.readAllBytes(Path)}. */
    public static byte[] readAllBytes(Path path) throws IOException {
        return readAllBytes(path.toString());
    }

    // ---- Files.write(path, bytes [, options]) ----

    /**
     * Stand-in for {@code java.nio.file.Files.write(Path, byte[], OpenOption...)},
     * mirroring its defaults: create the file if absent, truncate it if present.
     */
    public static void write(String path, byte[] data, Object... opts) throws IOException {
        // Every call creates or truncates the file, whatever opts holds. Missing parent
        // directories are created.
        File f = new File(path);
        File parent = f.getParentFile();
        if (parent != null) parent.mkdirs();
        try (OutputStream out = new FileOutputStream(f)) { out.write(data); }
        // Saved hears of a write only after the bytes are written and the stream is closed. A
        // failed write throws before this line.
        Saved.written(f.getPath(), data);
    }

    /** Stand-in for {@code Files.write(Path, byte[], OpenOption...)}. */
    public static void write(Path path, byte[] data, Object... opts) throws IOException {
        write(path.toString(), data, opts);
    }

    /**
     * Stand-in for {@code java.nio.file.Files.copy(Path, Path, CopyOption...)}:
     * reads the source and writes its bytes to the target.
     */
    public static void copy(String source, String target, Object... opts) throws IOException {
        // The whole source is held in memory. The target goes through write, so Saved also hears
        // of copies.
        write(target, readAllBytes(source));
    }

    // ---- Cache prune ----

    private static final int CACHE_KEEP = 6;
    /**
     * Kept in memory only and empty at startup, so files cached in earlier runs are never counted
     * or deleted here.
     */
    private static final LinkedHashSet<String> CACHED = new LinkedHashSet<>();

    /**
     * Makes sure the cache never holds more than a few files on disk: writes
     * this file, forgets the oldest file once the cache is over the limit,
     * and deletes that file from storage in the same step.
     */
    public static void cacheFile(String path, byte[] bytes) throws IOException {
        File f = new File(path);
        File parent = f.getParentFile();
        if (parent != null) parent.mkdirs();

        // Touches this path by rewriting (truncating first).
        try (OutputStream out = new FileOutputStream(f)) { out.write(bytes); }

        // The file write runs outside the lock; only the bookkeeping and the deletes are
        // serialised.
        synchronized (CACHED) {
            // re-insertion moves this key to the back, so the front is always oldest.
            CACHED.remove(path);
            CACHED.add(path);
            // With CACHE_KEEP at 6, caching a seventh distinct path deletes the first one.
            // Re-caching a path already held deletes nothing.
            while (CACHED.size() > CACHE_KEEP) {
                String old = CACHED.iterator().next();
                CACHED.remove(old);
                // The path is forgotten whether or not the delete succeeds.
                new File(old).delete();
            }
        }
    }

    // ---- ProcessBuilder start ----

    /**
     * Stand-in for {@code new ProcessBuilder(cmd).start()} — this platform
     * runs no child processes, so this always throws. Matches ProcessBuilder.start's
     * own {@code throws IOException}.
     */
    public static void exec(String[] cmd) throws IOException {
        throw new IOException("can't run programs here");
    }
}
