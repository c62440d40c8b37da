package com.selroto.radio;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selroto.Configuration;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import net.runelite.client.RuneLite;

import osv.sound.AudioFormat;
import osv.sound.AudioSystem;
import osv.sound.SourceDataLine;

/** Radio player (one station at a time, like FM). */
public final class Radio
{
    private static final String BASE = System.getProperty("dreamgrove.radio", "https://play.mistvale.example/files/radio/");
    private static final int CHUNK = 1024;

    // Parsed from radio.json
    static final class Schedule
    {
        long epoch;
        final List<Station> stations = new ArrayList<>();
    }

    static final class Station
    {
        final String name;
        final List<Segment> segments = new ArrayList<>();
        long total;

        Station(String name)
        {
            this.name = name;
        }
    }

    static final class Segment
    {
        final String file;
        final String kind;
        final String title;
        final long ms;

        Segment(String file, String kind, String title, long ms)
        {
            this.file = file;
            this.kind = kind;
            this.title = title;
            this.ms = ms;
        }
    }

    private static volatile Schedule schedule;
    private static long scheduleLoaded;

    private static volatile boolean enabled;
    private static volatile int station;
    private static volatile int volume = 60;
    private static volatile int generation;

    // News
    private static volatile String pendingNews;
    private static volatile boolean newsNow;
    private static volatile long newsAt;

    // Solo (play one specific transmission on demand)
    private static volatile String solo;
    private static volatile boolean soloWasOff;

    private static Thread thread;
    private static final Object LOCK = new Object();

    private Radio() {}

    /** Execute commands from the client. on/off/vol/news/now/solo/fetch/reload. */
    public static void command(String line)
    {
        String[] args = line.trim().split(" ");
        try
        {
            switch (args[0])
            {
                case "on":
                    station = Integer.parseInt(args[1]);
                    if (args.length > 2)
                    {
                        volume = clamp(Integer.parseInt(args[2]));
                    }
                    enabled = true;
                    // Bumped after enabled is set, so a play() still on the old generation stops
                    // and the loop retunes.
                    generation++;
                    start();
                    break;
                case "off":
                    enabled = false;
                    generation++;
                    break;
                case "vol":
                    volume = clamp(Integer.parseInt(args[1]));
                    break;
                case "news": // fill in on the next song
                    pendingNews = args[1];
                    newsNow = false;
                    newsAt = System.currentTimeMillis();
                    break;
                case "now": // fill in now
                    pendingNews = args[1];
                    newsNow = true;
                    newsAt = System.currentTimeMillis();
                    break;
                case "solo":
                    solo = args[1];
                    // Remembers whether the radio was off, so it can switch back off once this
                    // transmission ends.
                    soloWasOff = !enabled;
                    enabled = true;
                    generation++;
                    start();
                    break;
                case "reload": // pick up the published new schedule
                    scheduleLoaded = 0;
                    break;
                case "fetch":
                {
                    String name = args[1]; // download a file into the cache
                    Thread t = new Thread(() -> file(name), "mistvale-radio-fetch");
                    t.setDaemon(true);
                    t.start();
                    break;
                }
            }
        }
        catch (RuntimeException e)
        {
            System.out.println("Radio: bad command '" + line + "' " + e);
        }
    }

    public static void stop()
    {
        if (enabled)
        {
            enabled = false;
            // A bumped generation makes play() leave at its next chunk.
            generation++; // Ends the current playback
        }
    }

    private static int clamp(int v)
    {
        return Math.max(0, Math.min(100, v));
    }

    private static synchronized void start()
    {
        // A live thread may be waiting up to 1 s on LOCK while off. Wake it now rather than start
        // a second player.
        if (thread != null && thread.isAlive())
        {
            synchronized (LOCK)
            {
                LOCK.notifyAll();
            }
            return;
        }
        thread = new Thread(Radio::run, "mistvale-radio");
        thread.setDaemon(true);
        thread.setPriority(Thread.NORM_PRIORITY + 1);
        thread.start();
    }

    /** Current schedule. The published version is fetched and cached for a while. If there's no network, we play what's offline. */
    private static Schedule schedule()
    {
        long now = System.currentTimeMillis();
        // The schedule is kept for 10 minutes (600000 ms). "reload" and an unknown station set
        // scheduleLoaded to 0 to force a fetch.
        if (schedule != null && now - scheduleLoaded < 10 * 60 * 1000)
        {
            return schedule;
        }
        try
        {
            byte[] b = download(BASE + "mistvale-" + Configuration.CHANNEL + "/radio.json");
            File cached = new File(dir(), "radio-" + Configuration.CHANNEL + ".json");
            if (b != null)
            {
                cached.getParentFile().mkdirs(); // Save for later, offline use
                Files.write(cached.toPath(), b);
            }
            else if (cached.isFile()) // Offline, so we play what's on disk now
            {
                b = Files.readAllBytes(cached.toPath());
            }
            // If the parse throws, the previous schedule stays and scheduleLoaded is not updated,
            // so the next call tries again. With neither network nor cache file the result can be
            // null.
            if (b != null)
            {
                schedule = parse(new String(b, StandardCharsets.UTF_8));
                scheduleLoaded = now;
            }
        }
        catch (Exception e)
        {
            System.out.println("Radio: schedule " + e);
        }
        return schedule;
    }

    private static Schedule parse(String json)
    {
        JsonObject root = new JsonParser().parse(json).getAsJsonObject();
        Schedule s = new Schedule();
        // "epoch", "name", "f" and "ms" are required. A missing one throws, and schedule() keeps
        // the old schedule.
        s.epoch = root.get("epoch").getAsLong();
        for (JsonElement se : root.getAsJsonArray("stations"))
        {
            JsonObject so = se.getAsJsonObject();
            Station st = new Station(so.get("name").getAsString());
            for (JsonElement ge : so.getAsJsonArray("segments"))
            {
                JsonObject go = ge.getAsJsonObject();
                Segment g = new Segment(
                        go.get("f").getAsString(),
                        go.has("k") ? go.get("k").getAsString() : "song",
                        go.has("t") ? go.get("t").getAsString() : "",
                        go.get("ms").getAsLong()
                );
                st.segments.add(g);
                st.total += g.ms;
            }
            s.stations.add(st);
        }
        return s;
    }

    /** Which segment is airing now, and how far in. */
    private static long[] position(Schedule s, Station st, long now)
    {
        // Wraps elapsed time into one loop of the station, so a clock before the epoch still lands
        // in range. A station with a total of zero makes floorMod throw. Example: segments of
        // 30000 and 60000 ms give a total of 90000, and 130000 ms past the epoch gives t = 40000,
        // which is segment 1 at 10000 ms in.
        long t = Math.floorMod(now - s.epoch, st.total);
        for (int i = 0; i < st.segments.size(); i++)
        {
            long ms = st.segments.get(i).ms;
            if (t < ms)
            {
                return new long[]{i, t};
            }
            t -= ms;
        }
        // Only reached if the loop finds no segment, such as when the segment lengths don't add up
        // to the total.
        return new long[]{0, 0};
    }

    private static File dir()
    {
        return new File(RuneLite.RUNELITE_DIR, "radio");
    }

    /** The local path of a file from the server. Downloads it and stores it for later. */
    private static File file(String name)
    {
        // Names come from commands and the schedule. Any ".." is refused so the path stays under
        // the radio folder.
        if (name.contains("..")) // Stay in the radio folder
        {
            return null;
        }
        File f = new File(dir(), name.replace('/', File.separatorChar));
        // An empty file counts as missing and is fetched again.
        if (f.isFile() && f.length() > 0)
        {
            return f;
        }
        byte[] b = download(BASE + "audio/" + name);
        if (b == null)
        {
            return null;
        }
        try
        {
            f.getParentFile().mkdirs();
            // run and prefetch threads can ask for the same file. Each writes its own .part and then
            // moves it, so a partial download is never returned as the file.
            File part = new File(f.getPath() + "." + Thread.currentThread().getId() + ".part"); // Only a complete copy becomes the file
            Files.write(part.toPath(), b);
            Files.move(part.toPath(), f.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return f;
        }
        catch (Exception e)
        {
            System.out.println("Radio: save " + name + " " + e);
            return null;
        }
    }

    private static byte[] download(String url)
    {
        try
        {
            // Only spaces are escaped. Any other character goes into the URL as it stands.
            HttpURLConnection c = (HttpURLConnection) new URL(url.replace(" ", "%20")).openConnection();
            c.setConnectTimeout(8000);
            c.setReadTimeout(20000);
            c.setRequestProperty("User-Agent", "MistvaleClient");
            // Any status but 200, and any exception, gives null. Callers treat null as "not
            // available".
            if (c.getResponseCode() != 200)
            {
                return null;
            }
            try (InputStream in = c.getInputStream())
            {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[65536];
                // read returns -1 at end of stream, which ends the loop.
                for (int n; (n = in.read(buf)) > 0; )
                {
                    out.write(buf, 0, n);
                }
                return out.toByteArray();
            }
        }
        catch (Exception e)
        {
            return null;
        }
    }

    private static void run()
    {
        SourceDataLine line = null;
        try
        {
            while (true)
            {
                if (!enabled)
                {
                    if (line != null) // Release the audio line while the radio is off
                    {
                        line.stop();
                        line.flush();
                        line.close();
                        line = null;
                    }
                    synchronized (LOCK)
                    {
                        // The timed wait also catches a switch-on whose notify came before this
                        // wait began.
                        LOCK.wait(1000);
                    }
                    continue;
                }

                Schedule s = schedule();
                if (s == null || s.stations.isEmpty())
                {
                    sleep(5000); // Nothing to play. But we keep looking.
                    continue;
                }

                if (solo != null) // One transmission only, not the broadcast
                {
                    // Cleared before playing, so a new "solo" sent meanwhile is kept for the next
                    // pass.
                    String file = solo;
                    solo = null;
                    int gen = generation;
                    File f = file(file);
                    if (f == null)
                    {
                        System.out.println("Radio: can't get " + file);
                        if (solo == null && soloWasOff && generation == gen) // Back off, as after a played one
                        {
                            enabled = false;
                            soloWasOff = false;
                        }
                        continue;
                    }
                    if (line == null)
                    {
                        AudioFormat format = new AudioFormat(OggStream.RATE, 16, 2, true, false);
                        line = AudioSystem.getSourceDataLine(format);
                        line.open(format, 44100);
                        line.start();
                    }
                    try
                    {
                        // Played from the start to the end of the file.
                        play(line, f, 0, new Segment(file, "song", file, 0), gen);
                    }
                    catch (IOException e)
                    {
                        System.out.println("Radio: can't play " + file + " (" + e.getMessage() + ")");
                        f.delete(); // A broken file. Fetch it fresh next time.
                    }
                    // Done with it. Back where we were.
                    if (solo == null && soloWasOff && generation == gen)
                    {
                        enabled = false;
                        soloWasOff = false;
                    }
                    continue;
                }

                if (station >= s.stations.size()) // Station not in this schedule. Reload it.
                {
                    scheduleLoaded = 0;
                    s = schedule();
                    if (s == null || station >= s.stations.size())
                    {
                        sleep(5000);
                        continue;
                    }
                }
                // floorMod lets a negative station number wrap, e.g. -1 with 3 stations is station
                // 2.
                Station st = s.stations.get(Math.floorMod(station, s.stations.size()));
                // Taken before the download, so a retune during the fetch ends the coming play()
                // at once.
                int gen = generation;
                long[] where = position(s, st, System.currentTimeMillis());
                Segment cur = st.segments.get((int) where[0]);
                File f = file(cur.file);
                // At the last segment this wraps to the first.
                prefetch(st, (int) where[0] + 1); // Get the next one while this one plays

                if (f == null)
                {
                    // Wait until the segment ends, but at most 5 s. sleep() waits at least 50 ms
                    // even if nothing remains.
                    sleep(Math.min(5000, cur.ms - where[1]));
                    continue;
                }

                // Recompute the position after the download, so playback starts at the current offset.
                where = position(s, st, System.currentTimeMillis());
                if (st.segments.get((int) where[0]) != cur)
                {
                    continue; // The segment has already changed.
                }

                if (line == null)
                {
                    AudioFormat format = new AudioFormat(OggStream.RATE, 16, 2, true, false);
                    line = AudioSystem.getSourceDataLine(format);
                    // 44100 bytes is 11025 frames of 4 bytes, about 250 ms of buffer.
                    line.open(format, 44100);
                    line.start();
                }
                try
                {
                    play(line, f, where[1], cur, gen);
                }
                catch (IOException e)
                {
                    // A broken file. Fetch it fresh next time.
                    System.out.println("Radio: can't play " + cur.file + " (" + e.getMessage() + "), fetching it again");
                    f.delete();
                    sleep(2000);
                }
            }
        }
        catch (InterruptedException ignored)
        {
        }
        catch (Exception e)
        {
            System.out.println("Radio: " + e);
            if (line != null)
            {
                line.close();
            }
            // Same monitor as the synchronized start(), so start() sees the cleared thread and
            // makes a new one.
            synchronized (Radio.class)
            {
                thread = null;
            }
            if (enabled) // Still switched on, so we try again.
            {
                sleep(5000);
                start();
            }
        }
    }

    /** Pull the next file down on a different thread. It waits until we need it. */
    private static void prefetch(Station st, int from)
    {
        Segment next = st.segments.get(Math.floorMod(from, st.segments.size()));
        Thread t = new Thread(() -> file(next.file), "mistvale-radio-fetch");
        t.setDaemon(true);
        t.start();
    }

    /** Play the Ogg at offsetMs on the line. Leaves if the gen changes or the radio is switched off. News is mixed over the song, which is turned down meanwhile. */
    private static void play(SourceDataLine line, File file, long offsetMs, Segment now, int gen) throws Exception
    {
        // Interleaved stereo: CHUNK frames of two floats, about 23 ms a chunk. Off and retune are
        // checked once per chunk.
        float[] buf = new float[2 * CHUNK];
        float[] newsBuf = new float[2 * CHUNK];
        // Two bytes per sample, four per frame.
        byte[] out = new byte[buf.length * 2];
        float duck = 1f;
        OggStream newsTrack = null;
        try (OggStream song = new OggStream(new FileInputStream(file)))
        {
            // Milliseconds to frames: 90000 ms skips 3969000 frames.
            song.skip(offsetMs * OggStream.RATE / 1000);
            while (enabled && generation == gen)
            {
                int frames = song.read(buf, CHUNK);
                if (frames == 0)
                {
                    break; // Over
                }

                // News waits for a song segment unless it was sent with "now".
                if (newsTrack == null && pendingNews != null && ("song".equals(now.kind) || newsNow))
                {
                    String n = pendingNews;
                    pendingNews = null;
                    newsNow = false;
                    // News older than 2 minutes (120000 ms) is dropped. It is still consumed, so
                    // it won't play later.
                    if (System.currentTimeMillis() - newsAt < 2 * 60 * 1000)
                    {
                        File nf = file(n);
                        if (nf != null)
                        {
                            newsTrack = new OggStream(new FileInputStream(nf));
                        }
                    }
                }

                int nf = 0;
                if (newsTrack != null)
                {
                    nf = newsTrack.read(newsBuf, frames);
                    if (nf == 0)
                    {
                        newsTrack.close();
                        newsTrack = null;
                    }
                }

                float vol = volume / 100f;
                // Example: volume 60 gives 0.36.
                vol *= vol; // The volume curve isn't linear, it's closer to what the ear wants
                for (int f = 0; f < frames; f++)
                {
                    // The music softens slightly while the presenter is on.
                    duck += ((newsTrack != null ? 0.28f : 1f) - duck) * 0.0005f;
                    for (int ch = 0; ch < 2; ch++)
                    {
                        int i = f * 2 + ch;
                        float v = buf[i] * duck;
                        // News shorter than this chunk mixes in only for the frames it returned.
                        if (f < nf)
                        {
                            v += newsBuf[i];
                        }
                        // Apply the gain and clip to the 16-bit range.
                        int s = (int) (Math.max(-1f, Math.min(1f, v * vol)) * 32767);
                        // Little-endian, low byte first, to match the line format.
                        out[i * 2] = (byte) s;
                        out[i * 2 + 1] = (byte) (s >> 8);
                    }
                }
                line.write(out, 0, frames * 4);
            }
        }
        finally
        {
            if (newsTrack != null)
            {
                newsTrack.close();
            }
            // Drop buffered audio when switched off or retuned.
            if (generation != gen || !enabled)
            {
                line.flush();
            }
        }
    }

    private static void sleep(long ms)
    {
        try
        {
            Thread.sleep(Math.max(50, ms));
        }
        catch (InterruptedException ignored)
        {
        }
    }
}
