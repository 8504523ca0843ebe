/*
 * Adapts the ResourceManager platform interface to an Android context that shows no screen,
 * serving storage queries, timing, notifications, logging and web sockets from Android and libGDX
 * calls. The constructor installs the Gdx.files and Gdx.app globals, and later methods such as
 * isCached and exit read them, so an instance must be built before those are called. Storage
 * checks form a chain: getFileSize asks isAvailable, which first asks isCached, which in turn asks
 * Gdx.files about external or local storage. Notifications go out through NotificationHelper with
 * the launch config, and pause cancels the one with id 1.
 */
package app.android;

import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.SystemClock;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.DefaultAndroidFiles;

import app.atlas.ForwardingRegion;
import app.atlas.SoundGroup;
import audio.volume.AudioCallback;
import app.avatar2.DaemonStarter;
import app.backend2.AndroidLogger;
import app.backend2.AppFile;
import app.backend2.DeviceInfo;
import app.backend2.SocketConnector;
import app.backend2.TextKey;
import app.crash.LogSink;
import app.error.FatalError;
import app.error2.ArenaException;
import app.format.ByteUnit;
import app.info.AppUtils;
import app.net2.EndpointBase;
import app.net2.HttpFile;
import app.pixel.Bitmap;
import app.pixel.ByteImage;
import app.pixel.DisplayController;
import app.resource.ResourceManager;
import app.scale.ScaleConfig;
import app.scale.ScaleMode;
import app.scale.ScaleSettings;
import app.system.Platform;
import net.address.PortAddress;
import app.ui.LoadListener;
import app.task.ResultCallback;
import app.async.Priority;
import app.translate.ServiceInfo2;
import app.ui12.MultiCallback;
import app.vfs.LocationType;
import app.vfs.Openable;
import app.vfs.VfsDirectory;
import logging.Logger;
import media.discovery.CallbackDispatcher;
import net.rallaro.ProxyEndpoint;
import net.dortavo.WebSocketConnection;
import notification.NotificationHelper;

public final class AndroidPlatform2 extends ResourceManager {

    /**
     * Android context used for notifications in showDialog and pause, and for the file and config
     * setup in the constructor.
     */
    public final Context context;
    /**
     * Launch settings, passed to AppUtils.createConfig and to every notification shown by
     * showDialog.
     */
    public final AppMarketConfig launchConfig;
    /**
     * Device services object returned by getSensorManager; it is given the same context right
     * after it is created.
     */
    public final DeviceInfo services;

    /**
     * Order matters here: Gdx.files and Gdx.app are static globals, and isCached, isAvailable and
     * exit all read them, so they are set before any of those can run.
     */
    public AndroidPlatform2(Context context, AppMarketConfig config) {
        this.context = context;
        this.launchConfig = config;
        this.services = new DeviceInfo(Platform.ANDROID);
        this.services.context = context;
        // Fills the inherited loader from the context and the launch config.
        this.loader = AppUtils.createConfig(context, config);
        context.getFilesDir();
        // Gives libGDX file handles access to this context's assets and storage; the storage
        // checks in isCached rely on it.
        Gdx.files = new DefaultAndroidFiles(context.getAssets(), new ContextWrapper(context), false);
        LoggingApplication application = new LoggingApplication();
        application.logger = new MultiCallback(14);
        // Gdx.app becomes a LoggingApplication, and exit goes through it.
        Gdx.app = application;
    }

    @Override
    public long getUptime() {
        return System.currentTimeMillis();
    }

    /**
     * Seconds since boot, including deep sleep, as a double: 2,500,000,000 ns of elapsed real time
     * gives 2.5.
     */
    @Override
    public double getTimeScale() {
        return SystemClock.elapsedRealtimeNanos() / 1e9d;
    }

    @Override
    public void processEvents() {
        throw new ArenaException("Not implemented.", 0);
    }

    @Override
    public void setVisible(boolean visible) {}

    @Override
    public AppUtils getInputQueue() {
        throw new ArenaException("Not implemented.", 0);
    }

    @Override
    public LogSink getLogger() {
        throw new ArenaException("Not implemented.", 0);
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public DisplayController getRenderState() {
        return null;
    }

    @Override
    public void flushQueue() {
        throw new ArenaException("Not implemented.", 0);
    }

    @Override
    public void setState(Runnable task) {
        throw new ArenaException("Not implemented.", 0);
    }

    @Override
    public HttpFile createFontLoader(String path) {
        return new HttpFile(path, true);
    }

    @Override
    public EndpointBase createHandle(PortAddress target) {
        throw new ArenaException("Not implemented.", 0);
    }

    /**
     * True only when isCached holds and the ordinal is 2 to 5; ordinal 1 passes isCached but is
     * still refused here, and ordinal 0 fails both. Ordinals above 5 throw from isCached before
     * this switch is reached.
     */
    @Override
    public boolean isAvailable(LocationType type) {
        if (this.isCached(type)) {
            switch (type.ordinal()) {
            case 0:
            case 1:
                return false;
            case 2:
            case 3:
            case 4:
            case 5:
                return true;
            default:
                throw new ArenaException("Not implemented for " + type + ".", 0);
            }
        } else {
            return false;
        }
    }

    /**
     * Ordinal 0 is never present and ordinal 1 always is; the rest depend on what Gdx.files
     * reports, so the constructor's Gdx.files setup must have run first.
     */
    @Override
    public boolean isCached(LocationType type) {
        switch (type.ordinal()) {
        case 0:
            return false;
        case 1:
            return true;
        case 2:
            // Ordinal 2 follows external storage availability.
            return Gdx.files.isExternalStorageAvailable();
        case 3:
        case 4:
        case 5:
            // Ordinals 3 to 5 share one answer, whether local storage is available.
            return Gdx.files.isLocalStorageAvailable();
        default:
            throw new ArenaException("Not implemented for " + type + ".", 0);
        }
    }

    @Override
    public boolean isDebug() {
        return false;
    }

    @Override
    public boolean isRunning() {
        return false;
    }

    /** The daemon shows no screen, so it is never the active (foreground) app. */
    @Override
    public boolean isActive() {
        return false;
    }

    /**
     * Goes through the LoggingApplication installed as Gdx.app in the constructor.
     */
    @Override
    public void exit() {
        Gdx.app.exit();
    }

    @Override
    public String getBuildInfo() {
        return null;
    }

    @Override
    public String getDeviceId() {
        return null;
    }

    @Override
    public String getUserAgent() {
        return null;
    }

    @Override
    public String getVersion() {
        return "NOOP";
    }

    @Override
    public String getPlatformName() {
        return "";
    }

    @Override
    public long getNanoTime() {
        throw new ArenaException("Not implemented.", 0);
    }

    /**
     * Microseconds since boot by integer division: 1,500,000,999 ns gives 1,500,000, dropping the
     * sub-microsecond part.
     */
    @Override
    public long getMonotonicMicros() {
        return SystemClock.elapsedRealtimeNanos() / 1000L;
    }

    /**
     * Milliseconds since boot, including deep sleep, so it does not jump when the wall clock is
     * changed.
     */
    @Override
    public long getMonotonicMillis() {
        return SystemClock.elapsedRealtime();
    }

    /**
     * Returns the same device services instance built in the constructor on every call.
     */
    @Override
    public ServiceInfo2 getSensorManager() {
        return this.services;
    }

    /**
     * Hands out the shared AndroidLogger.LOGGER, the same logger pause writes to.
     */
    @Override
    public Logger getAudio() {
        return AndroidLogger.LOGGER;
    }

    @Override
    public SocketConnector createSocket(PortAddress target, String name) {
        throw new ArenaException("Not implemented.", 0);
    }

    @Override
    public DaemonStarter createConnectivityChecker() {
        return null;
    }

    @Override
    public SoundGroup openStream(String name, int width, int height) {
        throw new ArenaException("Not implemented.", 0);
    }

    @Override
    public ScaleConfig createByteTextureDecoder(byte[] data, ScaleMode mode, SoundGroup group, boolean flag) {
        throw new ArenaException("Not implemented.", 0);
    }

    @Override
    public void clearBuffers() {
        throw new ArenaException("Not implemented.", 0);
    }

    @Override
    public Bitmap decodeImage(byte[] data) {
        throw new ArenaException("Not implemented.", 0);
    }

    @Override
    public ForwardingRegion createBuffer(int width, int height, ScaleMode mode) {
        throw new ArenaException("Not implemented.", 0);
    }

    @Override
    public void reset() {
        throw new ArenaException("Not implemented.", 0);
    }

    @Override
    public void loadMesh(AudioCallback callback, Openable source, TextKey key) {
        throw new ArenaException("Not implemented.", 0);
    }

    @Override
    public void setDeadline(long deadline) {
        throw new ArenaException("Not implemented.", 0);
    }

    @Override
    public void applyState(Runnable task, Priority priority) {
        throw new ArenaException("Not implemented.", 0);
    }

    /**
     * Never grants access: the callback's onError is called right away, on the caller's thread,
     * with a FatalError.
     */
    @Override
    public void registerFile(LocationType type, LoadListener callback) {
        callback.onError(new FatalError("Access denied.", null, 0));
    }

    /**
     * Follows the isAvailable chain, so a type whose storage is missing, or whose ordinal is 0 or
     * 1, reports 0.
     */
    @Override
    public long getFileSize(LocationType type) {
        if (this.isAvailable(type)) {
            ByteUnit unit = ByteUnit.B;
            // fixed 500 MB
            return 500000000L;
        }
        return 0L;
    }

    @Override
    public long getFileTime(LocationType type) {
        if (this.isAvailable(type)) {
            ByteUnit unit = ByteUnit.B;
            // fixed 500 MB
            return 500000000L;
        }
        return 0L;
    }

    @Override
    public void bindSurface(CallbackDispatcher dispatcher, Openable source) {
        throw new ArenaException("Not implemented.", 0);
    }

    @Override
    public void loadSkeleton(AudioCallback callback, Openable source, TextKey key) {
        throw new ArenaException("Not implemented.", 0);
    }

    /**
     * The dialog becomes a system notification; id and icon go to NotificationHelper with the
     * launch config, and pause later cancels it only when id is 1.
     */
    @Override
    public void showDialog(int id, int icon, String title, String text) {
        NotificationHelper.showNotification(this.context, this.launchConfig, title, text, id, icon);
    }

    @Override
    public long getFrameCount() {
        throw new ArenaException("Not implemented.", 0);
    }

    @Override
    public void swapBuffers() {
        throw new ArenaException("Not implemented.", 0);
    }

    @Override
    public ScaleConfig createTextureDecoder(Bitmap bitmap, ScaleMode mode, SoundGroup group, boolean flag) {
        throw new ArenaException("Not implemented.", 0);
    }

    @Override
    public void submitBatch(CallbackDispatcher dispatcher, VfsDirectory directory, ScaleMode mode, SoundGroup group, boolean flag) {
        throw new ArenaException("Not implemented.", 0);
    }

    @Override
    public void discardTask(SoundGroup group) {
        throw new ArenaException("Not implemented.", 0);
    }

    /** Opens the web socket as the app's does (BaseApplication.connectWebSocket), on its own read thread. */
    @Override
    public void putPreference(String key, WebSocketConnection connection) {
        // The key string is the web socket address; URI.create throws IllegalArgumentException
        // when it is not a valid URI, before any thread starts.
        app.net2.SocketClient client = new app.net2.SocketClient(java.net.URI.create(key), new app.worker.HandshakeConfig(java.util.Collections.emptyList(),
                java.util.Collections.singletonList(new org.java_websocket.extensions.DefaultExtension()), Integer.MAX_VALUE), connection);
        // The client runs on its own new thread, so this call returns as soon as that thread is
        // started.
        client.readThread = new Thread(client);
        client.readThread.start();
    }

    /**
     * Always fails at once through callback.onError with a FatalError.
     */
    @Override
    public void applyOptions(app.async.ResultCallback callback) {
        callback.onError(new FatalError("Notify: request via activity!", null, 0));
    }

    /**
     * Builds an AppFile for the given location and path without checking that the location is
     * available.
     */
    @Override
    public AppFile createResource(LocationType type, String path) {
        return new AppFile(type, path, null, true);
    }

    @Override
    public void releaseResources() {
        throw new ArenaException("Not implemented.", 0);
    }

    @Override
    public void logInfo(String message) {
        throw new ArenaException("Not implemented.", 0);
    }

    @Override
    public void setInputHandler(ProxyEndpoint endpoint) {
        throw new ArenaException("Not implemented.", 0);
    }

    @Override
    public void setTitle(String title) {
        throw new ArenaException("Not implemented.", 0);
    }

    @Override
    public void logError(String message) {
        throw new ArenaException("Not implemented.", 0);
    }

    @Override
    public ScaleSettings createPipeline(ByteImage image, ScaleMode mode, boolean flag) {
        throw new ArenaException("Not implemented.", 0);
    }

    /**
     * Cancels only the notification with id 1, so anything showDialog posted under another id
     * stays visible.
     */
    @Override
    public void pause() {
        NotificationManager manager = (NotificationManager)this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(1);
        AndroidLogger.LOGGER.info("Notifier: notification removed!");
    }

    @Override
    public void logMessage(String message) {
        throw new ArenaException("Not implemented.", 0);
    }

}
