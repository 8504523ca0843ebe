/*
 * Platform base that the concrete application builds on. Each lifecycle callback first records its
 * calling thread in mainThread and then passes the call on to GdxApplication, so isMainThread is
 * true only on the thread that last ran create, render, resize, pause, resume or dispose. It also
 * binds host services to concrete types: images are decoded through a libGDX Pixmap, web socket
 * clients run on their own read thread, proxy choice goes through the static ProxySettings, and
 * tasks are queued onto workerPool under its lock. setDefaultProxy changes nothing until
 * enableProxyAutoDetect has set ProxySettings.autoDetect.
 */
package app.android;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;

import java.net.ProxySelector;
import java.net.URI;
import java.util.Collections;

import app.atlas.ManagedRegion;
import app.atlas.RegionFactory;
import app.atlas.SoundGroup;
import app.backend2.ServerListener;
import app.backend2.SocketConnector;
import app.config.ConfigProvider;
import app.crash.Diagnostics;
import app.crash.ProxySettings;
import app.info.AppUtils;
import logging.LogLevel;
import app.net2.EndpointBase;
import app.net2.SocketClient;
import app.scale.ScaleConfig;
import app.scale.ScaleMode;
import net.address.PortAddress;
import org.java_websocket.extensions.DefaultExtension;
import app.worker.HandshakeConfig;
import app.worker.SystemTask;
import app.task.Task;
import tasks.TaskListener;
import app.worker.WorkerPool;
import net.rallaro.ProxyEndpoint;
import net.peltalix.RandomSource;
import net.dortavo.WebSocketConnection;

public abstract class BaseApplication extends GdxApplication {


	/**
	 * Optional; while it is null, submitTask drops every task without logging.
	 */
	public WorkerPool workerPool;
	// Thread that last ran a lifecycle callback.
	public Thread mainThread;


	public BaseApplication(LaunchConfig config, ConfigProvider saveHandler) {
		super(config, saveHandler);
	}

	@Override
	public final boolean isMainThread() {
		// Compared by identity; before create has run, mainThread is null, so this is false on
		// every thread.
		return Thread.currentThread() == this.mainThread;
	}

	@Override
	public final void setDefaultProxy() {
		Diagnostics.logInfo("Proxy: setting default.");
		// Installs the selector that enableProxyAutoDetect saved; without that earlier call the
		// default selector is left as it is.
		if (ProxySettings.autoDetect) {
			try {
				ProxySelector.setDefault(ProxySettings.selector);
			} catch (Exception error) {
				Diagnostics.logSevere("Could not set init-proxy selector.", error);
			}
		}
	}

	@Override
	public final ScaleConfig decodeImage(byte[] data, ScaleMode mode, SoundGroup color, boolean smooth) {
		// Decodes the whole byte array as an encoded image; the Pixmap is disposed only after
		// createRegion returns, so pixmapToBuffer and the region factory still see its pixels.
		Pixmap decas = new Pixmap(data, 0, data.length);
		ManagedRegion region = RegionFactory.createRegion(decas.getWidth(), decas.getHeight(), pixmapToBuffer(decas), mode, smooth, color);
		decas.dispose();
		return region;
	}

	@Override
	public final AppUtils createAssetLoader() {
		return new RandomSource();
	}

	@Override
	public final SocketConnector createFontLoader(PortAddress source, String theme) {
		return new SocketConnector(source, theme);
	}

	@Override
	public final EndpointBase createNetworkClient(PortAddress callback) {
		ServerListener client = new ServerListener(callback);
		client.closed = true;
		return client;
	}

	@Override
	public void create() {
		// Recorded before the super call so that isMainThread is already true for code that runs
		// inside it.
		this.mainThread = Thread.currentThread();
		super.create();
	}

	@Override
	public final void dispose() {
		// Set before teardown so dispose code also counts as running on the main thread.
		this.mainThread = Thread.currentThread();
		super.dispose();

		// Only on desktop is a Placement thread started after teardown; as a daemon it does not
		// keep the JVM alive.
		if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
			Thread thread = new Placement();
			thread.setDaemon(true);
			thread.start();
		}

	}

	@Override
	public final void sleepMillis(long delay) {
		try {
			Thread.sleep(delay);
		} catch (InterruptedException e) {
			Diagnostics.logTraceException("Error during sleep.", e);
		}
	}

	@Override
	public final void waitForRenderSlot() {
		// Takes a snapshot of renderCount under renderLock, then polls every 10 ms until
		// currentRenderCount() passes it; e.g. a snapshot of 5 keeps waiting while the count reads
		// 5 and returns once it reads 6.
		int requested;
		synchronized (renderLock) {
			requested = renderCount;
		}
		while (requested >= currentRenderCount()) {
			try {
				Thread.sleep(10L);
			} catch (InterruptedException e) {
				// Sets the interrupt flag again and stops waiting, so callers further up can still
				// see the interrupt.
				Thread.currentThread().interrupt();
				return;
			}
		}
	}

	@Override
	public final void connectWebSocket(String path, WebSocketConnection callback) {
		URI uri = URI.create(path);
		var extensions = Collections.singletonList(new DefaultExtension());
		var config = new HandshakeConfig(Collections.emptyList(), extensions, Integer.MAX_VALUE);
		var client = new SocketClient(uri, config, callback);
		if (client.readThread != null) {
			throw new IllegalStateException("WebSocketClient objects are not reuseable");
		}
		// The client runs as a Runnable on its own read thread, named after that thread's id;
		// connectWebSocket returns without waiting for the connection.
		client.readThread = new Thread(client);
		client.readThread.setName("WebSocketConnectReadThread-" + client.readThread.getId());
		client.readThread.start();
	}

	@Override
	public final void pause() {
		this.mainThread = Thread.currentThread();
		super.pause();
	}

	@Override
	public final void render() {
		this.mainThread = Thread.currentThread();
		super.render();
	}

	@Override
	public final void resize(int width, int height) {
		this.mainThread = Thread.currentThread();
		super.resize(width, height);
	}

	@Override
	public final void resume() {
		this.mainThread = Thread.currentThread();
		super.resume();
	}

	@Override
	public final void setEventSink(ProxyEndpoint endpoint) {
		ProxySettings.setProxy(endpoint);
	}

	@Override
	public final void clearEventSink() {
		// Clearing passes null to the same ProxySettings setter that setEventSink uses.
		ProxySettings.setProxy(null);
	}

	@Override
	public final void enableProxyAutoDetect() {
		// Only the first call saves the current default selector. The flag is set even if reading
		// it fails, and later calls only log.
		if (ProxySettings.autoDetect == false) {
			try {
				ProxySettings.selector = ProxySelector.getDefault();
			} catch (Exception e) {
				Diagnostics.logSevere("Could not get init-proxy selector.", e);
			}
			ProxySettings.autoDetect = true;
		}
		Diagnostics.logInfo("Proxy: setting auto-detect proxy.");
	}

	@Override
	public final long currentThreadId() {
		return Thread.currentThread().getId();
	}

	@Override
	public final void submitTask(Task job, TaskListener callback) {
		// The field is read once, so the null check and the use below see the same pool.
		var pool = this.workerPool;
		if (pool != null) {
			if (pool.disposed == false) {
				int missing;
				// Task and callback are appended as a pair under the pool lock, so no other submit
				// can come between them.
				synchronized (pool.lock) {
					pool.workers.add(job);
					pool.callbacks.add(callback);
					// Queued tasks minus threads; e.g. 53 tasks and 3 threads gives 50, which logs
					// at WARNING, while 49 would log at INFO.
					missing = pool.workers.size() - pool.threads.size();
				}
				// Note that a missing worker count is ignored for system tasks.
				if (missing > 0 && job instanceof SystemTask == false) {
					LogLevel level = missing >= 50 ? LogLevel.WARNING : LogLevel.INFO;
					Diagnostics.getLogger().logWithArg(level, "Worker Pool: more workers than threads (missing: {0}).", missing);
				}
			} else {
				// Tasks sent to a disposed pool are dropped with a debug log.
				Diagnostics.logDebug("Worker Pool: already disposed.");
			}
		}
	}

}
