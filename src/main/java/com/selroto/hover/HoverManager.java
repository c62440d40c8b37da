/*
 * Stores item hover texts keyed by item id and draws them as tooltips in two ways. init fills the
 * static menus map with fixed texts and optional preview item lists, and serverText and
 * serverItems add to or replace those entries from "id;..." messages, marking each id in SERVER.
 * drawHintMenu draws a box with a rotating strip of item sprites for hintId when canDraw allows
 * it. inventoryHover stamps a request with the current frame counter, and drawInventoryPreview,
 * which increments that counter, draws either a bonus block built from DreamgroveDefs or the
 * server text with a paged item grid. All state is static, and a request shows only if
 * inventoryHover runs before drawInventoryPreview in the same frame.
 */
package com.selroto.hover;

import com.google.gson.JsonObject;
import com.selroto.Client;
import com.selroto.DreamgroveDefs;
import com.selroto.ItemDefinition;
import com.selroto.Rasterizer2D;
import com.selroto.Sprite;
import com.selroto.engine.impl.MouseHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class HoverManager {

    /**
     * Read only by canDraw: the hint box is drawn only while this is true and hintId is not -1.
     */
    public static boolean showMenu;
    public static String hintName;
    /**
     * The menus key drawn by drawHintMenu, with -1 meaning no hint; reset sets that value.
     */
    public static int hintId;

    /**
     * Item id to hover. Entries come from init and from server messages; a put for an existing id
     * replaces the whole hover, including its item list.
     */
    public static HashMap<Integer, HoverMenu> menus = new HashMap<>();

    /**
     * Passed as the colour argument of every drawBasicString call in this class; each string also
     * carries its own <col=...> prefix.
     */
    public static final int TEXT_COLOUR = 0xFFFFFFF;

    /** Per-star bonuses of ascended items. */
    private static final int STAR_DROP = 1, STAR_STRENGTH_PCT = 10;

    /** Item ids whose hover was sent by the server. */
    private static final Set<Integer> SERVER = new HashSet<>();

    /**
     * frame counts drawInventoryPreview calls from 0 upward. The stamps hold the frame in which a
     * preview was requested, and -1 never equals a frame value reached by counting up from 0.
     */
    private static int invStamp = -1, invId = -1, statStamp = -1, statId = -1, frame;
    private static String invName = "";
    /**
     * Parallel arrays: index i pairs a definition key suffix with its label, so "attack-" +
     * STYLES[0] gives "attack-stab", shown as "Stab".
     */
    private static final String[] STYLES = {"stab", "slash", "crush", "magic", "ranged"},
            STYLE_NAMES = {"Stab", "Slash", "Crush", "Magic", "Range"};

    public static void init() {
        // BOND
        menus.put(27878, new HoverMenu(
                "Bonds do not contribute to the total donated amount or grant points until they are redeemed. Redeeming this bond increases your total donated amount by $5 and awards 50 donator points. @gre@This @gre@bond @gre@is @gre@tradeable"));
        menus.put(13190, new HoverMenu(
                "Bonds do not contribute to the total donated amount or grant points until they are redeemed. Redeeming this bond increases your total donated amount by $10 and awards 100 donator points. @gre@This bond is tradeable"));
        menus.put(13195, new HoverMenu(
                "Bonds do not contribute to the total donated amount or grant points until they are redeemed. Redeeming this bond increases your total donated amount by $25 and awards 250 donator points. @gre@This @gre@bond @gre@is @gre@tradeable"));
        menus.put(13191, new HoverMenu(
                "Bonds do not contribute to the total donated amount or grant points until they are redeemed. Redeeming this bond increases your total donated amount by $50 and awards 500 donator points. @gre@This bond is tradeable."));
        menus.put(13192, new HoverMenu(
                "Bonds do not contribute to the total donated amount or grant points until they are redeemed. Redeeming this bond increases your total donated amount by $100 and awards 1,000 donator points. @gre@This bond is @gre@tradeable."));
        menus.put(13193, new HoverMenu(
                "Bonds do not contribute to the total donated amount or grant points until they are redeemed. Redeeming this bond increases your total donated amount by $200 and awards 2,000 donator points. @gre@This bond is @gre@tradeable."));
        menus.put(13194, new HoverMenu(
                "Bonds do not contribute to the total donated amount or grant points until they are redeemed. Redeeming this bond increases your total donated amount by $500 and awards 5,000 donator points. @gre@This bond is @gre@tradeable."));
        // HAMMER
        menus.put(25644, new HoverMenu(
           "This hammer assists with construction by reducing material costs by 50%. @red@This @red@hammer @red@is @red@not @red@tradeable."));
        // SAW
        menus.put(9625, new HoverMenu(
           "This saw grants a 30% experience boost in construction while in inventory. @red@This @red@saw @red@is @red@not @red@tradeable."));
        // LEAVES
        menus.put(8784, new HoverMenu(
                "These are used to craft special furniture within your home. @gre@These leaves are tradeable."));

        //premium food
        menus.put(13441, new HoverMenu(
                "A premium food item."));

        // double drops
        menus.put(6807, new HoverMenu(
                "Double drop scroll 30 Minutes - When activated you will receive 2 rolls each kill!"));
        menus.put(6808, new HoverMenu(
                "Double drop scroll 60 Minutes - When activated you will receive 2 rolls each kill!"));

        // bonus xp
        menus.put(6803, new HoverMenu(
                "Bonus xp scroll 60 Minutes - When activated you will receive 50% extra xp!"));
        menus.put(6804, new HoverMenu(
                "Bonus xp scroll 120 Minutes - When activated you will receive 50% extra xp!"));

        //perk tokens
        menus.put(11180, new HoverMenu(
                "These tokens are used to unlock and roll for amazing perks! @gre@These @gre@tokens @gre@are @gre@tradeable."));

        // DROP RATE RING
        menus.put(2572, new HoverMenu(
                "This ring provides a 3% increase to drop rate bonuses. @gre@This @gre@ring is tradeable."));
        // WEALTH SCROLL
        menus.put(12783, new HoverMenu(
                "Use this scroll to imbue a Ring of Wealth, enhancing it to provide a 5% drop rate boost. @gre@The scroll is @gre@tradeable. @red@The @red@imbued @red@ring @red@is @red@not tradeable."));

        //rune pouch
        menus.put(27281, new HoverMenu(
                "This pouch holds up to four different types of runes, providing even more inventory space. @red@This @red@pouch @red@is @red@not tradeable."));

        //slayer scroll, 5 tasks per day
        menus.put(6799, new HoverMenu(
                "This scroll can be used 5 times per day to choose your own slayer task. @gre@This @gre@scroll @gre@is @gre@tradeable."));

        //slayer scroll, 10 tasks per day
        menus.put(6801, new HoverMenu(
                "This scroll can be used 10 times per day to choose your own slayer task. @red@This @red@scroll @red@is @red@not @red@tradeable."));

        //rigour
        menus.put(21034, new HoverMenu(
                "Using this scroll unlocks the 'Rigour' prayer. @gre@The @gre@scroll is tradeable."));

        //augury
        menus.put(21079, new HoverMenu(
                "Using this scroll unlocks the 'Augury' prayer. @gre@The @gre@scroll is tradeable."));

        //title
        menus.put(6806, new HoverMenu(
                "Using this scroll gives you the option to set your own title once. @gre@The @gre@scroll @gre@is @gre@tradeable."));

        //IMBUE
        menus.put(26706, new HoverMenu(
                "This scroll can be used on various rings and items to make them their imbued version. @gre@The @gre@scroll @gre@is @gre@tradeable."));

        //MAGIC SHORTBOW SCROLL
        menus.put(12786, new HoverMenu(
                "This scroll can be used on a magic shortbow to make its imbued variant. @gre@The @gre@scroll @gre@is @gre@tradeable."));

        // ICONS
        menus.put(10556, new HoverMenu(
                "A cosmetic icon which visually shows on the ground. @gre@The @gre@icon @gre@is @gre@tradeable."));
        menus.put(10557, new HoverMenu(
                "A cosmetic icon which visually shows on the ground. @gre@The @gre@icon @gre@is @gre@tradeable."));
        menus.put(10558, new HoverMenu(
                "A cosmetic icon which visually shows on the ground. @gre@The @gre@icon @gre@is @gre@tradeable."));
        menus.put(10559, new HoverMenu(
                "A cosmetic icon which visually shows on the ground. @gre@The @gre@icon @gre@is @gre@tradeable."));

        // SLED
        menus.put(4084, new HoverMenu(
                "A sled which you may ride on, heaps of fun. @gre@The @gre@sled @gre@is @gre@tradeable."));

        // BONUS GEAR
        menus.put(7409, new HoverMenu("These secateurs grants bonus yield while harvesting."));
        menus.put(20008, new HoverMenu("This tiara grants bonus xp while runecrafting."));
        menus.put(10071, new HoverMenu("This cape grants bonus xp while hunting."));
        menus.put(775, new HoverMenu("These gloves reduces the burn-chance significantly."));
        menus.put(776, new HoverMenu("These gloves grants bonus xp while melting gold bars."));
        menus.put(88, new HoverMenu("These boots grants bonus xp while doing agility."));
        menus.put(10551, new HoverMenu("A handy torso which makes you even more powerful."));

        // CRYSTAL KEY
        menus.put(989, new HoverMenu(
                "Use this key on the crystal chest outside Edgeville bank. Possible rewards include:",
                Arrays.asList(1127, 6199, 11840, 4587, 21646, 10828, 6571)));

        // POTION PACK
        menus.put(13066, new HoverMenu(
                "Break this pack to receive x100 of these 3 potions.",
                Arrays.asList(12696, 3025, 6686)));

        // ITEM SETS
        menus.put(24989, new HoverMenu(
                "Break this set to receive the angler skilling set which grants bonus xp in fishing.",
                Arrays.asList(13258, 13259, 13260, 13261)));
        menus.put(24990, new HoverMenu(
                "Break this set to receive the lumberjack skilling set which grants bonus xp in woodcutting.",
                Arrays.asList(10941, 10939, 10940, 10933)));
        menus.put(24991, new HoverMenu(
                "Break this set to receive the farmers skilling set which grants bonus xp in farming.",
                Arrays.asList(13641, 13643, 13645, 13647)));
        menus.put(24992, new HoverMenu(
                "Break this set to receive the pyromancer skilling set which grants bonus xp in firemaking.",
                Arrays.asList(20704, 20706, 20708, 20710)));
        menus.put(24993, new HoverMenu(
                "Break this set to receive the prospector skilling set which grants bonus xp in mining.",
                Arrays.asList(12013, 12014, 12015, 12016)));
        menus.put(24994, new HoverMenu(
                "Break this set to receive the rogue skilling set which grants bonus xp in thieving.",
                Arrays.asList(5553, 5554, 5555, 5556, 5557)));
        menus.put(24995, new HoverMenu(
                "Break this set to receive the cow set which is purely cosmetic, Moo.",
                Arrays.asList(11919, 12956, 12957, 12958)));
        menus.put(24996, new HoverMenu(
                "Break this set to receive the void knight set which is very powerful.",
                Arrays.asList(8839, 8840, 8842, 8841, 11663, 11664, 11665)));
        menus.put(24997, new HoverMenu(
                "Break this set to receive the zealot set which grants bonus prayer xp and has a chance to save bones on sacrifice.",
                Arrays.asList(25438, 25434, 25436, 25440)));
        menus.put(24998, new HoverMenu(
                "Break this set to receive the smiths set which grants bonus xp in smithing.",
                Arrays.asList(27023, 27025, 27027, 27029)));

        // REWARD MYSTERY BOX
        menus.put(6199, new HoverMenu(
                "This box may contain valuable rewards! Possible items include:",
                Arrays.asList(
                        2572,
                        12002,
                        13344,
                        11926,
                        11924,
                        13190,
                        13656)));

        // IRON MAN REWARD BOX
        menus.put(12955, new HoverMenu(
                "Exclusively for ironmen, this box offers unique rewards! Possible items include:",
                Arrays.asList(
                        20544,
                        1464,
                        6571,
                        10330,
                        10338,
                        10348,
                        12873,
                        12875,
                        12877,
                        12883,
                        13190)));

        // PREMIUM BOX REWARDS
        menus.put(13656, new HoverMenu(
                "A premium box with high-tier items! Possible rewards include:",
                Arrays.asList(
                        2577,
                        6585,
                        6737,
                        2572,
                        12756,
                        4151,
                        11834,
                        11828,
                        12002,
                        19529,
                        12422)));

        // ELITE BOX REWARDS
        menus.put(11739, new HoverMenu(
                "An elite box with rare items! Potential rewards include:",
                Arrays.asList(
                        11804,
                        13263,
                        13191,
                        21859,
                        11802,
                        13239,
                        13576,
                        19547,
                        12821)));

        // CHRISTMAS PRESENT REWARDS
        menus.put(6542, new HoverMenu(
                "A christmas present with rare items! Potential rewards include:",
                Arrays.asList(
                        11863,
                        11862,
                        13343,
                        13344,
                        1050,
                        27588,
                        20836,
                        27564,
                        22719,
                        10507,
                        20834)));

        // PET BOX REWARDS
        menus.put(8038, new HoverMenu(
                "This box offers a random companion! Possible pets include: " +
                        "@red@NOTE: @red@These pets @red@do not count @red@towards your collection @red@log.",
                Arrays.asList(
                        13247,
                        20851,
                        12653,
                        12651,
                        12643,
                        12644,
                        12649,
                        12650,
                        13178,
                        11995,
                        12816,
                        13320,
                        20659)));
        // menus.size() counts distinct ids, so a repeated key would be counted once.
        System.out.println("Dreamgrove has loaded " + menus.size() + "x menu hovers.");
    }

    /**
     * Returns 1 only when the mouse is strictly inside 0..500 horizontally and 0..300 vertically,
     * otherwise 0. For example, (250,150) gives 1 and (600,200) gives 0. drawHintMenu uses it to
     * choose its clamping bounds.
     */
    public static int drawType() {
        if (MouseHandler.mouseX > 0 && MouseHandler.mouseX < 500 &&
                MouseHandler.mouseY > 0 && MouseHandler.mouseY < 300)
            return 1;
        return 0;
    }

    /**
     * True only for ids with a stored hover; it does not check whether that hover has any text or
     * items.
     */
    public static boolean shouldDraw(int id) {
        return menus.get(id) != null;
    }

    /** Registers a hover sent by the server ("id;text") and marks the id as
     *  server-sent. Messages with an unparsable id are ignored. */
    public static void serverText(String raw) {
        // semi <= 0 rejects a message with no ';' (-1) and one whose id part is empty (0). Only
        // the first ';' splits, so the text may contain more of them.
        int semi = raw.indexOf(';');
        if (semi <= 0) return;
        try {
            int id = Integer.parseInt(raw.substring(0, semi).trim());
            // "27878;Hello" stores text "Hello" with an empty, growable item list, replacing any
            // hover from init.
            menus.put(id, new HoverMenu(raw.substring(semi + 1), new ArrayList<>()));
            // Runs only after a successful parse, so a bad id neither stores a hover nor marks it.
            SERVER.add(id);
        } catch (NumberFormatException ignored) {}
    }

    /** Appends preview item ids ("id;1,2,3") to a hover, creating an empty
     *  hover first if none exists. */
    public static void serverItems(String raw) {
        int semi = raw.indexOf(';');
        if (semi <= 0) return;
        try {
            int id = Integer.parseInt(raw.substring(0, semi).trim());
            HoverMenu m = menus.get(id);
            // An item message for an unknown id creates a hover with empty text, which wrap turns
            // into no body lines.
            if (m == null) { m = new HoverMenu("", new ArrayList<>()); menus.put(id, m); }
            // Lists built in init come from Arrays.asList, which is not java.util.ArrayList and is
            // fixed-size, so add would throw. They are copied into a growable list first.
            if (!(m.items instanceof ArrayList))
                m.items = new ArrayList<>(m.items == null ? Collections.emptyList() : m.items);
            // Blank tokens are skipped, so "989;1,,2" appends 1 and 2. A non-numeric token throws
            // out of the loop: ids before it stay appended, but SERVER.add is skipped.
            for (String tok : raw.substring(semi + 1).split(","))
                if (!tok.trim().isEmpty()) m.items.add(Integer.parseInt(tok.trim()));
            SERVER.add(id);
        } catch (NumberFormatException ignored) {}
    }

    /** Queues an inventory preview for the current frame: the definition
     *  bonuses while control is held, otherwise the server-sent hover. */
    public static void inventoryHover(int id, String name) {
        // stats(id) is built here only to test that the definition has bonuses. With control held
        // and no bonuses, control falls through to the server-hover branch.
        if (Client.controlIsDown && stats(id) != null) {
            // Stamping with the current frame makes this request visible to the next
            // drawInventoryPreview only.
            statStamp = frame; statId = id; invName = name;
        } else if (SERVER.contains(id)) {
            // Only server-sent ids get the text preview; fixed init hovers are left to
            // drawHintMenu.
            invStamp = frame; invId = id; invName = name;
        }
    }

    /** Draws the preview queued this frame next to the mouse: the stats
     *  block when requested, else the hover text with a paged item grid. */
    public static void drawInventoryPreview(int canvasWidth, int canvasHeight) {
        // Both flags are computed before frame++ below, so only requests made since the previous
        // draw count, and nothing shows while a menu is open.
        boolean showItems = invStamp == frame && !Client.instance.menuOpen;
        boolean showStats = statStamp == frame && !Client.instance.menuOpen;
        // Runs on every call, even when nothing is drawn, so each request lives for exactly one
        // draw.
        frame++;
        // If both kinds were queued in the same frame, the stats block wins.
        if (showStats) { drawStats(canvasWidth, canvasHeight); return; }
        if (!showItems) return;
        HoverMenu m = menus.get(invId);
        if (m == null) return;
        List<Integer> items = m.items == null ? Collections.emptyList() : m.items;

        int perPage = 24;
        // Rounds up and never goes below 1, so the modulo below cannot divide by zero. For
        // example, 30 items give (30+23)/24 = 2 pages and 0 items give 1.
        int pages = Math.max(1, (items.size() + perPage - 1) / perPage);
        // The page changes every 1500 ms of wall-clock time. With 30 items, page 1 gives off = 24
        // and n = min(24, 6) = 6.
        int page = (int) ((System.currentTimeMillis() / 1500) % pages);
        int off = page * perPage, n = Math.min(perPage, items.size() - off);
        // 8 columns of 34 px make 272 px, plus 12 px of margin. rows is ceil(n/8), so 6 items give
        // 1 row and 0 give 0.
        int cols = 8, w = 272 + 12, rows = Math.max(0, (n + cols - 1) / cols);
        String[] body = wrap(m.text, 40);
        // 20 for the title, 12 per text line, 34 per grid row plus a 6 gap, 12 for the page
        // indicator and a 6 bottom margin. For example, 3 lines, 1 row and 2 pages give
        // 20+36+40+12+6 = 114.
        int h = 20 + body.length * 12 + (rows > 0 ? rows * 34 + 6 : 0) + (pages > 1 ? 12 : 0) + 6;

        // The box first goes left of the cursor, centred vertically. If that would cross the left
        // margin it flips to 16 px right of the cursor, and both axes are then clamped to a 4 px
        // margin.
        int x = MouseHandler.mouseX - w - 12, y = MouseHandler.mouseY - h / 2;
        if (x < 4) x = MouseHandler.mouseX + 16;
        // On a canvas narrower than w+8, min gives less than 4 and max pins the box at 4.
        x = Math.max(4, Math.min(x, canvasWidth - w - 4));
        y = Math.max(4, Math.min(y, canvasHeight - h - 4));

        Rasterizer2D.fillRectangle(x, y, w, h, 0x1D1929, 230);
        Rasterizer2D.drawRectangle(x, y, w, h, 0x6B4F9E);
        // Title baseline. Each body line advances ty by 12 inside the call, so after the loop ty
        // is the last text baseline, and the grid starts 6 below it.
        int ty = y + 17;
        Client.instance.newSmallFont.drawBasicString("<col=ffc94a>" + invName, x + 6, ty, TEXT_COLOUR, 1);
        for (String line : body)
            Client.instance.newSmallFont.drawBasicString("<col=ece4ff>" + line, x + 6, ty += 12, TEXT_COLOUR, 1);
        for (int i = 0; i < n; i++) {
            // Slot position comes from i, so an item without a sprite leaves an empty cell rather
            // than shifting the rest.
            Sprite s = ItemDefinition.getSprite(items.get(off + i), 1, 0);
            if (s != null) s.drawSprite(x + 6 + (i % cols) * 34, ty + 6 + (i / cols) * 34);
        }
        // The "page / pages" marker sits in the 12 px reserved at the bottom only when there is
        // more than one page.
        if (pages > 1)
            Client.instance.newSmallFont.drawBasicString("<col=9c8cc0>" + (page + 1) + " / " + pages,
                    x + 6, y + h - 7, TEXT_COLOUR, 1);
    }

    /** Bonus lines from the client-side definition, grouped into attack,
     *  defence and other bonuses, plus lines for ascended stars. */
    private static List<String[]> stats(int id) {
        // No definition means no stats, which also stops inventoryHover from queueing a stats
        // preview.
        JsonObject d = DreamgroveDefs.item(id);
        if (d == null) return null;

        // Each entry is {label, value}. A null value marks a heading, which drawStats draws
        // without a right-aligned value.
        List<String[]> out = new ArrayList<>();
        for (String group : new String[] {"attack", "defence"}) {
            boolean any = false;
            // A group is listed only if at least one style is non-zero, but then all five rows are
            // listed, zeros included.
            for (String style : STYLES) any |= num(d, group + "-" + style) != 0;
            if (!any) continue;
            out.add(new String[] {group.equals("attack") ? "Attack bonus" : "Defence bonus", null});
            for (int i = 0; i < STYLES.length; i++)
                out.add(new String[] {"  " + STYLE_NAMES[i],
                        signed(num(d, group + "-" + STYLES[i]))});
        }

        Integer stars = ItemDefinition.STARS.get(id);
        // Ids missing from ItemDefinition.STARS count as 0 stars, so starred returns the value
        // unchanged.
        int s = stars == null ? 0 : stars;
        List<String[]> other = new ArrayList<>();
        add(other, "Melee strength", starred(num(d, "bonus-strength"), s), "");
        add(other, "Ranged strength", starred(num(d, "ranged-strength"), s), "");
        add(other, "Magic strength", starred(num(d, "magic-damage"), s), "");
        add(other, "Prayer", num(d, "prayer"), "");
        // Stars add directly to drop rate as whole percent: 5 base with 3 stars shows "+8%".
        add(other, "Drop rate", num(d, "drop-rate") + s, "%");
        add(other, "Double drop", num(d, "double-drop"), "%");
        // The heading is added only when at least one of the rows above was non-zero.
        if (!other.isEmpty()) {
            out.add(new String[] {"Other bonuses", null});
            out.addAll(other);
        }

        if (s > 0) {
            // The star maximum is the literal 5. The two lines below restate the per-star totals,
            // e.g. 3 stars give "+30%" strengths and "+3%" drop rate.
            out.add(new String[] {"Ascended " + s + "/" + 5 + " stars", null});
            out.add(new String[] {"  Strengths", "+" + (s * STAR_STRENGTH_PCT) + "%"});
            out.add(new String[] {"  Drop rate", "+" + (s * STAR_DROP) + "%"});
        }
        // An item that has a definition but only zero bonuses and no stars gets null, and so no
        // stats panel.
        return out.isEmpty() ? null : out;
    }

    private static long starred(long v, int s) {
        // Integer arithmetic truncates toward zero. 55 with 2 stars gives 55 + 1100/100 = 66, 7
        // with 1 star gives 7 + 70/100 = 7, and -55 with 2 stars gives -66.
        return s > 0 ? v + v * STAR_STRENGTH_PCT * s / 100 : v;
    }

    private static void add(List<String[]> out, String label, long v, String suffix) {
        // Zero values are dropped, so only bonuses the item actually has appear.
        if (v != 0) out.add(new String[] {"  " + label, signed(v) + suffix});
    }

    private static long num(JsonObject o, String k) {
        try {
            // Math.round rounds halves up, so 2.5 becomes 3 and -2.5 becomes -2. A missing key
            // gives 0.
            return o.has(k) ? Math.round(o.get(k).getAsDouble()) : 0;
        } catch (RuntimeException e) {
            return 0; // non-numeric fields count as zero
        }
    }

    private static String signed(long v) {
        // Only positive values get an explicit '+'. drawStats colours a value red when its text
        // starts with '-', otherwise green.
        return (v > 0 ? "+" : "") + Client.shortNumber(v, 100_000L);
    }

    private static void drawStats(int canvasWidth, int canvasHeight) {
        // Rebuilt on every draw from the current definition and star count.
        List<String[]> stats = stats(statId);
        if (stats == null) return;
        // stats came back non-null only because DreamgroveDefs.item returned a definition for this
        // id.
        JsonObject d = DreamgroveDefs.item(statId);

        // Lower-cased, then the first letter is capitalised, so "HEAD" becomes "Head".
        String slot = d.has("equipment-slot") ? d.get("equipment-slot").getAsString().toLowerCase() : "";
        if (!slot.isEmpty()) slot = Character.toUpperCase(slot.charAt(0)) + slot.substring(1);
        // Cosmetic items show "Head - cosmetic", or just "cosmetic" when there is no slot.
        if (d.has("cosmetic") && d.get("cosmetic").getAsBoolean())
            slot = (slot.isEmpty() ? "" : slot + " - ") + "cosmetic";

        // wide enough for each label plus its right-aligned value, and for the title
        int w = 170;
        // Headings are skipped here; only rows with values need room for a label, a 32 px gap and
        // the value.
        for (String[] kv : stats)
            if (kv[1] != null) w = Math.max(w,
                    Client.instance.newSmallFont.getTextWidth(kv[0])
                            + Client.instance.newSmallFont.getTextWidth(kv[1]) + 32);
        // The title needs its own width plus the 6 px margins on each side.
        w = Math.max(w, Client.instance.newSmallFont.getTextWidth(invName) + 12);
        // 20 for the title, 12 for the optional slot line, 13 per row and a 6 bottom margin.
        // Placement then follows the same rules as the item preview.
        int h = 20 + (slot.isEmpty() ? 0 : 12) + stats.size() * 13 + 6;
        int x = MouseHandler.mouseX - w - 12, y = MouseHandler.mouseY - h / 2;
        if (x < 4) x = MouseHandler.mouseX + 16;
        x = Math.max(4, Math.min(x, canvasWidth - w - 4));
        y = Math.max(4, Math.min(y, canvasHeight - h - 4));

        Rasterizer2D.fillRectangle(x, y, w, h, 0x1D1929, 230);
        Rasterizer2D.drawRectangle(x, y, w, h, 0x6B4F9E);
        int ty = y + 17;
        Client.instance.newSmallFont.drawBasicString("<col=ffc94a>" + invName, x + 6, ty, TEXT_COLOUR, 1);
        if (!slot.isEmpty())
            Client.instance.newSmallFont.drawBasicString("<col=9c8cc0>" + slot, x + 6, ty += 12, TEXT_COLOUR, 1);
        for (String[] kv : stats) {
            // Rows are 13 px apart, and the first one sits 13 below the title, or below the slot
            // line when there is one.
            ty += 13;
            if (kv[1] == null)
                Client.instance.newSmallFont.drawBasicString("<col=c9b8ff>" + kv[0], x + 6, ty, TEXT_COLOUR, 1);
            else {
                Client.instance.newSmallFont.drawBasicString("<col=ece4ff>" + kv[0], x + 6, ty, TEXT_COLOUR, 1);
                // The value's right edge sits 6 px inside the box: its x is w - 6 minus its
                // measured width.
                Client.instance.newSmallFont.drawBasicString(
                        (kv[1].startsWith("-") ? "<col=ff8a80>" : "<col=9be59b>") + kv[1],
                        x + w - 6 - Client.instance.newSmallFont.getTextWidth(kv[1]), ty, TEXT_COLOUR, 1);
            }
        }
    }

    /**
     * Greedy word wrap by character count. A blank or null text gives no lines, so only the title
     * and grid are drawn.
     */
    private static String[] wrap(String txt, int width) {
        if (txt == null || txt.trim().isEmpty()) return new String[0];
        List<String> lines = new ArrayList<>();
        StringBuilder line = new StringBuilder();
        for (String word : txt.split(" ")) {
            // Breaks before a word that, with its joining space, would pass width. The length
            // check means the first word of each line is always placed, so a word longer than
            // width gets a line of its own.
            if (line.length() > 0 && line.length() + 1 + word.length() > width) {
                lines.add(line.toString());
                line.setLength(0);
            }
            if (line.length() > 0) line.append(' ');
            line.append(word);
        }
        // Flushes the last partial line. Consecutive spaces produce empty words, which show up as
        // extra spaces.
        if (line.length() > 0) lines.add(line.toString());
        return lines.toArray(new String[0]);
    }

    /**
     * Setting hintId to -1 alone is enough to make canDraw return false.
     */
    public static void reset() {
        showMenu = false;
        hintId = -1;
        hintName = "";
    }

    /**
     * Each check can veto the hint: a "Walk" option in the current menu row, a saved tooltip
     * mentioning Walk or World, an open menu, or no hint id. Only after all of them does showMenu
     * decide.
     */
    public static boolean canDraw() {
        if (Client.instance.menuActionName[Client.instance.menuActionRow] != null
                && Client.instance.menuActionName[Client.instance.menuActionRow].contains("Walk"))
            return false;
        if (Client.instance.saveTooltip != null &&
                (Client.instance.saveTooltip.contains("Walk") || Client.instance.saveTooltip.contains("World")))
            return false;
        if (Client.instance.menuOpen)
            return false;
        if (hintId == -1)
            return false;
        return showMenu;
    }

    /**
     * The hint id whose items currently fill itemDisplay; when hintId differs, the strip is
     * cleared.
     */
    private static int lastDraw;

    public static int displayIndex;
    public static long displayDelay;
    /**
     * The four sprite slots of the hint strip. Zero entries are skipped when drawing, so a cleared
     * strip draws nothing.
     */
    public static int[] itemDisplay = new int[4];

    public static void drawHintMenu() {
        int xOffset = MouseHandler.mouseX;
        int yOffset = MouseHandler.mouseY;
        if (!canDraw())
            return;
        // In fixed (non-resized) mode, nothing is drawn while the mouse is both above the bottom
        // 450 px and left of the right 200 px. Otherwise the box shifts 100 left and 50 up.
        if (!Client.instance.isResized()) {
            if (MouseHandler.mouseY < Client.canvasHeight - 450 && MouseHandler.mouseX < Client.canvasWidth - 200) {
                return;
            } else {
                xOffset = xOffset - 100;
                yOffset = yOffset - 50;
            }
        }
        if (!Client.instance.isResized()) {
            // Further fixed-mode shifts depend on mouse position. Mouse (650,300) ends at x =
            // 650-100-516-60 = -26 and y = 300-50-158 = 92. At exactly x = 685, neither of the
            // last two shifts applies.
            if (MouseHandler.mouseY >= 210 && MouseHandler.mouseX >= 561) {
                xOffset = xOffset - 516;
                yOffset = yOffset - 158;
            }
            if (MouseHandler.mouseX > 600 && MouseHandler.mouseX < 685)
                xOffset = xOffset - 60;
            if (MouseHandler.mouseX > 685)
                xOffset = xOffset - 80;
        }
        // Clearing the strip keeps a previous hint's items from showing under a new one.
        if (lastDraw != hintId) {
            lastDraw = hintId;
            itemDisplay = new int[4];
        }
        HoverMenu menu = menus.get(hintId);
        if (menu != null) {
            //stringhandling
            String[] textLines = insertBreaks(menu.text).split("<br>");
            int base = 16, line = 12;
            int height = textLines.length * line;
            // One sprite row of 40 px is reserved whenever an item list exists, even an empty one.
            if (menu.items != null)
                height += 40;
            // Width is estimated from the first line's length only, at 5 px per character plus 16,
            // and 30 more with items. A 24-character first line with items gives 120+16+30 = 166.
            int longestWidth = textLines[0].length() * 5 + base + (menu.items != null ? 30 : 0);
            // Over the main area (drawType 1) the right edge is kept at 500. Elsewhere the right
            // edge is kept near 245 and the bottom at 250.
            if (drawType() == 1) {
                if (longestWidth + xOffset > 500)
                    xOffset = 500 - longestWidth;
            } else {
                if (longestWidth + xOffset > 250)
                    xOffset = 245 - longestWidth;
                if (height + yOffset > 250)
                    yOffset = 250 - height;

            }

            // The border is 2 px larger than the fill and both start 80 px left of xOffset, so the
            // clamps above measure the box from a point 80 px to its right.
            Rasterizer2D.drawRectangle(xOffset - 80, yOffset + 5, longestWidth + 4, height + 26, 3682339);
            Rasterizer2D.fillRectangle(xOffset - 79, yOffset + 6, longestWidth + 2, height + 24, 5458496, 200);
            Client.instance.newSmallFont.drawBasicString("<col=ff9040>" + hintName, xOffset - 76, yOffset + 19, TEXT_COLOUR, 1);
            // Grows by 12 per line, so after the loop it marks where the sprite row starts under
            // the text.
            int offset = 0;
            for (String textLine : textLines) {
                Client.instance.newSmallFont.drawBasicString(textLine, xOffset - 76, yOffset + 35 + offset, TEXT_COLOUR, 1);
                offset += 12;
            }
            if (menu.items != null) {
                // The strip advances at most once every 300 ms, however often this is called.
                if (System.currentTimeMillis() - displayDelay > 300) {
                    displayDelay = System.currentTimeMillis();
                    // Pre-increments, then wraps to 0 on reaching the list size.
                    if (++displayIndex == menu.items.size())
                        displayIndex = 0;
                    // Lists of up to four items are copied straight into the slots, so they do not
                    // scroll.
                    if (menu.items.size() <= 4) {
                        for (int i = 0; i < menu.items.size(); i++)
                            itemDisplay[i] = menu.items.get(i);
                    } else {
                        if (displayIndex >= menu.items.size() - 1)
                            displayIndex = menu.items.size() - 1;
                        int id = menu.items.get(displayIndex);
                        // Longer lists scroll like a ticker: slots shift left and the next item
                        // enters at the end. After a reset, the first ticks leave zero slots that
                        // are not drawn.
                        System.arraycopy(itemDisplay, 1, itemDisplay, 0, itemDisplay.length - 1);
                        itemDisplay[itemDisplay.length - 1] = id;
                    }
                }
                int xToAdjust = 10;
                // x advances only when a sprite is drawn, so missing sprites and zero slots leave
                // no gap.
                for (int itemId : itemDisplay) {
                    if (itemId < 1)
                        continue;
                    Sprite s = ItemDefinition.getSprite(itemId, 1, 0);
                    if (s != null) {
                        s.drawSprite(xOffset - 80 + xToAdjust, yOffset + 35 + offset);
                        xToAdjust += 40;
                    }
                }
            }
        }
    }

    /**
     * Counts letters only, not spaces, and adds "<br>" after the word that pushes the count past
     * 20. "Use this key on the crystal chest" breaks after "crystal", at 22. The result keeps
     * trailing spaces, and split drops an empty last piece caused by a trailing "<br>".
     */
    private static String insertBreaks(String s) {
        StringBuilder sBuilder = new StringBuilder();
        String[] words = s.split(" ");
        int count = 0;
        for (String word : words) {
            sBuilder.append(word).append(" ");
            count += word.length();
            if (count > 20) {
                sBuilder.append("<br>");
                count = 0;
            }
        }
        return sBuilder.toString();
    }
}
