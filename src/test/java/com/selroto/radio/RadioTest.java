package com.selroto.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import android.media.AudioTrack;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAudioTrack;

import com.selroto.Client;
import com.sun.net.httpserver.HttpServer;

import standin.Device;
import standin.FileServer;

/**
 * The server's radio commands, typed as ::radio in chat, reach the AudioTrack as PCM. The files are
 * stubs/files/radio: station 0 sweeps 200 to 4200 Hz over its 4 s loop (so a write's pitch in Hz is
 * 200 + the schedule's position in ms), news is 8000 Hz and solo a 1 s tone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RadioTest {

	static final long EPOCH = 1735689600000L; // radio.json's
	static HttpServer radio;

	/** One write to an AudioTrack: when, how long, the level (RMS) and the pitch (zero crossings) of its left channel. */
	record Write(AudioTrack track, long at, int bytes, double rms, double hz) {}

	static final List<Write> writes = new CopyOnWriteArrayList<>();

	@BeforeClass
	public static void servers() throws Exception {
		Device.startServers();
		// The radio files on a server of their own, so that the test can take it away.
		radio = FileServer.start(Path.of(System.getProperty("standin.repo", "."), "stubs/files/radio"), 0);
		System.setProperty("dreamgrove.radio", "http://127.0.0.1:" + radio.getAddress().getPort() + "/");
	}

	static void command(Device d, String line) throws Exception {
		d.run("type ::radio " + line);
		d.run("key enter");
	}

	/** The median level of the whole chunks among writes from to to (a file's end is quieter). */
	static double level(int from, int to) {
		double[] rms = List.copyOf(writes).subList(from, to).stream().filter(w -> w.bytes == 4096).mapToDouble(Write::rms).sorted().toArray();
		return rms[rms.length / 2];
	}

	/** The last whole chunk written (a file's end comes in a shorter one). */
	static Write last() {
		for (int i = writes.size() - 1; ; i--) {
			if (writes.get(i).bytes == 4096) {
				return writes.get(i);
			}
		}
	}

	@Test
	public void commandsPlayMixAndStopTheRadio() throws Exception {
		ShadowAudioTrack.addAudioDataListener((track, pcm, format) -> {
			double sum = 0;
			int n = pcm.length / 4, crossings = 0;
			for (int i = 0, prev = 0; i < n; i++) {
				int s = (short) (pcm[i * 4] & 0xFF | pcm[i * 4 + 1] << 8);
				sum += (double) s * s;
				crossings += i > 0 && (s < 0) != (prev < 0) ? 1 : 0;
				prev = s;
			}
			writes.add(new Write(track, System.currentTimeMillis(), pcm.length, Math.sqrt(sum / Math.max(1, n)), crossings * 44100.0 / 2 / Math.max(1, n)));
		});
		PrintStream console = System.out;
		ByteArrayOutputStream said = new ByteArrayOutputStream();
		System.setOut(new PrintStream(new OutputStream() {
			public void write(int b) { console.write(b); said.write(b); }
		}, true));
		Device d = new Device().launch();
		d.await("the login screen", 30000, () -> Client.instance != null && Client.instance.loginLoaded);
		d.run("tap 880 426");
		d.run("type Listener");
		d.run("key tab");
		d.run("type tune1");
		d.run("key enter");
		d.await("the game", 10000, () -> Arrays.asList(Client.instance.chatMessages).contains("Welcome to Dreamgrove."));

		// on: station 0 from where the schedule is (sent in its second segment), give or take the
		// time until the first write; the pitch, 200 + the position in ms, is read to within 50.
		d.await("the schedule's second segment", 10000, () -> Math.floorMod(System.currentTimeMillis() - EPOCH - 2100, 4000) < 600);
		long sent = System.currentTimeMillis(), from = Math.floorMod(sent - EPOCH, 4000);
		command(d, "on 0 100");
		d.await("PCM on the AudioTrack", 10000, () -> writes.size() > 20);
		Write first = writes.get(0);
		assertEquals(44100, first.track.getSampleRate());
		assertEquals(2, first.track.getChannelCount());
		long ahead = Math.floorMod(Math.round(first.hz) - 200 - from + 50, 4000);
		assertTrue(first.hz + " Hz is station 0 at " + from + " ms and up to " + (first.at - sent) + " ms on", ahead < first.at - sent + 100);
		double full = level(0, 20);

		// vol: the level follows the square of the volume.
		command(d, "vol 50");
		d.await("the quieter level", 10000, () -> last().rms < full / 2);
		int quiet = writes.size();
		d.await("more PCM", 10000, () -> writes.size() > quiet + 20);
		assertEquals(0.25, level(quiet, quiet + 20) / full, 0.05);

		// A bad command is reported, and the radio goes on as it was.
		command(d, "vol loud");
		d.await("the report", 10000, () -> said.toString().contains("Radio: bad command 'vol loud'"));
		int playing = writes.size();
		d.await("still playing", 10000, () -> writes.size() > playing + 20);
		assertEquals(0.25, level(playing, playing + 20) / full, 0.05);

		// news: the 8000 Hz file comes in over the song.
		int song = writes.size();
		command(d, "news news.ogg");
		d.await("the news over the song", 10000, () -> List.copyOf(writes).stream().skip(song).anyMatch(w -> w.hz > 6000));

		// off: the line is released and nothing more is written.
		command(d, "off");
		d.await("the line released", 10000, () -> first.track.getState() == AudioTrack.STATE_UNINITIALIZED);
		int count = writes.size();
		d.idle(200);
		assertEquals(count, writes.size());

		// solo while off: the whole file (1 s of 44.1 kHz stereo 16-bit) on a new line, then off again.
		command(d, "solo solo.ogg");
		d.await("the solo", 10000, () -> writes.size() > count);
		AudioTrack solo = last().track;
		d.await("the radio off again", 10000, () -> solo.getState() == AudioTrack.STATE_UNINITIALIZED);
		assertEquals(44100 * 4, writes.stream().filter(w -> w.track == solo).mapToInt(Write::bytes).sum(), 4096);

		// solo of a file the server lacks, while off: the radio stays off.
		int none = writes.size();
		command(d, "solo missing.ogg");
		d.await("the report", 10000, () -> said.toString().contains("Radio: can't get missing.ogg"));
		d.idle(1000);
		assertEquals(none, writes.size());

		// With the radio server gone and nothing in memory (as after a restart), the cached schedule
		// and files play.
		radio.stop(0);
		Field schedule = Radio.class.getDeclaredField("schedule");
		schedule.setAccessible(true);
		schedule.set(null, null);
		command(d, "on 0");
		d.await("the cached station", 10000, () -> last().track != solo);
		assertTrue(last().hz > 150 && last().hz < 4300);
		command(d, "off");
	}
}
