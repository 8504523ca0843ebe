package app.resource;

import app.core.App;
import com.badlogic.gdx.Gdx;
import app.atlas.ForwardingRegion;
import app.atlas.SoundGroup;
import app.avatar2.DaemonStarter;
import app.backend2.AppFile;
import app.backend2.BaseProvider;
import app.backend2.GoogleSignInProvider;
import app.backend2.SocketConnector;
import app.backend2.TextKey;
import app.account.UserId;
import app.collect.ObjectList;
import app.collect.OrderedStore;
import app.crash.Diagnostics;
import app.crash.LogSink;
import net.address.PortAddress;
import app.error.ConfigError;
import app.ids.ByteCode;
import app.ids.NodeId;
import app.ids.Suid;
import app.info.AppUtils;
import app.input.CompositeKeyboard;
import app.input.Keyboard;
import app.input.Typed;
import app.model.ModelEntry;
import app.model.TaggedValue;
import app.model.Feature;
import app.net2.EndpointBase;
import app.net2.HttpFile;
import app.pixel.Bitmap;
import app.pixel.ByteImage;
import app.pixel.DisplayController;
import app.prefs.Preferences;
import app.scale.ScaleConfig;
import app.scale.ScaleMode;
import app.scale.ScaleSettings;
import app.system.ClipboardHandler;
import app.platform.StoreService;
import app.actions.RatingService;
import app.system.BuildInfo;
import app.system.DeviceInfo;
import app.translate.ServiceInfo2;
import callback.TickTask;
import app.async.Priority;
import app.ui.LoadListener;
import app.async.ResultCallback;
import app.vfs.LocationType;
import app.vfs.Openable;
import app.vfs.VfsDirectory;
import app.vfs.VfsFile;
import app.window.AppWindow;
import audio.volume.AudioCallback;
import audio.volume.VolumeController;
import gl.GlThread;
import logging.Logger;
import media.discovery.CallbackDispatcher;
import net.rallaro.ProxyEndpoint;
import net.dortavo.WebSocketConnection;
import tasks.Ticker;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * Base application class: resolves asset, user and temporary files, keeps registries of
 * typed entries and models, and declares the platform services that subclasses provide.
 */
public abstract class ResourceManager extends App {

  public BuildInfo loader;

  public DeviceInfo config;

  /** The device that the app runs on. */
  public final DeviceInfo getConfig() {
    return config;
  }

  /** The window that the app shows in. */
  public final AppWindow window = new AppWindow();

  /** The thread that owns the GL context, handed to font loading. */
  public final GlThread glThread = new GlThread();

  /** The store's account service; null where the platform has none. */
  public StoreService store;

  /** The store's rating service; null where the platform has none, and no review is asked. */
  public RatingService ratingService;

  /** The platform the app runs on, as {@link #getSensorManager()} tells it. */
  @Override
  public final ServiceInfo2 getDeviceInfo() {
    return getSensorManager();
  }

  public GoogleSignInProvider input;

  public BaseProvider[] meshes;

  public BaseProvider[] batches;

  /** Created lazily by {@link #isConnected()}. */
  public DaemonStarter connectivity;

  public final ObjectList handlers = new ObjectList(4, true);

  /** Cleared when it is removed through {@link #removeTask(SoundGroup)}. */
  public SoundGroup activeTask = null;

  public final ObjectList<SoundGroup> completedTasks = new ObjectList(16, true);

  public final VolumeController volumeController = new VolumeController();

  public final ObjectList observers = new ObjectList(4, true);

  /** Entries grouped by their type; guarded by {@link #lock}. */
  public final OrderedStore typeMap = new OrderedStore(16);

  public CompositeKeyboard sourcePair = null;

  public final Object lock = new Object();

  public final ObjectList callbacks = new ObjectList(4, true);

  public TextKey listener = null;

  public final ObjectList watchers = new ObjectList(4, true);

  /** Models grouped by their type; guarded by {@link #modelLock}. */
  public final OrderedStore modelMap = new OrderedStore(16);

  public final Object modelLock = new Object();

  public final ObjectList hooks = new ObjectList(4, true);

  public final ObjectList subscribers = new ObjectList(4, true);

  public boolean paused = false;

  public final ObjectList receivers = new ObjectList(4, true);

  public final ObjectList consumers = new ObjectList(4, true);

  public final ObjectList listeners = new ObjectList(4, true);

  /** Creation time in milliseconds. */
  public final long startTimeMillis = System.nanoTime() / 1000000L;

  private static final java.util.concurrent.atomic.AtomicLong NEXT_ID = new java.util.concurrent.atomic.AtomicLong();

  /** This app's number, unique in the process (a thread may run its own app, see ConfigReport.setApp). */
  public final long id = NEXT_ID.incrementAndGet();

  public final long getId() {
    return id;
  }

  public abstract void setState(Runnable stateIndex);

  /**
   * Runs the task on the app loop again and again: first at once, then each time the time since
   * its first run reaches what its last run answered, until it answers -1.
   */
  public final void setState(final TickTask task) {
    final long start = System.nanoTime() / 1000000L;
    setState(new Runnable() {
      private long due;

      @Override
      public void run() {
        long elapsed = System.nanoTime() / 1000000L - start;
        if (elapsed >= due) {
          due = task.nextDelay(elapsed);
          if (due < 0L) {
            return;
          }
        }
        setState(this);
      }
    });
  }

  public abstract void releaseResources();

  public abstract void reset();

  public abstract void applyState(Runnable state, Priority source);

  public abstract void applyOptions(ResultCallback options);

  public abstract void setTitle(String frame);

  public abstract void bindSurface(CallbackDispatcher dataSource,
                                   Openable covariant);

  public abstract boolean isDebug();

  public abstract DisplayController getRenderState();

  public abstract void logError(String error);

  public abstract boolean isCached(LocationType loc);

  public abstract void registerFile(LocationType type, LoadListener cb);

  public abstract void putPreference(String text, final WebSocketConnection connection);

  public abstract void processEvents();

  public abstract void flushQueue();

  public abstract void setVisible(boolean visible);

  /** Returns the asset directory {@code core/}. */
  public final VfsFile getCoreAssets() {
    return createResource(LocationType.ASSET, "core/");
  }

  /** Returns the file of that name in the app's local storage. */
  public final VfsFile getLocalFile(String name) {
    return createResource(LocationType.LOCAL, name);
  }

  public abstract HttpFile createFontLoader(String text);

  /**
   * Resolves a user asset.
   *
   * <p>With {@code preferProjectDir} set and a mode defined, the asset is resolved under
   * {@code user_<mode>/}. With {@code preferProjectDir} set but no mode, an internal error is
   * reported and the asset is resolved under {@code user/}, as it always is otherwise.
   *
   * @param assetName the asset path
   * @param preferProjectDir whether to resolve under the current mode's directory
   * @return the resolved asset
   */
  public final VfsFile getUserResource(String assetName, boolean preferProjectDir) {
    // The mode is read once so that the check and the resolve below see the same value.
    String mode = loader.appMode;

    // Validate precondition
    if (preferProjectDir && mode == null) {
      // Only a report is made here; execution continues and falls through to the plain user
      // directory.
      Diagnostics.logSevere(
        "Internal Error.",
        new ConfigError(
          "\"special\" cannot be true if no mode is set (a.k.a. mode is null) for \""
            + assetName + "\".",
          null
        )
      );
    }

    // Resolve under the mode's user directory
    if (preferProjectDir && mode != null) {
      // For example, mode "demo" and asset "a.png" resolve to "user_demo/a.png".
      return createResource(LocationType.ASSET, "user_" + mode + "/" + assetName);
    }

    // Default: resolve under user directory
    return createResource(LocationType.ASSET, "user/" + assetName);
  }

  /**
   * Returns a temporary file named after this instance's hash code.
   *
   * @param ext the extension; {@code null} yields a trailing {@code "/"}, a non-empty
   *        extension without a leading dot gets one
   */
  public final VfsFile getTempResource(String ext) {
    // A null extension yields "/", an empty one stays empty, and a missing leading dot is added:
    // "png" becomes ".png", ".png" is kept as is.
    final String extension = (ext == null) ? String.valueOf('/') : (ext.length() == 0) ? "" : (ext.charAt(0) != '.') ? ("." + ext) : ext;

    ByteCode type = Suid.DEFAULT_TYPE;
    // Step the hash off the MIN and MAX ids, reusing those instances when it matches them
    int id = hashCode() & 0xffffff;
    NodeId idPiece = NodeId.MIN;
    int minValue = idPiece.value;
    // An id equal to the MIN value is moved up by one and an id equal to the MAX value down by
    // one, so the generated name never uses either boundary id.
    if (id == minValue) {
      id++;
    } else if (id == NodeId.MAX.value) {
      id--;
    }
    // The MIN instance is kept only when the stepped id still equals its value; otherwise the MAX
    // instance is reused if it matches, or a new NodeId is built.
    if (id != minValue) {
      idPiece = NodeId.MAX;
      if (id != idPiece.value) {
        idPiece = new NodeId(id);
      }
    }

    // The name depends only on the hash code and the extension, so repeated calls on the same
    // instance return the same temporary path.
    return createResource(LocationType.STORE_TEMP, Suid.generate(type, idPiece) + extension);
  }

  /**
   * Add an entry to this type map.
   */
  public final void addEntry(Typed entry) {
    // The lookup and the insert of a new list must happen under one lock; otherwise two threads
    // could each create a list for the same type, and one list's entries would be lost.
    synchronized (lock) {
      // get or create list for this type
      ObjectList list = (ObjectList) typeMap.order.get(entry.getType());
      // The first entry of a type creates its list, so every list in the map holds at least one
      // entry at creation.
      if (list == null) {
        list = new ObjectList(8, true);
        typeMap.put(entry.getType(), list);
      }
      // append to list
      list.add(entry);
    }
  }

  /**
   * Creates the checker on first use and starts it.
   *
   * @return the checker's result, or {@code false} if no checker is available
   */
  public final boolean isConnected() {
    // A null result from the factory is not cached, so the factory is called again on every later
    // call until it returns a checker.
    if (connectivity == null) {
      connectivity = createConnectivityChecker();
    }
    return connectivity != null
        ? connectivity.startDaemon()
        : false;
  }

  public abstract DaemonStarter createConnectivityChecker();

  public abstract boolean isAvailable(LocationType type);

  /**
   * Removes the group from the list, clears it if it is the active one, then discards it.
   */
  public final void removeTask(SoundGroup event) {
    // Removal happens before the active check, so the group is no longer in the list when
    // discardTask runs.
    completedTasks.remove(event, false);
    if (event == activeTask) {
      activeTask = null;
    }
    discardTask(event);
  }

  public abstract void discardTask(SoundGroup group);

  public void setListener(TextKey listener) {
    this.listener = listener;
  }

  /**
   * Returns the keyboard pair, built on first use from the first keyboard that is not
   * onscreen and the first onscreen one.
   */
  public final CompositeKeyboard getSourcePair() {
    // The pair is built once and cached; keyboards added later are not reflected until sourcePair
    // is set back to null.
    if (sourcePair == null) {
      // Stays null when no keyboard list exists or every keyboard is onscreen; the pair then holds
      // a null hardware side.
      Keyboard hardware = null;
      synchronized (lock) {
        ObjectList list = (ObjectList) typeMap.order.get(Keyboard.TYPE);
        if (list != null) {
          // get the first non-onscreen keyboard
          for (int i = 0; i < list.size; i++) {
            Keyboard it = (Keyboard) list.get(i);
            if (!it.isOnscreen()) {
              hardware = it;
              break;
            }
          }
        }
      }
      // Called outside the synchronized block; it takes the lock itself, so the two lookups are
      // not one atomic step.
      Keyboard onscreen = findActiveSource();
      sourcePair = new CompositeKeyboard(hardware, onscreen);
    }
    return sourcePair;
  }

  /** Returns the first onscreen keyboard, or {@code null} if there is none. */
  public final Keyboard findActiveSource() {
    synchronized (lock) {
      ObjectList list = (ObjectList) typeMap.order.get(Keyboard.TYPE);
      if (list == null) return null;
      for (int i = 0; i < list.size; i++) {
        Keyboard it = (Keyboard) list.get(i);
        if (it.isOnscreen()) {
          return it;
        }
      }
    }
    return null;
  }

  /**
   * Find the first model matching the given type.
   */
  public final ModelEntry findFirstModel(Feature type) {
    synchronized (modelLock) {
      ObjectList list = (ObjectList) modelMap.order.get(type);
      if (list != null) {
        // An empty list gives null, the same as a type that was never registered.
        return list.size > 0 ? (ModelEntry) list.get(0) : null;
      }
    }
    return null;
  }

  /**
   * Find the first entry matching the given type.
   */
  public final Typed findFirstEntry(TaggedValue type) {
    synchronized (lock) {
      ObjectList list = (ObjectList) typeMap.order.get(type);
      if (list != null) {
        return list.size > 0 ? (Typed) list.get(0) : null;
      }
    }
    return null;
  }

  /** Same as {@link #findFirstEntry(TaggedValue)}, holding the entry lock. */
  public final Typed findEntry(TaggedValue type) {
    synchronized (lock) {
      // The lock is reentrant, so taking it again inside findFirstEntry does not block.
      return findFirstEntry(type);
    }
  }

  public abstract double getTimeScale();

  public abstract long getNanoTime();

  public abstract long getUptime();

  public abstract AppUtils getInputQueue();

  public abstract Bitmap decodeImage(byte[] buffer);

  public abstract void clearBuffers();

  public abstract void setDeadline(long deadline);

  public abstract void swapBuffers();

  public abstract ForwardingRegion createBuffer(int key, int phase, ScaleMode version);

  public abstract ScaleSettings createPipeline(ByteImage stream,
                                               ScaleMode start, boolean end);

  public abstract long getMonotonicMicros();

  public abstract long getMonotonicMillis();

  public abstract SoundGroup openStream(String name, int key, int length);

  public abstract ScaleConfig createTextureDecoder(Bitmap bits, ScaleMode base,
                                                   SoundGroup reason, boolean mapper);

  public abstract ScaleConfig createByteTextureDecoder(byte[] data, ScaleMode base,
                                                       SoundGroup reason,
                                                       boolean resizable);

  public abstract void submitBatch(CallbackDispatcher ndx, VfsDirectory mappers,
                                   ScaleMode base, SoundGroup path, boolean backdrop);

  public abstract void loadMesh(AudioCallback cb,
                                Openable entity, TextKey key);

  public abstract void loadSkeleton(AudioCallback cb,
                                    Openable entity, TextKey key);

  public abstract SocketConnector createSocket(PortAddress endpoint, String text);

  public abstract EndpointBase createHandle(PortAddress endpoint);

  public abstract boolean isRunning();

  /**
   * Whether the calling thread may use the renderer; elsewhere, work that needs it is handed on
   * through {@link #setState(Runnable)}.
   */
  public abstract boolean isReady();

  /** Ends the application, as after a crash report. */
  public abstract void exit();

  /** Opens a web or "mailto:" link in the platform's browser or mail handler. */
  public void openUrl(String url) {
    Gdx.net.openURI(url);
  }

  public abstract long getFileSize(LocationType type);

  public abstract String getVersion();

  public abstract String getPlatformName();

  public abstract String getDeviceId();

  public abstract String getUserAgent();

  public abstract String getBuildInfo();

  public abstract void logMessage(String text);

  public abstract void logInfo(String text);

  public abstract void showDialog(int x, int y, String text, String text1);

  public abstract boolean isActive();

  public abstract long getFrameCount();

  public abstract void pause();

  public abstract Logger getAudio();

  public abstract long getFileTime(LocationType type);

  public abstract ServiceInfo2 getSensorManager();

  public abstract void setInputHandler(final ProxyEndpoint callback);

  public abstract AppFile createResource(LocationType locationType,
                                         String filenameTemplate);

  public abstract LogSink getLogger();

  /** The platform's service info, as {@link #getSensorManager()} tells it. */
  public final ServiceInfo2 getServiceInfo() {
    return getSensorManager();
  }

  /** Same as {@link #getServiceInfo()}. */
  public final ServiceInfo2 getPlatformInfo() {
    return getSensorManager();
  }

  /** The current time in milliseconds, as {@link #getUptime()} tells it. */
  public final long currentTime() {
    return getUptime();
  }

  /** Same as {@link #currentTime()}. */
  public final long getTime() {
    return getUptime();
  }

  /** Microseconds on the platform's monotonic clock, for measuring round trips. */
  public final long monotonicTime() {
    return getNanoTime() / 1000L;
  }

  /** Lets the display catch up during long work: it refreshes where the platform has one. */
  public final void refresh() {
    DisplayController display = getRenderState();
    if (display != null) {
      display.refresh();
    }
  }

  /** The app's scale: the display's density rounded to a whole factor, 1 at the least. */
  public final int getScale() {
    return Gdx.graphics != null ? Math.max(1, Math.round(Gdx.graphics.getDensity())) : 1;
  }

  /**
   * The address of the path on the app's web host ({@link BuildInfo#host}), over https when
   * {@code secure} is set, else over http.
   */
  public final String buildUrl(String path, boolean secure) {
    return (secure ? "https://" : "http://") + loader.host + "/" + path;
  }

  /** Sleeps the calling thread; an interrupt ends the sleep early and is kept on the thread. */
  public final void sleep(long millis) {
    try {
      Thread.sleep(millis);
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
  }

  /** The system clipboard; created on first use. */
  public ClipboardHandler clipboard = null;

  public final ClipboardHandler getClipboard() {
    if (clipboard == null) {
      clipboard = new ClipboardHandler(1);
    }
    return clipboard;
  }

  /** The audio output devices that the platform offers ({@link TextKey}); the settings pick one. */
  public final ObjectList speakers = new ObjectList(4, true);

  /** The monitors that the platform offers (DisplayInfo), as the config report lists them. */
  public final ObjectList<display.DisplayInfo> queuedTasks = new ObjectList(4, true);

  /** The audio recording devices that the platform offers, as the config report counts them. */
  public final ObjectList decodeQueue = new ObjectList(4, true);

  /** The payment services (cashiers) that the platform offers, as the config report counts them. */
  public final ObjectList failed = new ObjectList(4, true);

  /** The payment gateways that the platform offers, as the config report counts them. */
  public final ObjectList loaded = new ObjectList(4, true);

  /**
   * This machine's network addresses ({@link InetAddress}) that others on the local network reach
   * it under; loopback alone when there is no other.
   */
  public final ObjectList addresses = detectAddresses();

  /** Lists the IPv4 addresses of the network interfaces that are up, leaving out loopback. */
  public static ObjectList detectAddresses() {
    ObjectList found = new ObjectList(4, true);
    try {
      for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
        if (!nif.isUp() || nif.isLoopback()) {
          continue;
        }
        for (InetAddress address : Collections.list(nif.getInetAddresses())) {
          if (address instanceof Inet4Address) {
            found.add(address);
          }
        }
      }
    } catch (SocketException e) {
      // The interfaces can't be listed: only loopback is offered below.
    }
    if (found.size == 0) {
      found.add(InetAddress.getLoopbackAddress());
    }
    return found;
  }

  /** The tickers that the app's loop runs, each with the time of its next tick; guarded by itself. */
  public final ObjectList tickers = new ObjectList(4, true);

  public final ObjectList tickTimes = new ObjectList(4, true);

  /** When each ticker was posted: its clock, the time so far that its ticks get, starts there. */
  public final ObjectList tickStarts = new ObjectList(4, true);

  /** Runs the ticker from the app's loop, first on the next frame. */
  public final void post(Ticker ticker) {
    synchronized (tickers) {
      tickers.add(ticker);
      tickTimes.add(Long.valueOf(0L));
      tickStarts.add(Long.valueOf(getUptime()));
    }
  }

  /** Runs the task once from the app's loop, on the next frame. */
  public final void post(final Runnable task) {
    post(time -> {
      task.run();
      return -1L;
    });
  }

  /**
   * Runs each ticker whose time has come, handing it the time in milliseconds since it was
   * posted; a ticker that returns a negative time is dropped. The loop calls this once a frame.
   */
  public final void runTickers() {
    long now = getUptime();
    synchronized (tickers) {
      for (int i = 0; i < tickers.size; i++) {
        long time = now - ((Long) tickStarts.get(i)).longValue();
        if (((Long) tickTimes.get(i)).longValue() > time) {
          continue;
        }
        long next = ((Ticker) tickers.get(i)).tick(time);
        if (next < 0) {
          tickers.removeIndex(i);
          tickTimes.removeIndex(i);
          tickStarts.removeIndex(i);
          i--;
        } else {
          tickTimes.set(i, Long.valueOf(next));
        }
      }
    }
  }

  /** Switches of this installation; all are off unless the launcher sets them. */
  public static final class Options {
    /** Root access is configured here, whatever the logged-in account's mode. */
    public boolean adminMode;
    /** The developer's menu items are enabled. */
    public boolean enabled;
    /** Atlas pages are uploaded straight to their texture instead of being drawn into it. */
    public boolean directTextureUpload;
    /** Chat is not held back for accounts without root access. */
    public boolean unrestricted;
  }

  public final Options options = new Options();

  /** Whether this installation may use the administrators' tools, as {@link Options#adminMode} tells it. */
  public final boolean isPrivileged() {
    return options.adminMode;
  }

  /** The tasks that the game's view runs while it shows; guarded by itself. */
  public final ObjectList ready = new ObjectList(4, true);

  /** The tasks that the HUD runs while it shows; changed from the render thread only. */
  public final ObjectList pendingLoads = new ObjectList(4, true);

  /** Set while an inventory is being loaded. */
  public volatile boolean busy;

  /** The state that the app runs (see setState); null until the first one starts. */
  public Runnable state;

  /** The overlay that the app shows over the game; award popups wait while one is up. */
  public Object activeOverlay;

  /** Where the device's own locale comes from; null where the platform gives none. */
  public Object localeProvider;

  /** The player's preferences. */
  public final Preferences preferences = new Preferences();

  public final Preferences getPreferences() {
    return preferences;
  }

  /** The signed-in user; null while nobody is signed in. */
  public UserId user;

  /** The app's installed content; the screens that list it read it again after packs change. */
  public final Content content = new Content();

  public final Content getContent() {
    return content;
  }

  /** The controller of the loaded bundles; reset after a bundle failed to load. */
  public final Controller controller = new Controller();

  public final Controller getController() {
    return controller;
  }

  /** The app's settings as its screens show them; refreshed once a map upload ended. */
  public final Settings settings = new Settings();

  public final Settings getSettings() {
    return settings;
  }

  /** The editor's workspace; refreshed once a batch of projects was uploaded. */
  public final Workspace workspace = new Workspace();

  public final Workspace getWorkspace() {
    return workspace;
  }

  /** The time that the app's services (the shop) get to start up, in milliseconds. */
  public long serviceTimeout = 30000L;

  /** The time that the app's services (the shop) get to start up, in milliseconds. */
  public final long timeoutMillis() {
    return serviceTimeout;
  }

  /**
   * Applies the key that the launcher was started with: it joins the program's arguments (a
   * device has none of its own), where the config report and their other readers see it. A null
   * key adds nothing.
   */
  public final void applyStartupKey(String key) {
    if (key == null) {
      return;
    }
    ServiceInfo2 info = getSensorManager();
    String[] arguments = info.arguments != null ? info.arguments : new String[0];
    String[] joined = new String[arguments.length + 1];
    System.arraycopy(arguments, 0, joined, 0, arguments.length);
    joined[arguments.length] = key;
    info.arguments = joined;
  }

  /** Set once the extra assets that the start loaded (four bitmaps) are applied. */
  public volatile boolean assetsApplied;

  /** Applies the extra assets that the start loaded; the platform uses them from then on. */
  public final void applyAssets() {
    assetsApplied = true;
  }

  /** When the user last pressed a button, as {@link #getUptime()} tells it; 0 before any press. */
  public volatile long lastPressTime;

  /** Tells the app that the user pressed a button: the time of the press is kept. */
  public final void notifyPress() {
    lastPressTime = getUptime();
  }

  /** The most memory in use that a {@link #profile()} sample found, in bytes. */
  public volatile long peakMemory;

  /** Takes a profile sample of the memory in use, kept when it is the most so far. */
  public final void profile() {
    long used = getServiceInfo().getUsedMemory();
    if (used > peakMemory) {
      peakMemory = used;
    }
  }

  /** The root of each storage location that the app's files resolve under, in LocationType order. */
  public final VfsFile[] paths() {
    VfsFile[] roots = new VfsFile[LocationType.VALUES.length];
    for (int i = 0; i < roots.length; i++) {
      roots[i] = createResource(LocationType.VALUES[i], "");
    }
    return roots;
  }
}
