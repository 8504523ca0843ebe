package app.platform;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;

import app.avatar2.DaemonStarter;
import app.collect.ObjectList;
import app.pixel.Bitmap;
import app.scale.ScaleMode;
import app.concurrent.ExecutorType;
import app.concurrent.ThreadPool;
import app.config.ConfigReport;
import app.translate.ServiceInfo2;
import app.system.Market;
import app.network.NetworkService;
import app.async.Priority;
import app.theme.Theme;
import app.ui.state.MessageType;
import app.vfs.LocationType;
import app.vfs.VfsFile;
import app.atlas.SoundGroup;
import app.core.AppContext;
import restrictions.RestrictionInfo;
import app.skin.Skin;

/**
 * The running platform's services: clock, main-thread posting, background executors, the display
 * and the services registered by key. One instance runs the program: the app's own platform once
 * it is made, else a plain one that get() makes on first use.
 */
public class Platform {

    /** Apple's platform: the shop leaves out the promo code there. */
    public static final app.system.Platform APPLE = app.system.Platform.IOS;

    /** The running instance, also read directly. */
    public static Platform instance;

    /** Screen diagonal, in inches, from which a display counts as large (tablets and up). */
    private static final float LARGE_INCHES = 6.5f;

    /** Services by key, shared by everything that looks one up. */
    public static final Map<Object, Object> SERVICES = new ConcurrentHashMap<Object, Object>();

    private final Map<Object, ExecutorService> executors = new HashMap<Object, ExecutorService>();
    private final Display display = new Display();
    private volatile Thread mainThread;
    /** The loop whose thread is (or is being) learnt. */
    private volatile Application learntFor;

    /** Platform facts, null until the start sets them. */
    public ServiceInfo2 info;
    /** The device the app runs on. */
    public final Device device = new Device();
    /** Settings of the running build. */
    public final Settings settings = new Settings();
    /** The texture atlases made so far, the default one among them once it exists. */
    public final ObjectList atlases = new ObjectList(4, true);
    /** The atlas that GUI images go to unless they name another; null until it is made. */
    public SoundGroup defaultAtlas;
    /** Starts the background daemon on mobile platforms; null elsewhere. */
    public DaemonStarter daemon;
    /** The store for downloadable content, null when there is none. */
    public NetworkService dlcStore;
    /** The player's session with the store, with the inventory; null until one is opened. */
    public PlatformSession session;
    public AppContext context;
    public Skin skin;
    /** The message queues that the main loop drains, one a channel; none until the app adds them. */
    public app.queue.MessageQueue[] queues = new app.queue.MessageQueue[0];

    /**
     * The platform made last is the running one (the app's GdxApplication is a Platform).
     */
    protected Platform() {
        synchronized (Platform.class) {
            instance = this;
        }
        learnMainThread();
    }

    /**
     * The main thread is the one running libGDX's loop: it is learnt from a posted task, again
     * for the loop of a new start.
     */
    private void learnMainThread() {
        final Application app = Gdx.app;
        if (app != null && app != learntFor) {
            learntFor = app;
            mainThread = null;
            app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    mainThread = Thread.currentThread();
                }
            });
        }
    }

    /** The running platform; a plain one is made when the app has made none. */
    public static synchronized Platform get() {
        if (instance == null) {
            new Platform();
        }
        return instance;
    }

    public static Platform getInstance() {
        return get();
    }

    public static Display display() {
        return get().getDisplay();
    }

    /**
     * Shows a message to the user; here it goes to the app's log with its type and title (Android's
     * log where the app is not up).
     */
    public static void showMessage(final MessageType type, final String title, final String message) {
        if (Gdx.app != null) {
            Gdx.app.log(String.valueOf(type), title + ": " + message);
        } else {
            android.util.Log.i(String.valueOf(type), title + ": " + message);
        }
    }

    /** Wall-clock time in milliseconds. */
    public long now() {
        return System.currentTimeMillis();
    }

    /** Same clock as now(). */
    public long time() {
        return now();
    }

    /** A phone or tablet: as the app's own platform tells (the launcher may run it in another backend). */
    public boolean isMobile() {
        if (ConfigReport.getApp() instanceof app.android.GdxApplication) {
            return ((app.android.GdxApplication) ConfigReport.getApp()).isMobile();
        }
        if (Gdx.app == null) {
            return false;
        }
        final Application.ApplicationType type = Gdx.app.getType();
        return type == Application.ApplicationType.Android || type == Application.ApplicationType.iOS;
    }

    /** True where a hardware keyboard is attached, so keys such as Control can be held. */
    public boolean isKeyboardAvailable() {
        return Gdx.input != null && Gdx.input.isPeripheralAvailable(Input.Peripheral.HardwareKeyboard);
    }

    /** True where the app runs as an installed program rather than in a browser. */
    public boolean isNative() {
        return Gdx.app != null && Gdx.app.getType() != Application.ApplicationType.WebGL;
    }

    public boolean isMainThread() {
        learnMainThread();
        return Thread.currentThread() == mainThread;
    }

    /** The main thread is known once the loop has run a posted task. */
    public boolean hasMainThread() {
        learnMainThread();
        return mainThread != null;
    }

    /** Runs the task on the main thread, at once when already there. */
    public void runOnMainThread(final Runnable task) {
        if (isMainThread()) {
            task.run();
        } else {
            post(task);
        }
    }

    /** Queues the task for the main thread's next frame. */
    public void post(final Runnable task) {
        learnMainThread();
        if (Gdx.app != null) {
            Gdx.app.postRunnable(task);
        } else {
            task.run();
        }
    }

    public void runLater(final Runnable task) {
        post(task);
    }

    /** Hands the ticker to the running app's loop, which ticks it until it returns a negative time. */
    public void runLater(final tasks.Ticker ticker) {
        ConfigReport.getApp().post(ticker);
    }

    public void schedule(final Runnable task) {
        post(task);
    }

    public void runOnMain(final Runnable task) {
        runOnMainThread(task);
    }

    /** Runs the task in the background, one worker thread per executor type. */
    public void execute(final Runnable task, final ExecutorType executor) {
        executeOn(task, executor);
    }

    /** Runs the task in the background, one worker thread per pool. */
    public void execute(final Runnable task, final ThreadPool pool) {
        executeOn(task, pool);
    }

    /** Runs the task in the background, one worker thread per priority. */
    public void execute(final Runnable task, final Priority priority) {
        executeOn(task, priority);
    }

    private void executeOn(final Runnable task, final Object key) {
        ExecutorService service;
        synchronized (executors) {
            service = executors.get(key);
            if (service == null) {
                service = Executors.newSingleThreadExecutor();
                executors.put(key, service);
            }
        }
        service.execute(task);
    }

    public Object service(final Object key) {
        return SERVICES.get(key);
    }

    /** Storage of that type can be had here; the store locations need local storage. */
    public boolean hasLocation(final LocationType type) {
        if (type == LocationType.LOCAL || type == LocationType.ASSET) {
            return true;
        }
        return Gdx.files != null && Gdx.files.isLocalStorageAvailable();
    }

    /** The file at the path in storage of that type. */
    public VfsFile resolve(final LocationType type, final String path) {
        return ConfigReport.getApp().createResource(type, path);
    }

    /**
     * The file at the path on the device's own storage (a mod folder, say): in the app's local
     * storage when local, else in the external storage.
     */
    public app.storage.StoredFile resolve(final String path, final boolean local) {
        return new app.storage.StoredFile(local ? Gdx.files.local(path) : Gdx.files.external(path));
    }

    /** The address that this platform reaches the URL under: the program reaches it directly, as given. */
    public String resolveUrl(final String url) {
        return url;
    }

    /** A snapshot of the game now shown, as its client takes it; null while no game is shown. */
    public app.snapshot.Snapshot snapshot() {
        final Object game = app.crash.Diagnostics.currentGame;
        return game instanceof app.client.GameClient ? ((app.client.GameClient) game).snapshot() : null;
    }

    public ServiceInfo2 getInfo() {
        return info;
    }

    /** Makes the theme the current one that screens and editors read. */
    public void applyTheme(final Theme theme) {
        // the skin that widgets are styled with from now on
        app.gui.Gui.setSkin(theme);
    }

    public AppContext getContext() {
        return context;
    }

    public Skin getSkin() {
        return skin;
    }

    public Display getDisplay() {
        return display;
    }

    /** A new, empty atlas of the given size in pixels. */
    public SoundGroup createAtlas(final String name, final int width, final int height) {
        return new SoundGroup(name, width, height);
    }

    /** A new, blank bitmap of the given size; its pixels are plain memory, so no scale mode applies to them. */
    public Bitmap createBitmap(final int width, final int height, final ScaleMode mode) {
        return Bitmap.create(width, height);
    }

    /**
     * The device the app runs on: the store of its vendor, unknown (null) until the start tells it.
     */
    public static final class Device {
        public Market vendor;
    }

    /**
     * Settings of the running build: the market it is sold through and the restrictions it runs
     * under; null until the start sets them.
     */
    public static final class Settings {
        public app.system.Market market;
        public RestrictionInfo restrictions;
    }

    /**
     * The screen the game draws on.
     */
    public static final class Display {

        /** A screen of tablet size or more. */
        public boolean isLarge() {
            if (Gdx.graphics == null) {
                return false;
            }
            final float ppiX = Gdx.graphics.getPpiX();
            final float ppiY = Gdx.graphics.getPpiY();
            if (ppiX <= 0f || ppiY <= 0f) {
                return false;
            }
            final float w = Gdx.graphics.getWidth() / ppiX;
            final float h = Gdx.graphics.getHeight() / ppiY;
            return Math.sqrt(w * w + h * h) >= LARGE_INCHES;
        }

        /** Full screen in the given mode (a listed display mode), or windowed at the current size when it is null. */
        public void setFullscreen(final display.Resolution mode) {
            if (Gdx.graphics == null) {
                return;
            }
            if (mode != null) {
                Gdx.graphics.setFullscreenMode(((app.backend2.DisplayModeItem) mode).mode);
            } else {
                Gdx.graphics.setWindowedMode(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
            }
        }
    }
}
