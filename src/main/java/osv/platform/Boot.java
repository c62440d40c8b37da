package osv.platform;

import com.selroto.Client;

/** Starts the OSV client. */
public final class Boot {
    private Boot() {}

    /** Builds, wires and starts the client, and returns it. */
    public static Client startClient() {
        Client client = new Client();
        // The callbacks are set before init and start are called.
        client.setPlatformCallbacks(new GameCallbacks());
        client.init();

        client.start();
        return client;
    }
}
