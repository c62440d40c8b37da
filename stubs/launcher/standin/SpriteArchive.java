package standin;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Packs a folder of placeholder sprites ({@code <id>.png}, plus an optional {@code offsets.txt} of
 * {@code id offsetX offsetY} lines) into the sprite archive the stand-in hub hands out as
 * {@code main_file_sprites}. Format, big-endian, one record per PNG sorted by id, until end of file:
 * {@code int id, short offsetX, short offsetY, int length, byte[length]} (the PNG file's bytes).
 * Run: {@code java standin.SpriteArchive <spriteDir> <outFile>}.
 */
public final class SpriteArchive {
	private SpriteArchive() {
	}

	public static void pack(Path spriteDir, Path outFile) throws IOException {
		Map<Integer, short[]> offsets = new HashMap<>();
		Path txt = spriteDir.resolve("offsets.txt");
		if (Files.exists(txt)) {
			for (String line : Files.readAllLines(txt)) {
				String[] f = line.trim().split("\\s+");
				if (f.length == 3) {
					offsets.put(Integer.parseInt(f[0]), new short[] {Short.parseShort(f[1]), Short.parseShort(f[2])});
				}
			}
		}
		TreeMap<Integer, Path> pngs = new TreeMap<>();
		try (DirectoryStream<Path> dir = Files.newDirectoryStream(spriteDir, "*.png")) {
			for (Path p : dir) {
				String name = p.getFileName().toString();
				if (name.matches("\\d+\\.png")) {
					pngs.put(Integer.parseInt(name.substring(0, name.length() - 4)), p);
				}
			}
		}
		try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(Files.newOutputStream(outFile)))) {
			for (Map.Entry<Integer, Path> e : pngs.entrySet()) {
				byte[] png = Files.readAllBytes(e.getValue());
				short[] o = offsets.getOrDefault(e.getKey(), new short[2]);
				out.writeInt(e.getKey());
				out.writeShort(o[0]);
				out.writeShort(o[1]);
				out.writeInt(png.length);
				out.write(png);
			}
		}
	}

	public static void main(String[] args) throws IOException {
		pack(Path.of(args[0]), Path.of(args[1]));
		System.out.println("SpriteArchive " + args[0] + " -> " + args[1]);
	}
}
