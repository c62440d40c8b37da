/*
 * Checks that definitions still load when their server is unreachable. Before any launch it points
 * the definitions property at a loopback port that was bound and then released, so connections
 * there find no listener. The test then writes an item list into the app's files directory and
 * boots the app. Items must come from that disk copy and NPCs from the copy packaged with the app,
 * and an NPC known only to the server must be missing.
 */
package com.selroto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.Device;

/** With the definitions server gone, the app reads its disk copy, and the jar's copy where it has none. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DefinitionsOfflineTest {

	@BeforeClass
	public static void servers() throws Exception {
		// The other servers start first so that only the definitions endpoint is unreachable.
		Device.startServers();
		// Port 0 makes the system choose a free port; closing the socket at the end of the try
		// leaves that port with no listener.
		try (ServerSocket gone = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			// The property is set in BeforeClass, before the app starts in the test, so the app
			// reads the dead address.
			System.setProperty("dreamgrove.defs", "http://127.0.0.1:" + gone.getLocalPort() + "/files/defs/default/");
		}
	}

	@Test
	public void itemsComeFromTheDiskCopyAndNpcsWithoutOneFromTheJar() throws Exception {
		// This is the path under the app's files directory where the disk copy of the item
		// definitions is kept.
		File disk = new File(RuntimeEnvironment.getApplication().getFilesDir(), ".runelite/defs/live/items.json");
		disk.getParentFile().mkdirs();
		// Writes one entry, id 995 with a name no other source uses, so the assertion can only
		// pass if the disk copy was read.
		Files.writeString(disk.toPath(), "[{\"id\": 995, \"name\": \"Saved coins\"}]");
		Device d = new Device().launch();
		// Waits up to 30 seconds for the login screen before any definition is looked up.
		d.await("the login screen", 30000, () -> Client.instance != null && Client.instance.loginLoaded);
		assertEquals("Saved coins", ItemDefinition.lookup(995).name);
		// No npcs.json was written to disk, so this name must come from the packaged copy.
		assertEquals("Frost Stag", NpcDefinition.lookup(13001).name);
		// The lookup gives null because neither the disk copy nor the packaged copy has id 13002.
		assertNull("only the server's copy has it", NpcDefinition.lookup(13002));
	}
}
