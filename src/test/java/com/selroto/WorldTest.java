package com.selroto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import net.runelite.client.RuneLite;

import standin.Device;

/**
 * The world side with the stand-in servers up: definitions from the server (kept on disk) and the
 * ones derived from them, map regions from CustomMaps or the cache store, the imported animation
 * pack, mounts and aura ground items, driven by `::` commands whose packets World handles. The app
 * starts and logs in once for the class; each test waits for the answers to its own commands.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WorldTest {

	static Device device;
	/** The log's lines (standard output), where the world's and the scene's reports go. */
	static final List<String> log = Collections.synchronizedList(new ArrayList<>());

	@BeforeClass
	public static void servers() throws Exception {
		Device.startServers();
	}

	/** The app, started and logged in on first use; a stale definitions copy waits on its disk. */
	static synchronized Device inGame() throws Exception {
		if (device == null) {
			System.setOut(new PrintStream(System.out, true) {
				@Override
				public void println(String line) {
					log.add(line);
					super.println(line);
				}
			});
			File disk = new File(RuntimeEnvironment.getApplication().getFilesDir(), ".runelite/defs/live/items.json");
			disk.getParentFile().mkdirs();
			Files.writeString(disk.toPath(), "[{\"id\": 30894, \"name\": \"Stale aura\"}]");
			device = new Device().launch();
			device.await("the login screen", 30000, () -> Client.instance != null && Client.instance.loginLoaded);
			device.run("tap 880 426");
			device.run("type Wanderer");
			device.run("key tab");
			device.run("type grove1");
			device.run("key enter");
			// in game once the server's first line is read (keys typed before then may still reach the login fields)
			device.await("the welcome line", 10000, () -> Client.loggedIn && chatSays("Welcome to Dreamgrove."));
		}
		return device;
	}

	/**
	 * Types a command and returns the first line logged since then that starts with answer, passing
	 * over the lines that say a model is still loading.
	 */
	static String command(String command, String answer) throws Exception {
		Device d = inGame();
		int from = log.size();
		d.run("type " + command);
		d.run("key enter");
		String[] found = new String[1];
		d.await(answer + " after " + command, 10000, () -> {
			synchronized (log) {
				for (String line : log.subList(from, log.size())) {
					if (found[0] == null && line.startsWith(answer) && !line.endsWith("not loaded") && !line.endsWith(" 0 of 0 model faces drawn")) {
						found[0] = line;
					}
				}
			}
			return found[0] != null;
		});
		return found[0];
	}

	static boolean chatSays(String line) {
		return Arrays.asList(Client.instance.chatMessages).contains(line);
	}

	@Test
	public void definitionsComeFromTheServerWhoseCopyReplacesTheOneOnDisk() throws Exception {
		assertEquals("Ground item: Aura of Embers x1 at 32,32", command("::grounditem 30894", "Ground item:"));
		for (String name : new String[] { "items.json", "npcs.json" }) {
			assertArrayEquals(name, Files.readAllBytes(Path.of("stubs/files/defs/default/live", name)),
					Files.readAllBytes(new File(RuneLite.RUNELITE_DIR, "defs/live/" + name).toPath()));
		}
	}

	@Test
	public void anAscendedItemAPetAndADreamNpcAreDerived() throws Exception {
		assertEquals("Ground item: Grove blade x1 at 32,32", command("::grounditem 36000", "Ground item:"));
		assertEquals("one star", Integer.valueOf(1), ItemDefinition.STARS.get(36000));
		assertEquals("no ascended copy without Ascend", "Ground item: Item 36893 x1 at 32,32", command("::grounditem 36893", "Ground item:"));

		// the base's models are in before the pet is first asked for, so its scale is fitted to them
		command("::mount 13000", "Mounted on");
		assertEquals("Mounted on Lil' Grove Stag: body 24 faces, seat up 150 back 20 run 9980", command("::mount 14000", "Mounted on Lil"));
		NpcDefinition pet = NpcDefinition.lookup(14000);
		assertEquals(0, pet.combatLevel);
		assertEquals(1, pet.size);
		assertArrayEquals(new String[] { "Dismiss", null, null, null, null }, pet.actions);
		assertEquals("models 390 across and 200 high fitted into 112 x 130", 37, pet.widthScale);
		assertEquals(37, pet.heightScale);
		assertEquals("a base without models of its own: its scale x 0.4", 56, NpcDefinition.lookup(14001).widthScale);

		assertEquals("Mounted on Dream Grove Stag: body 24 faces, seat up 150 back 20 run 9980", command("::mount 16000", "Mounted on Dream"));
		assertTrue("cream on", DreamgroveDefs.npc(16000).getAsJsonObject("client").get("cream").getAsBoolean());
	}

	@Test
	public void aCustomRegionComesFromCustomMapsAndAnotherFromTheCacheStore() throws Exception {
		assertEquals("Region 12850 (custom map): land, 12 object(s), first at 4,10", command("::region 12850", "Region"));
		assertEquals("Region 12851 (cache store): land, 5 object(s), first at 4,11", command("::region 12851", "Region"));
		assertEquals("the jar's custom map", "Region 12342 (custom map): land, 12 object(s), first at 4,12", command("::region 12342", "Region"));
	}

	@Test
	public void aConstructedAreaTurnsEachChunkByItsRotation() throws Exception {
		command("::region 12851", "Region 12851");
		int[][] ground = new int[64][];
		for (int x = 0; x < 64; x++) {
			ground[x] = SceneGraph.tileHeights[0][x].clone();
		}
		// a quarter turn takes a chunk's tile (x, y) to (y, 7 - x) and turns each object with it
		List<String> turned = new ArrayList<>();
		for (int[] o : SceneGraph.objects) {
			turned.add(Arrays.toString(new int[] { o[0], (o[1] & ~7) + (o[2] & 7), (o[2] & ~7) + 7 - (o[1] & 7), o[3], o[4], o[5] + 1 & 3 }));
		}
		command("::construct 12851 1", "Constructed area: 64 chunk(s) from region 12851 (cache store): land, 5 object(s)");
		for (int x = 0; x < 64; x++) {
			for (int y = 0; y < 64; y++) {
				assertEquals(x + "," + y, ground[x][y], SceneGraph.tileHeights[0][(x & ~7) + (y & 7)][(y & ~7) + 7 - (x & 7)]);
			}
		}
		List<String> placed = new ArrayList<>();
		for (int[] o : SceneGraph.objects) {
			placed.add(Arrays.toString(o));
		}
		Collections.sort(turned);
		Collections.sort(placed);
		assertEquals(turned, placed);
	}

	@Test
	public void aMissingMapFileIsReportedOnce() throws Exception {
		assertEquals("Region 9999 (cache store): no land, 0 object(s)", command("::region 9999", "Region 9999"));
		LocalCacheReader reader = new LocalCacheReader(new RSFileStore[5]);
		reader.request(4, 19998);
		LocalCacheReader.Response missing = next(reader);
		assertEquals(19998, missing.file);
		assertNull(missing.data);
		// asked again, then a file that is there: the answer for the latter comes next (one reader thread, in order)
		reader.request(4, 19998);
		reader.request(4, CustomMaps.FIRST_ID + 2 * 12342);
		LocalCacheReader.Response after = next(reader);
		assertEquals(CustomMaps.FIRST_ID + 2 * 12342, after.file);
		assertTrue(after.data.length > 0);
	}

	static LocalCacheReader.Response next(LocalCacheReader reader) throws Exception {
		LocalCacheReader.Response[] r = new LocalCacheReader.Response[1];
		inGame().await("the reader's answer", 5000, () -> (r[0] = reader.poll()) != null);
		return r[0];
	}

	@Test
	public void theAnimationPackRegistersItsFrameBaseFramesAndAnimation() throws Exception {
		inGame();
		FrameBase base = FrameBase.frameBases[1];
		assertArrayEquals(new int[] { 0, 2 }, base.transformTypes);
		Frame frame = Frame.frames.get(1 << 16 | 1);
		assertSame(base, frame.base);
		assertArrayEquals(new int[] { -8, 64 }, frame.dy);
		assertArrayEquals(new int[] { 1 << 16, 1 << 16 | 1 }, Animation.imported.get(9980).frameIds);
	}

	@Test
	public void aMountSitsByItsMountDataOnItsMergedRecolouredScaledBody() throws Exception {
		assertEquals("Mounted on Frost Stag: body 24 faces, seat up 160 back 24 run -1", command("::mount 13001", "Mounted on"));
		Model body = SceneGraph.mountBody;
		assertEquals("two boxes' corners", 16, body.verticesCount);
		for (int f = 0; f < 24; f++) {
			assertEquals("brown body made frost blue, tan head kept", f < 12 ? 37456 : 5564, body.colorsZ[f]);
		}
		assertEquals("x 140 / 128", -60 * 140 / 128, body.verticesX[0]);
		assertEquals(195 * 140 / 128, body.verticesZ[15]);
	}

	@Test
	public void anAuraGroundItemIsAddedAndDrawnThroughAuraDecal() throws Exception {
		command("::region 12851", "Region 12851");
		assertEquals("every face once: at the last tile it covers or, off the area's edge, at the end",
				"Scene: 1 ground item(s), 32 of 32 model faces drawn", command("::grounditem 30893 0 20", "Scene:"));
		assertTrue(log.contains("Ground item: Aura of the Grove x1 at 0,20"));
		assertFalse("a report, not a game message", chatSays("Ground item: Aura of the Grove x1 at 0,20"));
	}

	@Test
	public void aViewportDragTurnsTheScenesCameraAndAPinchZoomsIt() throws Exception {
		Device d = inGame();
		int turn = SceneGraph.camLeftRightY, height = SceneGraph.zCameraPos;
		d.run("drag 400 300 600 300");
		d.await("the camera turned", 3000, () -> SceneGraph.camLeftRightY != turn);
		d.run("pinch 600 300 100 300");
		d.await("the camera closer to the ground", 3000, () -> SceneGraph.zCameraPos > height);
	}
}
