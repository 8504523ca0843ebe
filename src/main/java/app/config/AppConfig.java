package app.config;

import net.rallaro.HostPort;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The configuration of the running client: the game server it talks to, whether it may save
 * downloads, and the executor that runs its background tasks.
 */
public final class AppConfig {
    /** The port of the game server when no other is given. */
    public static final int DEFAULT_PORT = 2300;

    private static AppConfig instance;

    /** The game server; set with the system properties app.server.host and app.server.port. */
    public final HostPort server;
    /** False on platforms without a place for the user's downloads. */
    public final boolean downloads;
    public final ExecutorService executor;

    public AppConfig(HostPort server, boolean downloads) {
        this.server = server;
        this.downloads = downloads;
        this.executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "app-config");
            thread.setDaemon(true);
            return thread;
        });
    }

    /**
     * The configuration of this client, made from the system properties on first use, and made
     * again when they have changed since (a client started later in the same process).
     */
    public static synchronized AppConfig instance() {
        String host = System.getProperty("app.server.host", "localhost");
        int port = Integer.getInteger("app.server.port", DEFAULT_PORT);
        if (instance == null || !instance.server.host.equals(host) || instance.server.port != port) {
            instance = new AppConfig(new HostPort(host, port), true);
        }
        return instance;
    }

    /**
     * The build's stage: the game server as host:port, which the rota of the game's services is
     * built for (TaskHolder.forStage), so that every service is asked there.
     */
    public final String stage() {
        return server.host + ":" + server.port;
    }

    public final boolean canDownload() {
        return downloads;
    }

    /** Runs the task in the background. */
    public final void execute(Runnable task) {
        executor.execute(task);
    }
}
