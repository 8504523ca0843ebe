package app.android;

import app.error2.ArenaException;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Version;
import com.badlogic.gdx.graphics.Cursor;
import game.assets.BankHolder;
import game.assets.DefaultBank;
import game.sfx.GfxBase;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import app.atlas.ForwardingRegion;
import app.atlas.RegionFactory;
import app.atlas.SoundGroup;
import app.atlas.TextureFactory;
import app.atlas.TextureSprite;
import app.async.Priority;
import app.backend2.AndroidLogger;
import app.backend2.TextKey;
import app.crash.LogSink;
import app.pixel.DisplayController;
import app.scale.ScaleSettings;
import app.system.Platform;
import app.translate.ServiceInfo2;
import app.ui.LoadListener;
import app.vfs.Openable;
import app.vfs.VfsDirectory;
import audio.volume.AudioCallback;
import logging.Logger;
import media.discovery.CallbackDispatcher;
import app.avatar2.DaemonStarter;
import app.backend2.AppFile;
import app.backend2.DisplayScaler;
import app.backend2.SocketConnector;
import app.async.ResultCallback;
import app.common.ResultHandler;
import app.collect.ObjectList;
import app.config.Clock;
import app.config.ConfigProvider;
import app.config.ConfigReport;
import app.error.FatalError;
import app.info.AppUtils;
import app.shortcuts.KeyCode;
import app.input.Keyboard;
import app.input.ToggleMode;
import app.net2.EndpointBase;
import app.net2.HttpFile;
import app.pixel.Bitmap;
import app.pixel.ByteImage;
import app.render2.Insets;
import app.resource.ResourceManager;
import app.scale.ScaleConfig;
import app.scale.ScaleMode;
import app.system.DeviceInfo;
import net.address.PortAddress;
import app.vfs.LocationType;
import app.task.Task;
import tasks.TaskListener;
import net.rallaro.ProxyEndpoint;
import net.dortavo.WebSocketConnection;

/**
 * The game's platform on libGDX: the {@link ApplicationListener} that the launcher runs. It keeps
 * the render count, the elapsed time, the input mode (touch or mouse), the native cursor stack and
 * the load slots, and declares the platform services that the backend subclasses provide.
 */
public abstract class GdxApplication extends ResourceManager implements ApplicationListener {

	public final LaunchConfig launchConfig;
	public final ConfigProvider saveHandler;
	/** The game that this runs: created and initialized in {@link #create()}, then driven each frame. */
	public Clock game;

	/** Guards {@link #renderCount}. */
	public final Object renderLock = new Object();
	/** Frames rendered so far. */
	public int renderCount = 0;
	/** Seconds since {@link #create()}, updated once a frame. */
	public double elapsedTime = 0.0;
	public long startNanos;

	/** True while input comes from touch; false for mouse input. */
	public boolean fullscreen = false;
	public DisplayScaler scaler;
	/** The window insets in use, or null when insets are disabled. */
	public Insets pendingTask = null;
	public Insets insets = null;

	/** Input modes pushed by the mouse handler; guarded by itself. */
	public final ObjectList<ToggleMode> modeStack = new ObjectList<ToggleMode>(4, true);
	/** Cursors pushed on top of the default one; the last one is shown. */
	public final ObjectList<AnimatedCursor> pendingCursors = new ObjectList<AnimatedCursor>(4, true);
	/** The default cursor, or null for the system arrow. */
	public AnimatedCursor cursor = null;
	/** Start time of the shown cursor's animation in ms; Long.MIN_VALUE restarts it. */
	public long lastCursorTime = Long.MIN_VALUE;

	/** Loads that hold a slot; guarded by {@link #loadLock}. */
	public int activeLoads = 0;
	public final Object loadLock = new Object();

	/** True from {@link #create()} until {@link #dispose()}. */
	public boolean running = false;
	/** True while the app is in the foreground (between resume and pause). */
	public boolean active = false;

	public GdxApplication(LaunchConfig config, ConfigProvider saveHandler) {
		this.launchConfig = config;
		this.saveHandler = saveHandler;
		// the build's description, sign-in provider and platform services, as the launcher hands them on
		this.loader = config.appConfig;
		this.input = config.world;
		this.meshes = config.sprites;
		if (config.layers != null) {
			this.failed.addAll(config.layers, config.layers.length);
		}
		// the app's description as the build gives it: its app id, build time and licence level
		this.config = new DeviceInfo();
		if (config.appConfig != null) {
			this.config.appId = config.appConfig.appKey;
			this.config.build = config.appConfig.buildTime;
			this.config.marketMode = config.appConfig.marketMode;
			// the product this build ships as: its code names the app's files (map packs, saves)
			this.config.product = new DeviceInfo();
			this.config.product.name = String.valueOf(config.appConfig.appKey);
		}
	}

	public abstract boolean isMainThread();

	/** Only the render thread may use the renderer. */
	@Override
	public boolean isReady() {
		return isMainThread();
	}

	public abstract void setDefaultProxy();

	public abstract ScaleConfig decodeImage(byte[] data, ScaleMode mode, SoundGroup color, boolean smooth);

	public abstract AppUtils createAssetLoader();

	public abstract SocketConnector createFontLoader(PortAddress source, String theme);

	public abstract EndpointBase createNetworkClient(PortAddress callback);

	public abstract void sleepMillis(long delay);

	/** Blocks until at least one more frame has been rendered. */
	public abstract void waitForRenderSlot();

	public abstract void connectWebSocket(String path, WebSocketConnection callback);

	public abstract void setEventSink(ProxyEndpoint endpoint);

	public abstract void clearEventSink();

	public abstract void enableProxyAutoDetect();

	public abstract long currentThreadId();

	public abstract void submitTask(Task job, TaskListener callback);

	public abstract double getElapsedSeconds();

	public abstract long getElapsedMicros();

	public abstract long getElapsedMillis();

	public abstract void requestNotificationPermission(ResultCallback onResult);

	public abstract void removeNotification();

	public abstract void requestStoreHome(String name);

	public abstract void postNotification(int code, int level, String title, String body);

	public abstract HttpFile createHttpFile(String fileName);

	public abstract DaemonStarter createDaemonStarter();

	public abstract boolean isMobile();

	/**
	 * Makes sure that a location can be used. Here a location is usable when it is available;
	 * backends override this where a permission is needed first.
	 */
	public void ensureLocation(LocationType type, ResultHandler onResult) {
		if (isAvailable(type)) {
			onResult.onSuccess();
		} else {
			onResult.onFailure(new FatalError("Location not available: " + type + ".", null, 0));
		}
	}

	/** The number of frames rendered so far. */
	public final int currentRenderCount() {
		synchronized (renderLock) {
			return renderCount;
		}
	}

	/** True when input is taken as touch: on mobile platforms, or when forced (paused flag). */
	public boolean isLoading() {
		return paused || isMobile();
	}

	/** Logs an error that reached the top of an input or lifecycle callback. */
	public void showCrashReport(Throwable error) {
		Gdx.app.error("Crash", "Application has crashed.", error);
	}

	/** Decodes image bytes (PNG, JPEG, ...) into an ARGB bitmap. */
	public Bitmap newBitmap(byte[] data) {
		Pixmap pixmap = new Pixmap(data, 0, data.length);
		try {
			int width = pixmap.getWidth();
			int height = pixmap.getHeight();
			ByteImage image = Bitmap.create(width, height);
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					int pixel = pixmap.getPixel(x, y);
					// RGBA to A, R, G, B
					image.setAlpha(x, (byte) pixel, y);
					image.setRed(x, (byte) (pixel >>> 24), y);
					image.setGreen(x, (byte) (pixel >>> 16), y);
					image.setBlue(x, (byte) (pixel >>> 8), y);
				}
			}
			return image;
		} finally {
			pixmap.dispose();
		}
	}

	/** Runs a task off the render thread. */
	public void postTask(Runnable task) {
		Thread thread = new Thread(task, "GdxApplication-Task");
		thread.setDaemon(true);
		thread.start();
	}

	/**
	 * Creates an animated cursor: one native cursor per frame, each frame shown for its duration
	 * in ms, with the hotspot at (x, y).
	 */
	public AnimatedCursor createCursor(Bitmap[] frames, int[] durations, int x, int y) {
		Cursor[] cursors = new Cursor[frames.length];
		for (int i = 0; i < frames.length; i++) {
			Bitmap frame = frames[i];
			int width = frame.getWidth5();
			int height = frame.getHeight5();
			Pixmap pixmap = new Pixmap(width, height, Pixmap.Format.RGBA8888);
			for (int py = 0; py < height; py++) {
				for (int px = 0; px < width; px++) {
					int rgba = (frame.getRed(px, py) & 0xFF) << 24 | (frame.getGreen(px, py) & 0xFF) << 16
							| (frame.getBlue(px, py) & 0xFF) << 8 | (frame.getAlpha(px, py) & 0xFF);
					pixmap.drawPixel(px, py, rgba);
				}
			}
			cursors[i] = Gdx.graphics.newCursor(pixmap, x, y);
			pixmap.dispose();
		}
		return new AnimatedCursor(this, cursors, durations);
	}

	/** Shows the cursor on top of the others, starting its animation at frame zero. */
	public void applyCursor(AnimatedCursor c) {
		if (c == null) {
			return;
		}
		pendingCursors.add(c);
		lastCursorTime = Long.MIN_VALUE;
		AnimatedCursor.advanceCursor(c);
	}

	/** Drops the pushed cursors and shows the default one again. */
	public void resetCursor() {
		pendingCursors.clear();
		lastCursorTime = Long.MIN_VALUE;
		if (cursor != null) {
			applyCursor(cursor);
		} else if (Gdx.graphics != null) {
			Gdx.graphics.setSystemCursor(Cursor.SystemCursor.Arrow);
		}
	}

	/** Frees the load slot that a finished load held. */
	public static void releaseLoadSlot(GdxApplication app) {
		if (app == null) {
			return;
		}
		synchronized (app.loadLock) {
			if (app.activeLoads > 0) {
				app.activeLoads--;
			}
			app.loadLock.notifyAll();
		}
	}

	/** Copies a pixmap's pixels as RGBA8888 into a new direct buffer. */
	public static ByteBuffer pixmapToBuffer(Pixmap pixmap) {
		int width = pixmap.getWidth();
		int height = pixmap.getHeight();
		ByteBuffer buffer = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder());
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				int pixel = pixmap.getPixel(x, y);
				buffer.put((byte) (pixel >>> 24));
				buffer.put((byte) (pixel >>> 16));
				buffer.put((byte) (pixel >>> 8));
				buffer.put((byte) pixel);
			}
		}
		buffer.flip();
		return buffer;
	}

	/** Copies an ARGB bitmap's pixels as RGBA8888 into a new direct buffer. */
	public static ByteBuffer bitmapToBuffer(Bitmap image) {
		int width = image.getWidth5();
		int height = image.getHeight5();
		ByteBuffer buffer = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder());
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				buffer.put(image.getRed(x, y));
				buffer.put(image.getGreen(x, y));
				buffer.put(image.getBlue(x, y));
				buffer.put(image.getAlpha(x, y));
			}
		}
		buffer.flip();
		return buffer;
	}

	/**
	 * Hands a libGDX key event to the keyboard as the key of the same libGDX code; keys without a
	 * counterpart are dropped.
	 */
	public static void dispatchKey(GdxApplication app, Keyboard keyboard, int keycode, boolean down) {
		KeyCode key = KeyCode.fromCode(keycode);
		if (key != null) {
			keyboard.onKey(key, down);
		}
	}

	/** Registers this as the running app, then creates and initializes the game. */
	@Override
	public void create() {
		startNanos = System.nanoTime();
		running = true;
		active = true;
		ConfigReport.setApp(this, false);
		// a start after a shutdown in the same process: the shared bank that the shutdown released
		// is made again, as its class made it at the first start
		if (BankHolder.defaultBank == null) {
			BankHolder.defaultBank = new DefaultBank(new app.ids.IntCode[] { GfxBase.ZERO_KEY, GfxBase.ZERO_KEY, GfxBase.ZERO_KEY }, 0);
		}
		startPlatform();
		game = saveHandler.createApp();
		game.initialize();
	}

	/**
	 * The platform's part of the start, before the game initializes: the display at the window's
	 * size, the input devices behind the input processor, the renderer, the skin that the game has
	 * until the boot loads its theme, and the root of the user interface on the display.
	 */
	public void startPlatform() {
		// the display's settings (a config) keep the minimum layout size of 800x480
		scaler = new DisplayScaler(this, new app.backend2.MonitorDisplay(Gdx.graphics.getMonitor()), new app.collect.Callbacks(0));
		scaler.baseWidth = Gdx.graphics.getWidth();
		scaler.baseHeight = Gdx.graphics.getHeight();
		MouseHandler mouse = new MouseHandler(this);
		CompositeListener touch = new CompositeListener();
		ScreenKeyboard keyboard = new ScreenKeyboard(this, isMobile());
		addEntry(mouse);
		addEntry(touch);
		addEntry(keyboard);
		Gdx.input.setInputProcessor(new InputDispatcher(this, touch, mouse, keyboard));
		// the global shortcuts (screenshot, recording, log reporter, ...) on the keyboards' keys
		getSourcePair().add(new app.ui6.TouchInsetsToggle(this, getSourcePair(), 1));
		app.ui13.GameBase.initGraphics();
		app.gui.Gui.setSkin(new app.skin.DefaultSkin());
		app.ui13.GameBase.setRoot(new app.gameui.GameHudView(app.font.ScaledFont.of(app.res.FontRegistry.getFont(), 1.0F), loader != null && loader.devel, null));
	}

	/** The display takes the window's new size; the next frame lays the view out for it. */
	@Override
	public void resize(int width, int height) {
		if (scaler != null) {
			scaler.baseWidth = width;
			scaler.baseHeight = height;
		}
	}

	/**
	 * Counts the frame and advances the elapsed time, the cursor animation and the tickers, updates
	 * the game and renders the display.
	 */
	@Override
	public void render() {
		elapsedTime = (System.nanoTime() - startNanos) / 1000000000.0;
		int size = pendingCursors.size();
		if (size > 0) {
			AnimatedCursor.advanceCursor(pendingCursors.get(size - 1));
		}
		runTickers();
		game.update();
		if (scaler != null) {
			scaler.renderFrame(elapsedTime);
		}
		synchronized (renderLock) {
			renderCount++;
		}
	}

	@Override
	public void pause() {
		active = false;
	}

	@Override
	public void resume() {
		active = true;
		game.resume();
	}

	/**
	 * Shuts the game down; this stays the running app until a new start replaces it, for the
	 * replies of requests that were still on their way.
	 */
	@Override
	public void dispose() {
		if (game != null) {
			game.shutdown();
		}
		active = false;
		running = false;
	}

	@Override
	public boolean isRunning() {
		return running;
	}

	/** Asks libGDX to end the application loop; dispose follows from there. */
	@Override
	public void exit() {
		Gdx.app.exit();
	}

	@Override
	public boolean isActive() {
		return active;
	}

	/** Seconds on the platform's monotonic clock. */
	@Override
	public double getTimeScale() {
		return getElapsedSeconds();
	}

	/** The libGDX version that runs the app. */
	@Override
	public String getVersion() {
		return Version.VERSION;
	}

	/** The kind of libGDX backend, for example "Android" or "HeadlessDesktop". */
	@Override
	public String getPlatformName() {
		return Gdx.app.getType().name();
	}

	@Override
	public long getNanoTime() {
		return System.nanoTime();
	}

	@Override
	public long getUptime() {
		return System.currentTimeMillis();
	}

	/** Microseconds on the platform's clock (the daemon's manager reads the same clock here). */
	@Override
	public long getMonotonicMicros() {
		return getElapsedMicros();
	}

	/** Milliseconds on the platform's clock, as press-and-hold timing reads them. */
	@Override
	public long getMonotonicMillis() {
		return getElapsedMillis();
	}

	@Override
	public long getFrameCount() {
		return currentRenderCount();
	}

	@Override
	public void setTitle(String title) {
		Gdx.graphics.setTitle(title);
	}

	@Override
	public void logInfo(String text) {
		Gdx.app.log("Info", text);
	}

	@Override
	public void logMessage(String text) {
		Gdx.app.log("Message", text);
	}

	@Override
	public void logError(String text) {
		Gdx.app.error("Error", text);
	}

	@Override
	public AppFile createResource(LocationType type, String path) {
		return new AppFile(type, path, null, true);
	}

	/** Hands work that needs the renderer to the render thread. */
	@Override
	public void setState(Runnable task) {
		Gdx.app.postRunnable(task);
	}

	/**
	 * Runs a task off the render thread, on the app's executor of its priority: after the tasks
	 * handed in before it with the same priority, as the loading state and the load's end are.
	 */
	@Override
	public void applyState(Runnable task, Priority priority) {
		app.platform.Platform.get().execute(task, priority);
	}

	@Override
	public void applyOptions(ResultCallback onResult) {
		requestNotificationPermission(onResult);
	}

	@Override
	public void showDialog(int code, int level, String title, String body) {
		postNotification(code, level, title, body);
	}

	/** The proxy choice "undefined": the system's default proxy. */
	@Override
	public void flushQueue() {
		setDefaultProxy();
	}

	/** The proxy choice "no proxy". */
	@Override
	public void swapBuffers() {
		clearEventSink();
	}

	/** The proxy choice "auto-detect". */
	@Override
	public void processEvents() {
		enableProxyAutoDetect();
	}

	/** The proxy choice "custom": the given endpoint. */
	@Override
	public void setInputHandler(ProxyEndpoint endpoint) {
		setEventSink(endpoint);
	}

	@Override
	public void putPreference(String path, WebSocketConnection connection) {
		connectWebSocket(path, connection);
	}

	@Override
	public DaemonStarter createConnectivityChecker() {
		return createDaemonStarter();
	}

	@Override
	public SocketConnector createSocket(PortAddress endpoint, String name) {
		return createFontLoader(endpoint, name);
	}

	@Override
	public EndpointBase createHandle(PortAddress endpoint) {
		return createNetworkClient(endpoint);
	}

	@Override
	public HttpFile createFontLoader(String path) {
		return createHttpFile(path);
	}

	@Override
	public AppUtils getInputQueue() {
		return createAssetLoader();
	}

	@Override
	public ScaleConfig createByteTextureDecoder(byte[] data, ScaleMode mode, SoundGroup group, boolean packed) {
		return decodeImage(data, mode, group, packed);
	}

	/** Places a decoded image into the group's atlas (packed) or onto a texture of its own. */
	@Override
	public ScaleConfig createTextureDecoder(Bitmap image, ScaleMode mode, SoundGroup group, boolean packed) {
		return RegionFactory.createRegion(image.getWidth5(), image.getHeight5(), bitmapToBuffer(image), mode, packed, group);
	}

	/** A texture of its own, for an image that is drawn as one piece. */
	@Override
	public ScaleSettings createPipeline(ByteImage image, ScaleMode mode, boolean alpha) {
		return new TextureSprite(TextureFactory.createTexture(image.width, image.height, bitmapToBuffer(image), mode, alpha, true, true), image.width, image.height);
	}

	/** A texture that can be drawn into, of the given size. */
	@Override
	public ForwardingRegion createBuffer(int width, int height, ScaleMode mode) {
		return new ForwardingRegion(TextureFactory.createTexture(width, height, null, mode, false, true, true), width, height);
	}

	/** A new atlas group: its pages start at the given size and grow as images are added. */
	@Override
	public SoundGroup openStream(String name, int width, int height) {
		SoundGroup group = new SoundGroup(name, width, height);
		completedTasks.add(group);
		return group;
	}

	/** Frees the textures of the group's pages. */
	@Override
	public void discardTask(SoundGroup group) {
		for (int i = 0; i < group.active.size; i++) {
			ForwardingRegion page = group.active.get(i).texturePage;
			if (page != null) {
				page.releaseRef(true);
			}
		}
		group.active.clear();
	}

	@Override
	public Bitmap decodeImage(byte[] data) {
		return newBitmap(data);
	}

	/** Loads an image file as a bitmap, off the render thread. */
	@Override
	public void bindSurface(CallbackDispatcher target, Openable source) {
		postTask(imageLoad((AppFile) source, ResourceType.BITMAP, toProgress(target), ScaleConfig.DEFAULT_MODE, null, false));
	}

	/**
	 * Loads an image file into the group's atlas (packed) or onto a texture of its own, on the
	 * render thread, which alone uses the GL and the atlas pages.
	 */
	@Override
	public void submitBatch(CallbackDispatcher target, VfsDirectory source, ScaleMode mode, SoundGroup group, boolean packed) {
		setState(imageLoad((AppFile) source, ResourceType.IMAGE, toProgress(target), mode, group, packed));
	}

	/**
	 * The load of an image: a file that is missing or can't be decoded fails the load (its
	 * callback is told), while an error of what receives the image goes on up to the thread.
	 */
	private Runnable imageLoad(final AppFile source, ResourceType type, final app.task.ProgressCallback target, ScaleMode mode, SoundGroup group, boolean packed) {
		final boolean[] decoded = new boolean[1];
		final PixmapLoader load = new PixmapLoader(this, source, type, new app.task.ProgressCallback() {
			@Override
			public void onResult(Object result) {
				target.onResult(result);
			}

			@Override
			public void onError(Exception error) {
				target.onError(error);
			}

			@Override
			public void onProgress(float progress) {
				// the loader reports its progress once the image is decoded, right before its result
				decoded[0] = true;
				target.onProgress(progress);
			}
		}, mode, group, packed);
		return new Runnable() {
			@Override
			public void run() {
				try {
					load.run();
				} catch (RuntimeException e) {
					if (decoded[0]) {
						throw e;
					}
					target.onError(e);
				}
			}
		};
	}

	/** Loads a sound file; failures give the silent sound. */
	@Override
	public void loadSkeleton(AudioCallback target, Openable source, TextKey key) {
		loadAudio(new ImageLoadCallback(this, toProgress(target), key, source, 0), source);
	}

	/** Loads a music file; failures give the silent music. */
	@Override
	public void loadMesh(AudioCallback target, Openable source, TextKey key) {
		loadAudio(new ImageLoadCallback(this, toProgress(target), key, source, 1), source);
	}

	/** The load events of a task, handed on to a request's listener. */
	private static app.task.ProgressCallback toProgress(final callback.ResultListener target) {
		return new app.task.ProgressCallback() {
			@Override
			public void onResult(Object result) {
				target.onSuccess(result);
			}

			@Override
			public void onError(Exception error) {
				target.onError(error);
			}

			@Override
			public void onProgress(float progress) {
				target.onProgress(progress);
			}
		};
	}

	/** Reads the file's bytes off the render thread, holding a load slot until the load ends. */
	private void loadAudio(final ImageLoadCallback callback, final Openable source) {
		synchronized (loadLock) {
			activeLoads++;
		}
		postTask(new Runnable() {
			@Override
			public void run() {
				byte[] data;
				try {
					data = ((AppFile) source).handle.readBytes();
				} catch (Exception e) {
					callback.onError(e);
					return;
				}
				callback.onResult(data);
			}
		});
	}

	/** The load events of a task, handed on to a callback of the async family. */
	private static app.task.ProgressCallback toProgress(final app.async.Callback target) {
		return new app.task.ProgressCallback() {
			@Override
			public void onResult(Object result) {
				target.onResult(result);
			}

			@Override
			public void onError(Exception error) {
				target.onError(error);
			}

			@Override
			public void onProgress(float progress) {
				target.onProgress(progress);
			}
		};
	}

	@Override
	public void registerFile(LocationType type, final LoadListener onResult) {
		ensureLocation(type, new ResultHandler() {
			@Override
			public void onSuccess() {
				onResult.execute();
			}

			@Override
			public void onFailure(Exception error) {
				onResult.onError(error);
			}
		});
	}

	/** Whether the storage behind the location is there: assets always are. */
	@Override
	public boolean isCached(LocationType type) {
		switch (type) {
		case ASSET:
			return true;
		case STORE_HOME:
			return Gdx.files.isExternalStorageAvailable();
		default:
			return Gdx.files.isLocalStorageAvailable();
		}
	}

	@Override
	public boolean isAvailable(LocationType type) {
		return isCached(type);
	}

	/** Bytes free in the location's storage; 0 where it is not available. */
	@Override
	public long getFileSize(LocationType type) {
		return isAvailable(type) ? storageRoot(type).getUsableSpace() : 0L;
	}

	/** Bytes in all of the location's storage; 0 where it is not available. */
	@Override
	public long getFileTime(LocationType type) {
		return isAvailable(type) ? storageRoot(type).getTotalSpace() : 0L;
	}

	private java.io.File storageRoot(LocationType type) {
		String root = type == LocationType.STORE_HOME ? Gdx.files.getExternalStoragePath() : Gdx.files.getLocalStoragePath();
		return new java.io.File(root.isEmpty() ? "." : root).getAbsoluteFile();
	}

	/** The platform the app runs on; built on first use. */
	public ServiceInfo2 services;

	@Override
	public ServiceInfo2 getSensorManager() {
		if (services == null) {
			services = new app.backend2.DeviceInfo(isMobile() ? Platform.ANDROID : Platform.DESKTOP_OTHER);
		}
		return services;
	}

	@Override
	public String getDeviceId() {
		return getSensorManager().getDeviceId();
	}

	/** The graphics driver, as the config report names it. */
	@Override
	public String getUserAgent() {
		return Gdx.gl != null ? Gdx.gl.glGetString(GL20.GL_RENDERER) : null;
	}

	@Override
	public String getBuildInfo() {
		return loader != null ? loader.toString() : null;
	}

	@Override
	public boolean isDebug() {
		return loader != null && loader.devel;
	}

	@Override
	public DisplayController getRenderState() {
		return scaler;
	}

	@Override
	public Logger getAudio() {
		return AndroidLogger.LOGGER;
	}

	/** The game shows its own window; only the daemon's manager is told to show or hide. */
	@Override
	public void setVisible(boolean visible) {
	}

	@Override
	public void setDeadline(long delay) {
		sleepMillis(delay);
	}

	/** Where pictures and texts that the user saves out of an editor go; built on first use. */
	public LogSink exports;

	/** Keeps saved pictures (PNG) and texts as files under "exports/" in local storage. */
	@Override
	public LogSink getLogger() {
		if (exports == null) {
			exports = new LogSink() {
				@Override
				public void log(Bitmap image) {
					Pixmap pixmap = new Pixmap(image.getWidth5(), image.getHeight5(), Pixmap.Format.RGBA8888);
					try {
						pixmap.getPixels().put(bitmapToBuffer(image)).flip();
						PixmapIO.writePNG(Gdx.files.local("exports/picture-" + System.currentTimeMillis() + ".png"), pixmap);
					} finally {
						pixmap.dispose();
					}
				}

				@Override
				public void logText(String text) {
					Gdx.files.local("exports/text-" + System.currentTimeMillis() + ".txt").writeString(text, false, "UTF-8");
				}
			};
		}
		return exports;
	}

	@Override
	public void releaseResources() {
		throw new ArenaException("Not implemented.", 0);
	}

	@Override
	public void reset() {
		throw new ArenaException("Not implemented.", 0);
	}

	@Override
	public void clearBuffers() {
		throw new ArenaException("Not implemented.", 0);
	}
}
