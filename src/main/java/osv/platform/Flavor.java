/*
 * Reads flavor.properties once, at class initialization, and exposes its settings as constants; a
 * missing, unreadable or incomplete file leaves the built-in defaults.
 */
package osv.platform;

import java.io.InputStream;
import java.util.Properties;

/**
 * What this APK's config carries, read once.
 */
public final class Flavor {
    private Flavor() {}

    private static final Properties p = new Properties();
    static {
        try (InputStream in = Res.stream(Flavor.class, "/flavor.properties")) {
            if (in != null) p.load(in);
        } catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * Java runs static initializers in textual order, so these read the properties only after the
     * block above has loaded them.
     */
    public static final String NAME    = p.getProperty("name", "Bloodtide");
    public static final String SERVER  = p.getProperty("server", "bloodtide");
    public static final String CHANNEL = p.getProperty("channel", "beta");
    public static final String HOTKEYS = p.getProperty("hotkeys", "");
    public static final String UPDATE  = p.getProperty("update", "");
}
