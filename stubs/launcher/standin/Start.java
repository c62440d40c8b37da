/*
 * stand-in for the Android device: the start command (stubs/start). It starts the stand-in servers,
 * runs the app on the device stand-in (Device) under Robolectric as a user would, and feeds it the
 * input lines from standard input ('#' lines and blank lines are skipped). Each line is echoed with
 * what it did; every toast shown is printed as "toast: TEXT".
 */
package standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

public final class Start {

	public static void main(String[] args) throws Exception {
		Device.startServers();
		Result r = JUnitCore.runClasses(App.class);
		r.getFailures().forEach(f -> System.out.println("FAILED: " + f.getTrace()));
		System.exit(r.wasSuccessful() ? 0 : 1);
	}

	/** The device session, driven by standard input. */
	@RunWith(RobolectricTestRunner.class)
	@Config(sdk = 35)
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public static final class App {

		@org.junit.Test
		public void run() throws Exception {
			Device device = new Device().launch();
			BlockingQueue<String> lines = new LinkedBlockingQueue<>();
			Thread reader = new Thread(() -> {
				try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
					for (String l; (l = in.readLine()) != null; ) lines.add(l);
				} catch (Exception e) {
					System.out.println("stdin: " + e);
				}
				lines.add("\0eof");
			}, "stdin");
			reader.setDaemon(true);
			reader.start();
			while (true) {
				// The main looper keeps running (and toasts keep printing) while no line comes.
				String line = lines.poll(1, TimeUnit.MILLISECONDS);
				if (line == null) {
					device.idle(20);
					continue;
				}
				if (line.equals("\0eof")) break;
				line = line.trim();
				if (line.isEmpty() || line.startsWith("#")) continue;
				System.out.println("> " + line);
				try {
					System.out.println("  " + device.run(line));
				} catch (Exception e) {
					System.out.println("  ? " + e);
				}
				device.idle(20);
			}
			System.out.println("end of input");
			device.idle(20);
			System.out.flush();
			System.exit(0); // the game thread never ends
		}
	}
}
