package osv.platform;

import com.selroto.Client;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import osv.awt.event.KeyEvent;

/**
 * One tap = a chosen key, with no keyboard.
 *
 * The list comes from {@link Flavor#HOTKEYS}: tokens joined by commas, each
 * "<label>:<key>". The key is either a key code (sent with ctrl held, or
 * plain when suffixed ":plain"), "#chat" to toggle moving the chat box, or
 * anything else, which is queued as a client command.
 */
public final class Hotkeys {
    private Hotkeys() {}

    /** The configured actions, in order. Each is {label, key}. Honours HOTKEYS. */
    public static List<String[]> list() {
        List<String[]> out = new ArrayList<>();
        // For example, "Bank:66,Chat:#chat" gives two entries. A token is dropped if it has no
        // colon, or nothing before or after the first one. An empty HOTKEYS gives an empty list.
        for (String tok : Flavor.HOTKEYS.split(",")) {
            int c = tok.indexOf(':');
            // Only the first colon splits, so "Run:82:plain" keeps "82:plain" as its key.
            if (c > 0 && c < tok.length() - 1)
                out.add(new String[] { tok.substring(0, c).trim(), tok.substring(c + 1).trim() });
        }
        return out;
    }

    /** Fire the action with the given key string ("<code>[:plain]", "#chat" or a command). */
    public static void press(String key) {
        if (key.equals("#chat")) { ChatBox.toggle(); return; }
        boolean plain = key.endsWith(":plain");
        // Strips the 6-character ":plain" suffix, so "82:plain" becomes "82".
        if (plain) key = key.substring(0, key.length() - 6);
        final int code;
        try { code = Integer.parseInt(key); } catch (NumberFormatException ex) {
            // Not a key code: run it as a client command.
            COMMANDS.add(key);
            return;
        }
        if (plain) Input.key(code, KeyEvent.CHAR_UNDEFINED);
        else {
            Input.key(code, KeyEvent.CHAR_UNDEFINED, KeyEvent.CTRL_DOWN_MASK);
            Input.key(KeyEvent.VK_CONTROL, KeyEvent.CHAR_UNDEFINED);
        }
    }

    // Command strings waiting to be handed to the client.
    private static final ConcurrentLinkedQueue<String> COMMANDS =
            new ConcurrentLinkedQueue<>();

    // Drain the client-command queue, handing each to the client.
    static void run() {
        String c;
        while ((c = COMMANDS.poll()) != null) {
            // The client is looked up per command. With no client, the command is dropped rather
            // than kept.
            Client client = Client.instance;
            if (client != null) client.osvCommand(c);
        }
    }
}
