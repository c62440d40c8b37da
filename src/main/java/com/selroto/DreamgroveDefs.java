package com.selroto;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.runelite.client.RuneLite;

import osv.platform.Res;

/** Item and NPC definitions read from JSON. The files are downloaded and
 *  cached on disk; the jar's own copy is used when neither the download nor
 *  the cache can be read. Ascended items, dream copies and pets are derived
 *  from the loaded definitions by id offset. */
public final class DreamgroveDefs {

  private DreamgroveDefs() {}

  // Derived definitions sit at these offsets from the id they copy.
  private static final int ASCENDED_OFFSET = 6000;
  private static final int DREAM_OFFSET = 3000;
  private static final double PET_SCALE = 0.4;
  private static final int PET_WIDTH = 112;
  private static final int PET_HEIGHT = 130;
  private static final int PET_OFFSET = 1000;
  private static final String BASE_URL = System.getProperty("dreamgrove.defs", "https://play.server.example/files/defs/default/");

  /**
   * Loading runs in the static initializer, so the first touch of this class downloads or reads
   * both files before any lookup can answer.
   */
  private static final Map<Integer, JsonObject> ITEMS = load("items.json");
  private static final Map<Integer, JsonObject> NPCS = load("npcs.json");
  private static final Map<Integer, JsonObject> ASCENDED = new ConcurrentHashMap<>();
  private static final Map<Integer, JsonObject> DREAM_COPIES = new ConcurrentHashMap<>();
  private static final Map<Integer, JsonObject> PETS = new ConcurrentHashMap<>();

  /**
   * Calling this forces that class initialization early; the printed counts are zero when neither
   * the download, the cache nor the jar copy could be read.
   */
  public static void preload() {
    System.out.println("DreamgroveDefs: " + ITEMS.size() + " items, " + NPCS.size() + " NPCs");
  }

  /** The definition object for an item, or null. Ids above the ascended
   *  offset are a copy of the base item with the new id, only when the base
   *  item's fourth action (index 3) is "Ascend" */
  public static JsonObject item(int id) {
    JsonObject stored = ITEMS.get(id);
    return stored != null ? stored : ascended(id);
  }

  private static JsonObject ascended(int id) {
    int base = id - ASCENDED_OFFSET;
    // Only bases 30000..30999 qualify, so ascended ids run from 36000 to 36999.
    if (base < 30000 || base >= 31000) return null;
    JsonObject def = ITEMS.get(base);
    if (def == null) return null;
    String[] inv = actions(client(def), "actions");
    // actions() always returns five slots, so index 3 exists; a null slot simply fails the equals
    // check.
    if (inv == null || !"Ascend".equals(inv[3])) return null;
    // Caching returns the same object on every call for one id, and the deep copy leaves the base
    // item untouched.
    return ASCENDED.computeIfAbsent(id, k -> {
      JsonObject copy = def.deepCopy();
      copy.addProperty("id", id);
      return copy;
    });
  }

  /** The definition object for an NPC, or null. Ids not loaded directly are
   *  tried as a pet first, then as a dream copy - same model, renamed, with
   *  cream on */
  public static JsonObject npc(int id) {
    JsonObject stored = NPCS.get(id);
    if (stored != null) return stored;
    // Pet ids (13800..14799) and dream ids (15800..16799) do not overlap, and any id loaded
    // directly always wins over both.
    JsonObject pet = pet(id);
    return pet != null ? pet : dreamCopy(id);
  }

  private static JsonObject dreamCopy(int id) {
    int base = id - DREAM_OFFSET;
    if (base < 12800 || base >= 13800) return null;
    JsonObject boss = NPCS.get(base);
    if (boss == null) return null;
    return DREAM_COPIES.computeIfAbsent(id, k -> {
      JsonObject copy = boss.deepCopy();
      copy.addProperty("id", id);
      copy.addProperty("name", "Dream " + (boss.has("name") ? boss.get("name").getAsString() : "boss"));
      JsonObject client = copy.has("client") ? copy.getAsJsonObject("client") : new JsonObject();
      client.addProperty("cream", true);
      copy.add("client", client);
      return copy;
    });
  }

  /** Ids offset from a base NPC become pets: renamed, combat level 0, size 1,
   *  scaled down and left with a single "Dismiss" action. The scale is fitted
   *  to the models when possible, otherwise the base scale is shrunk by the
   *  base NPC's size. */
  private static JsonObject pet(int id) {
    int base = id - PET_OFFSET;
    if (base < 12800 || base >= 13800) return null;
    JsonObject source = NPCS.get(base);
    if (source == null) return null;
    return PETS.computeIfAbsent(id, k -> {
      JsonObject pet = source.deepCopy();
      pet.addProperty("id", id);
      pet.addProperty("name", "Lil' " + (source.has("name") ? source.get("name").getAsString() : "pet"));
      pet.addProperty("combat-level", 0);
      pet.addProperty("size", 1);

      JsonObject client = pet.has("client") ? pet.getAsJsonObject("client") : new JsonObject();
      int[] scale = ints(client, "scale");
      int w = scale != null && scale.length == 2 ? scale[0] : 128;
      int h = scale != null && scale.length == 2 ? scale[1] : 128;
      // A size of 0 or less counts as 1. Sizes up to 3 keep the full 0.4 factor; size 5 gives
      // min(1, 0.6) * 0.4 = 0.24, so a 128 scale becomes 31.
      int baseSize = source.has("size") ? Math.max(1, source.get("size").getAsInt()) : 1;
      double shrink = Math.min(1.0, 3.0 / baseSize) * PET_SCALE;
      JsonArray s = new JsonArray();
      int[] fitted = fittedPetScale(client);
      if (fitted != null) { s.add(fitted[0]); s.add(fitted[1]); } else {
        s.add(Math.max(16, (int) Math.round(w * shrink)));
        s.add(Math.max(16, (int) Math.round(h * shrink)));
      }
      client.add("scale", s);
      JsonArray actions = new JsonArray();
      actions.add("Dismiss");
      // Index 0 is Dismiss and 1..4 are null, matching the five slots actions() reads.
      for (int i = 1; i < 5; i++) actions.add(JsonNull.INSTANCE);
      client.add("actions", actions);
      pet.add("client", client);
      return pet;
    });
  }

  /** A uniform scale that fits all of the pet's models into PET_WIDTH by
   *  PET_HEIGHT, clamped to 16..384. Null when there are no models, when a
   *  model id is below 80000, or when a model is not available. */
  private static int[] fittedPetScale(JsonObject client) {
    int[] models = ints(client, "models");
    if (models == null || models.length == 0) return null;
    int width = 0;
    int height = 0;
    for (int id : models) {
      if (id < 80000) return null;
      Model model = Model.getModel(id);
      if (model == null) return null;
      for (int i = 0; i < model.verticesCount; i++) {
        // X and Z are measured from the centre, so this is a half-width; the factor below doubles
        // it.
        width = Math.max(width, Math.max(Math.abs(model.verticesX[i]), Math.abs(model.verticesZ[i])));
        height = Math.max(height, -model.verticesY[i]); // +y is down here
      }
    }
    // Guards the division below when every vertex lies at or below y = 0 or on the axis.
    if (width <= 0 || height <= 0) return null;
    // Example: half-width 64 and height 130 give min(112 / 128, 130 / 130) = 0.875, so the scale
    // is 112.
    double factor = Math.min(PET_WIDTH / (2.0 * width), PET_HEIGHT / (double) height);
    int scale = Math.max(16, Math.min(384, (int) Math.round(factor * 128.0)));
    return new int[] { scale, scale };
  }

  public static int copyOf(JsonObject def) { return def.has("copy") ? def.get("copy").getAsInt() : 0; }
  public static JsonObject client(JsonObject def) { return def.has("client") ? def.getAsJsonObject("client") : new JsonObject(); }

  public static int[] ints(JsonObject o, String key) {
    if (!o.has(key)) return null;
    JsonArray a = o.getAsJsonArray(key);
    int[] r = new int[a.size()];
    for (int i = 0; i < r.length; i++) r[i] = a.get(i).getAsInt();
    return r;
  }

  /** An array of [first, second] pairs split into the array of first values
   *  and the array of second values */
  public static int[][] pairs(JsonObject o, String key) {
    if (!o.has(key)) return null;
    JsonArray a = o.getAsJsonArray(key);
    int[] first = new int[a.size()], second = new int[a.size()];
    for (int i = 0; i < a.size(); i++) {
      // Each entry needs at least two elements, otherwise this throws.
      first[i] = a.get(i).getAsJsonArray().get(0).getAsInt();
      second[i] = a.get(i).getAsJsonArray().get(1).getAsInt();
    }
    return new int[][] { first, second };
  }

  /** Up to five actions; a JSON null stays a null action */
  public static String[] actions(JsonObject o, String key) {
    if (!o.has(key)) return null;
    JsonArray a = o.getAsJsonArray(key);
    String[] r = new String[5];
    // Entries past the fifth are dropped; missing positions stay null.
    for (int i = 0; i < Math.min(5, a.size()); i++) r[i] = a.get(i).isJsonNull() ? null : a.get(i).getAsString();
    return r;
  }

  /** Downloads a definitions file and caches it on disk. When the download
   *  fails, the cached copy is returned if there is one, otherwise null */
  private static byte[] fetch(String name) {
    File file = new File(RuneLite.RUNELITE_DIR, "defs" + File.separator + Configuration.CHANNEL + File.separator + name);
    byte[] fresh = CustomMaps.download(BASE_URL + Configuration.CHANNEL + "/" + name);
    try {
      // A body of two bytes or fewer counts as a failed download and never overwrites the cache.
      if (fresh != null && fresh.length > 2) {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), fresh);
        return fresh;
      }
      if (file.isFile()) return Files.readAllBytes(file.toPath());
    } catch (Exception e) { System.out.println("DreamgroveDefs " + name + ": " + e); }
    return null;
  }

  private static Map<Integer, JsonObject> load(String name) {
    Map<Integer, JsonObject> map = new HashMap<>();
    byte[] fresh = fetch(name);
    if (fresh != null) {
      // The bytes may come from the disk cache, so a bad cached file also falls back here.
      try (InputStream in = new ByteArrayInputStream(fresh)) { return parse(in); } catch (Exception parseError) {
        // a fetched file that does not parse falls back to the jar's copy
        System.out.println("DreamgroveDefs " + name + " (downloaded): " + parseError + " - using the jar's copy");
      }
    }
    try (InputStream in = Res.stream(DreamgroveDefs.class, "/dreamgrove/" + name)) {
      // A missing jar resource gives an empty map, so lookups return null instead of failing class
      // initialization.
      if (in == null) return map;
      return parse(in);
    } catch (Exception e) { System.out.println("DreamgroveDefs " + name + ": " + e); return map; }
  }

  private static Map<Integer, JsonObject> parse(InputStream in) throws IOException {
    Map<Integer, JsonObject> map = new HashMap<>();
    JsonArray array = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonArray();
    // With duplicate ids, the later entry wins; an element without "id" throws, which sends a
    // downloaded file to the jar copy.
    for (JsonElement e : array) { JsonObject o = e.getAsJsonObject(); map.put(o.get("id").getAsInt(), o); }
    return map;
  }
}
