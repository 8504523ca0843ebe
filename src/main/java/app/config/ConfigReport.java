/*
 * Keeps process-wide access to a ResourceManager, either one global instance or per-thread
 * instances kept in a map keyed by Thread, and builds multi-line diagnostic text reports from it.
 * setApp installs or clears an instance under the shared lock, and getApp prefers the calling
 * thread's entry and falls back to the global one; every other method reaches the manager through
 * getApp. The load helpers each bind the caller's ProgressCallback to a new Holder through a
 * CallbackDispatcher, hand that to the manager and return the Holder. The report methods each
 * start with a heading line and add indented lines, printing "N/A", "n/a" or "<unknown>" where
 * data is absent.
 */
package app.config;

import app.asset.Holder;
import app.asset.ProgressCallback;
import app.atlas.AtlasStats;
import app.atlas.ManagedRegion;
import app.atlas.PackedAtlas;
import app.atlas.SoundGroup;
import java.net.InetAddress;
import app.backend2.DisplayScaler;
import app.backend2.MonitorDisplay;
import app.backend2.TextKey;
import app.collect.ByteBuffer2;
import app.collect.ObjectList;
import app.collect.OrderedStore;
import app.collect.TextBuilder;
import app.feature.Mp4BuilderFeature;
import app.format.ByteUnit;
import app.format.PercentFormat;
import app.format.SizeFormat;
import app.math.MathUtil;
import media.discovery.CallbackDispatcher;
import app.model.ModelEntry;
import app.model.TaggedValue;
import app.net2.AbstractFileHandle;
import app.pixel.Bitmap;
import app.pixel.DisplayController;
import app.resource.ResourceManager;
import app.scale.ScaleConfig;
import app.scale.ScaleMode;
import app.shortcuts.ShortcutRegistry;
import app.system.BuildInfo;
import app.system.Platform;
import app.time.DateFormat;
import app.time.DateTime;
import app.util.ArrayUtils;
import app.vfs.LocationType;
import app.vfs.VfsDirectory;
import app.vfs.VfsFile;
import audio.volume.AudioCallback;
import display.DisplayInfo;
import locale.AppLocale;
import callback.TickTask;

/**
 * Declared abstract and made only of static members, so it serves as a static access point rather
 * than as an object.
 */
public abstract class ConfigReport {

    /**
     * Global fallback instance, written by setApp only while holding lock; getApp reads it first
     * without the lock and re-reads it under the lock only when it sees null.
     */
    public static ResourceManager app;        // let's start out with null
    /**
     * Guards writes to app, every change to the threads map and each lookup in that map.
     */
    public static final Object lock = new Object();

    /**
     * A non-null manager with threadLocal true is registered for the calling thread only, creating
     * the map on first use; with threadLocal false it replaces the global instance. Passing null
     * removes the calling thread's entry if it has one, and otherwise clears the global instance,
     * so a thread without its own entry that passes null affects every thread.
     */
    public static void setApp(ResourceManager application, boolean threadLocal) {
        if (application != null) {
            if (threadLocal) {

                Thread thread = Thread.currentThread();
                synchronized (lock) {
                    if (threads == null) {
                        // Created lazily so getApp can skip the locked map lookup while no thread
                        // has registered its own instance.
                        threads = new ByteBuffer2(64);
                    }
                    // Registering again from the same thread replaces that thread's earlier entry
                    // rather than adding a second one.
                    threads.put(thread, application);
                }

            }
            else {
                synchronized (lock) {
                    app = application;
                }
            }
        }
        else {

            Thread thread = Thread.currentThread();
            synchronized(lock) {

                if (threads != null && threads.containsKey(thread)) {

                    threads.remove(thread);
                    // Dropping the map once its last entry is gone puts getApp back on its
                    // lock-free path for the common global case.
                    if (threads.size == 0) {
                        threads = null;
                    }

                }
                else {
                    // Java monitors are reentrant, so taking lock again here while it is already
                    // held does not block.
                    synchronized(lock) {
                        app = null;
                    }
                }
            }
        }
    }

    /**
     * Maps each registered Thread to its own manager; null whenever no thread has a thread-local
     * registration.
     */
    public static ByteBuffer2<ResourceManager> threads;
    /**
     * Reads threads once into a local so a concurrent setApp nulling the field cannot cause a null
     * dereference between the check and the lookup. With no map the global instance is returned;
     * with a map the calling thread's entry wins, and a thread with no entry gets the global
     * instance, which may be null if none is set.
     */
    public static ResourceManager getApp() {
        ByteBuffer2<ResourceManager> _threads = threads;
        if (_threads == null) {
            ResourceManager _application = app;      // save in local variable
            if (_application == null) {
                // A null seen outside the lock is checked again inside it, so a value published
                // under the lock by another thread is picked up.
                synchronized (lock) {
                    // one more double lock checking
                    _application = app;      // save in local variable
                }
            }
            return _application;
        }

        // check thread-local first, falling back to the global instance
        ResourceManager application;
        // The lookup is locked because setApp changes the map under the same lock.
        synchronized (lock) {
            application = _threads.get(Thread.currentThread());
        }
        if (application == null) {
            ResourceManager _application = app;      // save in local variable
            if (_application == null) {
                synchronized (lock) {
                    // one more double lock checking
                    _application = app;      // save in local variable
                }
            }
            application = _application;
        }
        return application;
    }

    /**
     * Compares by identity the global instance with what getApp returns for the calling thread.
     * With global A and the thread registered to B it answers true; with no entry for the thread
     * getApp falls back to A and it answers false.
     */
    public static boolean isAppChanged() {
        ResourceManager _application = app;      // save in local variable
        if (_application == null) {
            synchronized (lock) {
                // one more double lock checking
                _application = app;      // save in local variable
            }
        }
        return (getApp() != _application);
    }

    public static void dispatch(Runnable action) {
        // Hands the action to whichever manager applies to the calling thread, so the same call
        // can reach different managers on different threads.
        getApp().setState(action);    // go!
    }

    /** Polls the task on the app loop until it answers -1 (see ResourceManager.setState(TickTask)). */
    public static void dispatch(TickTask task) {
        getApp().setState(task);
    }

    /**
     * Uses the default scale mode and the manager's current activeTask as the atlas settings for
     * the batch; the caller sees progress through listener and the result through the returned
     * Holder.
     */
    public static Holder loadAsyncWithDefaults(ProgressCallback listener,
                                               VfsDirectory path) {
        ScaleMode defaultScale = ScaleConfig.DEFAULT_MODE;
        SoundGroup defaultAtlas = getApp().activeTask;

        // create the asset holder
        Holder bundle = new Holder(null);
        CallbackDispatcher assetListener = new CallbackDispatcher(listener, bundle, 16);

        getApp().submitBatch(assetListener, path, defaultScale,
                defaultAtlas, true);

        return bundle;
    }

    public static Holder loadAsyncWithPath(ProgressCallback listener,
                                            VfsFile path) {
        // Same as loadAsyncWithPolicy, with the manager's own listener field supplied as the load
        // policy.
        return loadAsyncWithPolicy(listener, path,
                getApp().listener);
    }

    public static Holder loadAsyncWithPolicy(ProgressCallback listener,
                                          VfsDirectory path,
                                          TextKey loadPolicy) {
        // create the asset holder
        Holder bundle = new Holder(null);
        CallbackDispatcher assetListener = new CallbackDispatcher(listener, bundle, 16);

        // start async loader
        AudioCallback audioListener = new AudioCallback(getApp().volumeController, assetListener, 0);
        getApp().loadSkeleton(audioListener, path, loadPolicy);

        return bundle;
    }

    public static Holder loadAsync(ProgressCallback listener,
                                   VfsDirectory path) {

        // create the asset holder
        Holder bundle = new Holder(null);
        CallbackDispatcher assetListener = new CallbackDispatcher(listener, bundle, 16);

        // Unlike the other loaders, no scale, atlas or policy is passed; only the dispatcher and
        // the path go to the manager.
        getApp().bindSurface(assetListener, path);

        return bundle;
    }

    public static Bitmap loadBytes(byte[] data) {
        return getApp().decodeImage(data);
    }

    public static VfsFile getPath(String contentId) {
        // The false flag selects the normal mode resource; controlConfiguration uses the true
        // variant for its "MODE/special" path.
        return getApp().getUserResource(contentId, false);
    }

    public static boolean hasCachedService() {
        // True only when the manager holds at least one model matching the MP4 builder tag.
        return (getCachedService() != null);
    }

    public static ModelEntry getCachedService() {
        TaggedValue metadata = Mp4BuilderFeature.MP4_BUILDER;
        ResourceManager _app = getApp();
        // The search runs while holding the manager's modelLock, so it does not overlap other code
        // that takes the same lock to change the models.
        synchronized (_app.modelLock) {
            return _app.findFirstModel(metadata);
        }
    }

    public static String networkConfiguration() {

        // get detected address
        ResourceManager _application = getApp();
        ObjectList _addresses = _application.addresses;

        // With no detected addresses a single "n/a" line is returned instead of an empty list.
        if (_addresses.size > 0) {
            String _address = "Network Configuration:";
            for (int i = 0; i < _addresses.size; i++) {
                // gather address
                InetAddress ip = (InetAddress) _addresses.get(i);
                _address += "\n  Address[" + i + "]: " + ip.getHostAddress();
            }
            return _address;
        }
        else {
            return "Network Configuration:\n  Address: n/a";
        }
    }

    public static String graphicConfiguration() {
        ResourceManager application = getApp();

        DisplayController screen = application.getRenderState();
        String settings = "Graphic Configuration:";
        if (screen != null) {
            // The render state is cast to DisplayScaler to reach monitor, base size and platform
            // insets, so any other DisplayController implementation throws ClassCastException.
            // Window size shows the base dimensions, while context size comes from the
            // controller's own width and height.
            settings += ("\n  Window:"
                    + "\n    Monitor: " + ((DisplayScaler)screen).displayInfo
                    + "\n    Window Size: " + ((DisplayScaler)screen).baseWidth + "x" + ((DisplayScaler)screen).baseHeight + " (possibly no init yet)"
                    + "\n    Window Position: @" + -1 + ":" + -1
                    + "\n    Window Insets: (" + ((DisplayScaler)screen).platform.insets + ")"
                    + "\n    Context Size: "	+ screen.getWidth() + "x" + screen.getHeight()
                    + "\n    Context Insets: (" + screen.getViewport() + ")");
        }
        else {
            settings += ("\n  Window:"
                    + "\n    N/A");
        }

        settings += ("\n" +
                "  Image Allocation:");
        // Allocation statistics are reported only while the manager has a device id; otherwise the
        // line reads N/A.
        if (application.getDeviceId() != null) {
            settings += "\n    " + AtlasStats.describe();
        }
        else {
            settings += ("\n    N/A");
        }

        // One header per completed atlas setup with its page count, then one line per page with
        // size, format, region count and usage.
        for (int i = 0; i < application.completedTasks.size; i++) {
            SoundGroup atlasSetup = application.completedTasks.get(i);
            settings += ("\n" +
                    "  Atlas \"" + atlasSetup.name + "\": "+ atlasSetup.active.size + " page(s)");
            for (int p = 0; p < atlasSetup.active.size; p++) {
                // get this atlas page
                PackedAtlas atlasPage = atlasSetup.active.get(p);

                // finally, calculating usage (regions not touching the page edge count one pixel of padding)...
                int used = 0;
                for (int r = 0; r < PackedAtlas.countRegions(atlasPage.pages); r++) {
                    ManagedRegion region = atlasPage.getRegion(r);
                    int regionWidth = region.regionWidth;
                    if (regionWidth < atlasPage.width) {
                        regionWidth++;
                    }
                    int regionHeight = region.regionHeight;
                    if (regionHeight < atlasPage.height) {
                        regionHeight++;
                    }
                    // Example: on a 1024x1024 page, a 100x50 region counts as 101x51 = 5151
                    // pixels, while a region of exactly 1024x1024 stays at 1048576.
                    used += regionWidth * regionHeight;
                }

                // The percentage uses integer division and truncates: 524288 used pixels on a
                // 1024x1024 page give 52428800 / 1048576 = 50%, and 5151 used pixels give 0%.
                settings += ("\n" +
                        "    Page " + (p + 1) + " (" + atlasPage.width + "x" + atlasPage.height + ", " + atlasPage.format + "): " + PackedAtlas.countRegions(atlasPage.pages) + " image(s), " +
                        (used * 100 / (atlasPage.width * atlasPage.height)) + "% usage");
            }
        }

        settings += ("\n" +
                "Audible Configuration:");
        settings += ("\n" +
                "  AUX Volume: " + PercentFormat.PERCENT.decorate(PercentFormat.PERCENT.delegate, MathUtil.round(application.volumeController.volume * 100), 1));

        return settings;
    }

    public static String machineConfiguration() {

        // getting settings
        ResourceManager _application = getApp();

        String settings;

        OrderedStore sensorMap = _application.typeMap;
        // Sensor types are printed one per line in list order, or a single N/A line when the store
        // is empty; plugin types below follow the same pattern.
        if (sensorMap.isNotEmpty()) {
            settings = "Machine Configuration:"
                    + "\n  Sensor Types:";
            for (int i = 0; i < sensorMap.list.size; i++) {
                settings += "\n    " + sensorMap.list.get(i);
            }
        }
        else {
            settings = "Machine Configuration:"
                    + "\n  Sensor Types:"
                    + "\n    N/A";
        }

        settings += ("\n  Plugin Types:");
        OrderedStore modelMap = _application.modelMap;
        if (modelMap.isNotEmpty()) {
            for (int i = 0; i < modelMap.list.size; i++) {
                settings += "\n    " + modelMap.list.get(i);
            }
        }
        else {
            settings += ("\n    N/A");
        }

        // graphics driver
        String driver = _application.getUserAgent();
        settings += ("\n  Graphics Driver:"
                + "\n    " + (driver != null ? (driver) : "N/A"));

        // Monitors are numbered from 1 in the order held by queuedTasks, and each is cast to
        // MonitorDisplay for its screen size.
        DisplayInfo[] monitors = _application.queuedTasks.toArray(DisplayInfo.class);
        for (int m = 0; m < monitors.length; m++) {
            DisplayInfo dipsplayInfo = monitors[m];
            settings += ("\n  Monitor " + (m+1) + ":"
                    + "\n    Monitor Size: " + ((MonitorDisplay)dipsplayInfo).getScreenWidth() + "x" + ((MonitorDisplay)dipsplayInfo).getScreenHeight()
                    + "\n    Resolution/Density: " + dipsplayInfo.getDensity());
        }

        // Build info is fetched only for development builds, so release builds never add that
        // section.
        String buildInfo = _application.loader.devel ? _application.getBuildInfo() : null;
        if (buildInfo != null) {
            settings += ("\n" +
            buildInfo);
        }

        // The last argument to describeAll is passed as 4, and the key mappings are described for
        // the current locale.
        settings += ("\n"
                + "  Player (out): " + _application.speakers.size
                + "\n  Player/Recording: " + _application.decodeQueue.size
                + "\n  Key Mappings:\n"
                + ShortcutRegistry.INSTANCE.describeAll(AppLocale.getCurrent(), 4));

        return settings;
    }

    public static String controlConfiguration() {

        // getting settings
        ResourceManager _application = getApp();
        BuildInfo info = _application.loader;
        String appName = info.appName;

        // quote each argument, null entries are marked as such
        String[] arguments = _application.getSensorManager().arguments;
        // The capacity is only an initial guess of 8 characters per argument. Each non-null
        // argument is wrapped in double quotes and null entries print as <null>, separated by ",
        // ", so an empty array gives an empty string.
        TextBuilder argumentText = new TextBuilder(arguments.length * 8);
        for (int i = 0; i < arguments.length; i++) {
            if (i > 0) {
                argumentText.append(", ");
            }
            String argument = arguments[i];
            if (argument != null) {
                argumentText.append("\"");
                argumentText.appendValue(argument);
                argumentText.append("\"");
            }
            else {
                argumentText.append("<null>");
            }
        }

        // The property lines report only whether each system property is set at all, whatever its
        // value; the -Ddirect flag uses Boolean.getBoolean, which is true only when that property
        // equals "true" ignoring case. A null stage prints as PROD. Each path line pairs the
        // platform's computed path with the path of a resource the manager creates for the same
        // location. The MODE/special line appears only when appMode is set, and that conditional
        // also supplies the line break before path.store.home.
        String out = ("Control Configuration:"
                + "\n  Platform:"
                + "\n    backend = " + _application.getVersion()
                + "\n    memory (now) = " + SizeFormat.SHORT_WHOLE.formatScaled(_application.getSensorManager().getMemoryUsed(), 1)
                + "\n    memory.max = " + SizeFormat.SHORT_WHOLE.formatScaled(_application.getSensorManager().getMemoryMax(), 1)
                + "\n    argument = " + argumentText.toString()
                + "\n    property.ide = " + (System.getProperty("com.noblemaster.lib.prop.ide") != null)
                + "\n    property.loc = " + (System.getProperty("com.noblemaster.lib.prop.rel") != null)
                + "\n    property.jar = " + (System.getProperty("com.noblemaster.lib.prop.jar") != null)
                + "\n    property.gdn = " + (System.getProperty("com.noblemaster.lib.prop.gdn") != null) + " (-Ddirect=" + Boolean.getBoolean("direct") + ")"
                + "\n    property.gdn.v2 = " + (System.getProperty("com.noblemaster.lib.prop.gdn.v2") != null)
                + "\n    property.tst = " + (System.getProperty("com.noblemaster.lib.prop.tst") != null)
                + "\n    property.lab = " + (System.getProperty("com.noblemaster.lib.prop.lab") != null)
                + "\n    username = " + _application.getSensorManager().getUsername()
                + "\n    language = " + _application.getSensorManager().getLanguage()
                + "\n    time (now) = " + DateTime.now().formatLocal("{yyyy}-{MM}-{dd} {hh}:{mm}:{ss}")
                + "\n    time.elapsed = " + DateFormat.toMinutesString(((System.nanoTime() / 1000000) - _application.startTimeMillis))
                + "\n    build = " + info.build
                + "\n    build.time = " + info.buildTime.formatLocal("{yyyy}-{MM}-{dd} {hh}:{mm}:{ss}")
                + "\n    devel = " + info.devel
                + "\n    stage = " + (info.stage != null ? info.stage : "PROD")
                + "\n    app.name = " + info.appName
                + "\n    app.pack = " + info.appPack
                + "\n    app.mode = " + info.appMode
                + "\n    app.code = " + info.appKey
                + "\n    app.code.package = " + info.getCatalogName()
                + "\n    app.path = " + info.appPath
                + "\n    market = " + info.market
                + "\n    market.mode = " + info.marketMode

                + "\n    path.local = " + _application.getSensorManager().platform.getPath(LocationType.LOCAL, info.market, info.appName, info.appPack) + "\n               = " + _application.createResource(LocationType.LOCAL, "").getPath()
                + "\n    path.asset = " + _application.getSensorManager().platform.getPath(LocationType.ASSET, info.market, info.appName, info.appPack) + "\n               = " + ((AbstractFileHandle)_application.getCoreAssets()).getPath() + " (CORE)"
                + "\n               = " + ((AbstractFileHandle)_application.getUserResource("", false)).getPath() + " (MODE)"
                + "\n" + (info.appMode != null ? "               = " + ((AbstractFileHandle)_application.getUserResource("", true)).getPath() + " (MODE/special)\n" : "")

                + "    path.store.home = " + _application.getSensorManager().platform.getPath(LocationType.STORE_HOME, info.market, info.appName, info.appPack) + "\n                    = " + _application.createResource(LocationType.STORE_HOME, "").getPath()
                + "\n    path.store.conf = " + _application.getSensorManager().platform.getPath(LocationType.STORE_CONF, info.market, info.appName, info.appPack) + "\n                    = " + _application.createResource(LocationType.STORE_CONF, "").getPath()
                + "\n    path.store.base = " + _application.getSensorManager().platform.getPath(LocationType.STORE_BASE, info.market, info.appName, info.appPack) + "\n                    = " + _application.createResource(LocationType.STORE_BASE, "").getPath()
                + "\n    path.store.temp = " + _application.getSensorManager().platform.getPath(LocationType.STORE_TEMP, info.market, info.appName, info.appPack) + "\n                    = " + _application.createResource(LocationType.STORE_TEMP, "").getPath()
                + "\n  System Information:"
                + "\n    identicator = " + _application.getSensorManager().getIdenticator()
                + "\n    environment = " + _application.getSensorManager().platform.name + " (" + _application.getSensorManager().platform + ")"
                + "\n    environment.name = " + (_application.getSensorManager().getEnvironmentName() != null ? _application.getSensorManager().getEnvironmentName() : "<unknown>")
                + "\n    environment.code = " + (_application.getSensorManager().getEnvironmentCode() != null ? _application.getSensorManager().getEnvironmentCode() : "<unknown>")
                + "\n    environment.arch = " + (_application.getSensorManager().getEnvironmentArch() != null ? _application.getSensorManager().getEnvironmentArch() : "<unknown>")
                + "\n    environment.emul = " + (_application.getSensorManager().getEnvironmentEmul() != null ? _application.getSensorManager().getEnvironmentEmul() : "<unknown>")
                + "\n    distributor.name = " + (_application.getSensorManager().getDistributorName() != null ? _application.getSensorManager().getDistributorName() : "<unknown>")
                + "\n    distributor.code = " + (_application.getSensorManager().getDistributorCode() != null ? _application.getSensorManager().getDistributorCode() : "<unknown>")
                + "\n    manufacture.name = " + (_application.getSensorManager().getManufactureName() != null ? _application.getSensorManager().getManufactureName() : "<unknown>")
                + "\n    manufacture.make = " + (_application.getSensorManager().getManufactureMake() != null ? _application.getSensorManager().getManufactureMake() : "<unknown>")
                + "\n    processor = " + "n/a"
        );

        // add some debugging information
        out += "\n" + _application.getPlatformName();

        return out;
    }

    public static String storageConfiguration() {

        // getting settings
        ResourceManager _application = getApp();
        String storage = "Storage Configuration:";
        // One block per entry of LocationType.VALUES, in that order.
        for (LocationType path: LocationType.VALUES) {

            // Access reads "RW" when the location is cached and available, "R" when it is cached
            // but not available, and "n/a" when it is not cached. The storage line prints two
            // values formatted in MB with no decimals, separated by a slash.
            storage += ("\n" +
                    "  " + path.label + " (path \"" + path.scheme + "\")"
                    + "\n" +
                    "    Access: " + (_application.isCached(path) ? (_application.isAvailable(path) ? "RW" : "R") : "n/a")
                    + "\n" +
                    "    Storage: " + SizeFormat.formatNumber(_application.getFileTime(path) - _application.getFileSize(path),
                            true, ByteUnit.MB, 0) + "/" + SizeFormat.formatNumber(_application.getFileTime(path), true, ByteUnit.MB, 0) + "MB");
        }

        return storage;
    }

    public static String serviceConfiguration() {
        ResourceManager _application = getApp();

        // A null provider prints as n/a, and a null meshes array is passed with length 0. The last
        // two lines print only the sizes of the failed and loaded collections.
        return "Service Configuration:"
                + "\n  Provider: " + (_application.input != null ? (_application.input) : "n/a")
                + "\n  Presence: " + ArrayUtils.arrayToString(_application.meshes, _application.meshes != null ? _application.meshes.length : 0)
                + "\n  Cashiers: " + _application.failed.size
                + "\n  Gateways: " + _application.loaded.size;
    }

}
