package app.core;

import app.avatar2.DaemonStarter;
import app.config.ConfigReport;
import app.crash.Diagnostics;
import app.film.Picture;
import app.font.FontMetrics;
import app.model4.ContentView;
import app.resource.ResourceManager;
import app.skin.AbstractStyleParser;
import app.translate.ServiceInfo2;
import avatars.Tuple3;
import logging.Logger;

import app.task.ScheduledTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The running application as the screens reach it: the current skin, the log, and the
 * application instance that ConfigReport holds (a ResourceManager, which extends this class).
 */
public abstract class App {

    /** The skin of the running game; the boot sets it once the skin is loaded. */
    public static Object skin;

    /** Runs the tasks handed to schedule, one after the other, off the render thread. */
    public final ExecutorService worker = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "app-worker");
        thread.setDaemon(true);
        return thread;
    });

    /**
     * The app's daemon: its Android context, its receiver class and its alarm interval in ms. Set
     * by {@link #isDaemonSupported()} once the daemon is found; null before.
     */
    public Tuple3 daemon;

    /**
     * Whether this platform runs the app's daemon: the application's checker finds the daemon's
     * receiver class and an interval of 0 or more. When it does, {@link #daemon} holds it.
     */
    public final boolean isDaemonSupported() {
        final ResourceManager manager = (ResourceManager) this;
        if (!manager.isConnected()) {
            return false;
        }
        final DaemonStarter starter = manager.connectivity;
        if (daemon == null) {
            daemon = new Tuple3(starter.context, starter.owner, starter.delay);
        }
        return true;
    }

    /** The application that ConfigReport holds for the calling thread. */
    public static ResourceManager getApp() {
        return ConfigReport.getApp();
    }

    public static Logger logger() {
        return Diagnostics.getLogger();
    }

    public static void logError(String message, Exception error) {
        Diagnostics.logErrorException(message, error);
    }

    public static void logWarning(String message, Exception error) {
        Diagnostics.logWarnException(message, error);
    }

    /**
     * Joins a link and its label into one text: the label, then the link on the next line; the
     * link alone when there is no label.
     */
    public static String join(String link, String label) {
        if (label == null || label.isEmpty()) {
            return link;
        }
        return label + "\n" + link;
    }

    /** Runs the task on the worker thread; tasks run in the order they were scheduled. */
    public final void schedule(Runnable task, Object priority) {
        worker.execute(task);
    }

    /** Runs the task on the worker thread, at the standard priority. */
    public final void schedule(Runnable task) {
        schedule(task, app.async.Priority.STD);
    }

    /** Runs the timed tasks handed to schedule at the times that they ask for. */
    public final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "app-timer");
        thread.setDaemon(true);
        return thread;
    });

    /**
     * Runs a timed task: run gets the ms since the task was scheduled and returns when, on that
     * clock, it runs next; -1 ends it.
     */
    public final void schedule(ScheduledTask task, Object priority) {
        final long start = System.currentTimeMillis();
        timer.execute(new Runnable() {
            @Override
            public void run() {
                long next = task.run(System.currentTimeMillis() - start);
                if (next >= 0) {
                    timer.schedule(this, Math.max(0L, start + next - System.currentTimeMillis()), TimeUnit.MILLISECONDS);
                }
            }
        });
    }

    /** The current time in milliseconds. */
    public final long now() {
        return System.currentTimeMillis();
    }

    public final FontMetrics getTextSizeSmall() {
        return ((AbstractStyleParser) skin).getTextSizeSmall();
    }

    public final FontMetrics getTextSizeNormal() {
        return ((AbstractStyleParser) skin).getTextSizeNormal();
    }

    public abstract ServiceInfo2 getDeviceInfo();

    /** A view that shows the picture, such as a player's avatar in a lobby. */
    public static ContentView createView(Picture picture) {
        return new ContentView(picture);
    }
}
