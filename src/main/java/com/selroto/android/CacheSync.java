/*
 * Brings a local cache directory up to date with the file list that one hub channel publishes,
 * while a daemon thread paints a boot screen. run() fetches the channel JSON and skips jars and
 * any file whose listed hash matches the hash recorded in a marker properties file. It sends every
 * other file through download(), which streams into a .part file, hashes it and renames it into
 * place. status, progress and done are written by the boot thread and read by paintLoop, which
 * stops once done is set. A failed sync still counts as success when main_file_cache.dat is
 * non-empty, so the game can be played offline.
 */
package com.selroto.android;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.SurfaceHolder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONObject;

import osv.android.AndroidPlatform;
import osv.platform.Flavor;
import osv.platform.Screen;

/**
 * Pulls the game files from the hub's server API into one dedicated directory, drawing a boot
 * screen while it works.
 */
final class CacheSync {
    /**
     * Base URL for every request, replaceable through the waystone.hub system property; SERVER and
     * CHANNEL pick the path under it.
     */
    static final String HUB = System.getProperty("waystone.hub", "https://hub.example");
    static final String SERVER = Flavor.SERVER;
    static final String CHANNEL = Flavor.CHANNEL;

    private final File dir;
    private final AndroidPlatform platform;
    /**
     * The status, progress and done fields are volatile because the boot thread writes them and
     * the painter thread reads them.
     */
    private volatile String status = "Checking for updates...";
    /**
     * Fraction of the current download from 0 to 1, or -1 when the length is unknown, which
     * paintLoop draws as an empty bar.
     */
    private volatile float progress = -1; //-1 = unknown
    /**
     * Set in run()'s finally on both success and failure, which ends paintLoop.
     */
    private volatile boolean done;

    CacheSync(File dir, AndroidPlatform platform) {
        this.dir = dir;
        this.platform = platform;
    }

    /** Runs on the boot thread; returns true when the cache is usable. */
    boolean run() {
        dir.mkdirs();
        // Daemon, so the painter never keeps the process's VM from exiting on its own.
        Thread painter = new Thread(this::paintLoop, "cache-sync-paint");
        painter.setDaemon(true);
        painter.start();
        try {
            // A missing "files" array throws JSONException, and the outer catch handles it like
            // any network error; "jarAsset" and "hashes" are optional.
            JSONObject channel = new JSONObject(new String(get(HUB + "/waystone/api/servers/" + SERVER + "/" + CHANNEL), StandardCharsets.UTF_8));
            String jarAsset = channel.optString("jarAsset", "");
            JSONArray files = channel.getJSONArray("files");
            //what's already here (marker file from the last sync)
            File marks = new File(dir, ".waystone-files");
            // Maps a file name to the hash recorded when it was last written; it is saved after
            // each file, so an interrupted sync keeps the files it finished.
            Properties stored = new Properties();
            if (marks.exists()) {
                try (InputStream in = new FileInputStream(marks)) {
                    stored.load(in);
                }
            }
            JSONObject hashes = channel.optJSONObject("hashes");
            for (int i = 0, n = files.length(); i < n; i++) {
                String name = files.getString(i);
                //the jar asset and any other jars are not synced here
                if (!name.equals(jarAsset) && !name.endsWith(".jar")) {
                    // Empty when there is no hashes object or no entry for this name.
                    String expected = hashes == null ? "" : hashes.optString(name, "");
                    File out = inDir(name);
                    // A file is skipped only when it exists, a hash is listed and the marker holds
                    // the same hash, so files without a listed hash are fetched on every sync.
                    if (out.exists() && !expected.isEmpty() && expected.equals(stored.getProperty(name))) {
                        continue; //already have the hashed version of it
                    }
                    // i + 1 counts every listed entry, including skipped jars, so the shown count
                    // can jump, e.g. from 2/9 to 5/9.
                    status = "Downloading " + name + " (" + (i + 1) + "/" + n + ")";
                    String url = HUB + "/waystone/api/servers/" + SERVER + "/" + CHANNEL + "/files/" + URLEncoder.encode(name, "UTF-8");
                    String actual = null;
                    // Up to four attempts, sleeping 1500, 3000 and then 4500 ms between them; the
                    // fourth IOException goes to the outer catch, and so does an interrupted
                    // sleep.
                    for (int attempt = 1; actual == null; attempt++) {
                        try {
                            actual = download(url, out, expected);
                        } catch (IOException e) {
                            if (attempt >= 4) {
                                throw e;
                            }
                            status = "Retrying " + name + " (" + e.getMessage() + ")";
                            Thread.sleep(1500L * attempt);
                        }
                    }
                    // On a mismatch, download() has already discarded the .part and returns the
                    // computed hash, so the mismatch aborts the whole sync here.
                    if (!expected.isEmpty() && !expected.equals(actual)) {
                        throw new IOException(name + " failed its check (" + actual + ")");
                    }
                    if (expected.isEmpty()) {
                        expected = actual;
                    }
                    stored.setProperty(name, expected);
                    try (OutputStream fo = new FileOutputStream(marks)) {
                        stored.store(fo, Flavor.NAME + " Android cache");
                    }
                }
            }
            // All listed non-jar files are now present; -1 leaves the bar empty.
            status = "Starting " + Flavor.NAME + "...";
            progress = -1;
        } catch (Exception e) {
            e.printStackTrace();
            //usable cache at least (offline play)?
            if (new File(dir, "main_file_cache.dat").length() <= 0) {
                status = "Couldn't download the game files: " + e.getMessage();
                return false;
            }
        } finally {
            // Runs on every path, including return false, so the painter stops after its next
            // check.
            done = true;
        }
        return true;
    }

    /** The file for a listed name; the name must point inside the cache directory. */
    private File inDir(String name) throws IOException {
        // Canonical paths resolve ".." and symlinks, so a name like "../x" is rejected, and
        // run()'s catch handles the IOException.
        File out = new File(dir, name);
        String base = dir.getCanonicalPath();
        // The trailing separator keeps a sibling such as "cache2" from passing a prefix check
        // against "cache".
        if (!out.getCanonicalPath().startsWith(base.endsWith(File.separator) ? base : base + File.separator)) {
            throw new IOException(name + " is outside the cache directory");
        }
        return out;
    }

    /**
     * Buffers the whole body in memory; an error status makes getInputStream throw IOException.
     */
    private static byte[] get(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(30000);
        conn.setRequestProperty("User-Agent", "Waystone-Android");
        conn.setRequestProperty("Accept-Encoding", "identity");
        try {
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream bo = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    bo.write(buf, 0, n);
                }
                return bo.toByteArray();
            }
        } finally {
            conn.disconnect();
        }
    }

    /**
     * Downloads to a sibling .part, then moves it in unless a listed hash (expected, empty for none)
     * differs. Returns the "sha256:"-prefixed SHA-256 of what was written.
     */
    private String download(String url, File out, String expected) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(15000);
        // File bodies get a longer read timeout than the channel JSON.
        conn.setReadTimeout(60000);
        conn.setRequestProperty("User-Agent", "Waystone-Android");
        // Asks for no compression, so the reported length counts the same bytes the loop reads.
        conn.setRequestProperty("Accept-Encoding", "identity");
        try {
            // -1 when the server sends no length.
            long total = conn.getContentLengthLong();
            // The .part file sits beside the target, so the rename stays within one directory.
            File part = new File(out.getPath() + ".part");
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            try (InputStream in = conn.getInputStream(); OutputStream fo = new FileOutputStream(part)) {
                byte[] buf = new byte[65536];
                long read = 0;
                for (int n; (n = in.read(buf)) > 0; ) {
                    fo.write(buf, 0, n);
                    digest.update(buf, 0, n);
                    read += n;
                    // e.g. read 50000 of total 200000 gives 0.25.
                    progress = total > 0 ? (float) read / total : -1;
                }
            }
            // Two lowercase hex digits per byte give "sha256:" followed by 64 characters.
            StringBuilder sb = new StringBuilder("sha256:");
            for (byte b : digest.digest()) {
                sb.append(String.format("%02x", b & 0xFF));
            }
            // A file that fails its listed hash never replaces the one already here.
            if (!expected.isEmpty() && !expected.equals(sb.toString())) {
                part.delete();
                return sb.toString();
            }
            // The old file is deleted first because File.renameTo is not guaranteed to overwrite
            // an existing file.
            if (out.exists() && !out.delete()) {
                throw new IOException("can't replace " + out);
            }
            if (!part.renameTo(out)) {
                throw new IOException("can't write " + out);
            }
            return sb.toString();
        } finally {
            conn.disconnect();
        }
    }

    /** Draws the boot screen until the sync is done. */
    private void paintLoop() {
        Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
        text.setColor(0xFFE8D8C0);
        Paint bar = new Paint();
        while (true) {
            // The holder and size are re-read each frame because the UI thread can create, resize
            // or destroy the surface at any time.
            SurfaceHolder h = platform.holder;
            int w = Screen.surfaceW, ht = Screen.surfaceH;
            // Until a surface exists, nothing is drawn, but done is still checked and the loop
            // sleeps.
            if (h != null && w > 0) {
                Canvas c = null;
                try {
                    c = h.lockCanvas();
                    if (c != null) {
                        c.drawColor(0xFF0A0606);
                        // Text scales with height, e.g. ht 1080 gives a title of about 49 px and
                        // status text of about 32 px.
                        text.setTextSize(ht / 22f);
                        text.setTextAlign(Paint.Align.CENTER);
                        c.drawText(Flavor.NAME, w / 2f, ht * 0.38f, text);
                        text.setTextSize(ht / 34f);
                        c.drawText(status, w / 2f, ht * 0.50f, text);
                        //progress bar
                        float bw = w * 0.5f, bx = (w - bw) / 2f, by = ht * 0.56f, bh = ht / 40f;
                        bar.setColor(0xFF3A1010);
                        c.drawRect(bx, by, bx + bw, by + bh, bar);
                        if (progress >= 0) {
                            bar.setColor(0xFFB02020);
                            // min() keeps the filled part inside the track.
                            c.drawRect(bx, by, bx + bw * Math.min(1f, progress), by + bh, bar);
                        }
                    }
                } catch (Exception ignored) {
                } finally {
                    // Only a canvas that was actually locked gets unlocked; drawing errors just
                    // drop that frame.
                    if (c != null) {
                        try {
                            h.unlockCanvasAndPost(c);
                        } catch (Exception ignored) {
                        }
                    }
                }
            }
            //once done, the last frame has been drawn
            if (done) {
                return;
            }
            try {
                // Roughly ten frames per second.
                Thread.sleep(100);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /**
     * The boot thread reads this after run() returns false, to show the failure.
     */
    String status() {
        return status;
    }
}
