package com.noblemaster.lib.boot.plaf.impl.libgdx;

import java.util.HashMap;
import java.util.Map;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Net.HttpRequest;
import com.badlogic.gdx.Net.HttpResponse;
import com.badlogic.gdx.Net.HttpResponseListener;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.android.DefaultAndroidFiles;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.HeadlessNet;
import com.badlogic.gdx.backends.headless.HeadlessPreferences;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.graphics.GL20;

/**
 * Stand-in for the maker's launcher library (libGDX on Android): the activity that runs the
 * game's ApplicationListener, here in libGDX's headless backend with a no-op GL20 (NoopGL20), and
 * that hands permission results on to the game and takes the age signal. As libGDX's Android backend
 * does, it gives the game the activity's window size and density (Gdx.graphics), the app's assets
 * and files (Gdx.files), and an input that hands the activity's touch and key events to the
 * processor that the game sets, on the game's thread; the game is created, resized to the window
 * and resumed. What an HTTP listener throws on libGDX's net threads reaches the thread's handler of
 * uncaught exceptions (ReportingNet).
 */
public abstract class ExecAndroidLibGDX extends Activity {

	/** What the game wants told when a permission request ends. */
	public interface Calldone {

		void onSuccess();

		void onFailure(Exception e);
	}

	private HeadlessApplication application;
	private Calldone permissionCalldone;
	private View view;
	private final Map<String, Preferences> preferences = new HashMap<>();

	/** The game to run: the launcher activity supplies it. */
	protected abstract ApplicationListener createListener();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Rect window = getWindowManager().getCurrentWindowMetrics().getBounds();
		final DisplayMetrics metrics = getResources().getDisplayMetrics();
		final WindowGraphics graphics = new WindowGraphics(window.width(), window.height(), metrics);
		final EventInput input = new EventInput();
		final DefaultAndroidFiles files = new DefaultAndroidFiles(getAssets(), this, true);
		final ApplicationListener game = createListener();
		view = new View(this) {
			@Override
			public boolean onTouchEvent(MotionEvent event) {
				input.post(application, event);
				return true;
			}
		};
		view.setFocusableInTouchMode(true);
		setContentView(view);
		Gdx.gl = Gdx.gl20 = new NoopGL20();
		application = new HeadlessApplication(new ApplicationListener() {
			@Override
			public void create() {
				Gdx.graphics = graphics;
				Gdx.input = input;
				Gdx.files = files;
				Gdx.net = new ReportingNet();
				game.create();
				game.resize(graphics.width, graphics.height);
				game.resume();
			}

			@Override
			public void resize(int width, int height) {
				game.resize(width, height);
			}

			@Override
			public void render() {
				graphics.incrementFrameId();
				graphics.updateTime();
				game.render();
			}

			@Override
			public void pause() {
				game.pause();
			}

			@Override
			public void resume() {
				game.resume();
			}

			@Override
			public void dispose() {
				game.dispose();
			}
		}, new HeadlessApplicationConfiguration()) {
			/** Preferences are kept in the app's files, as SharedPreferences are on a device. */
			@Override
			public Preferences getPreferences(String name) {
				synchronized (preferences) {
					return preferences.computeIfAbsent(name, key -> new HeadlessPreferences(files.local("shared_prefs/" + key)));
				}
			}
		};
	}

	/**
	 * libGDX's net, whose threads ("NetThread") run the listeners in a task whose exceptions no one
	 * reads: what a listener throws out of its failure or cancel call (and an error out of its
	 * response call, which libGDX does not hand to the failure call) goes to the thread's handler of
	 * uncaught exceptions, which logs it, as on the game's other threads.
	 */
	private static final class ReportingNet extends HeadlessNet {

		ReportingNet() {
			super(new HeadlessApplicationConfiguration());
		}

		@Override
		public void sendHttpRequest(HttpRequest request, final HttpResponseListener listener) {
			super.sendHttpRequest(request, new HttpResponseListener() {
				@Override
				public void handleHttpResponse(HttpResponse response) {
					try {
						listener.handleHttpResponse(response);
					} catch (Error e) {
						report(e);
					}
				}

				@Override
				public void failed(Throwable t) {
					try {
						listener.failed(t);
					} catch (Throwable e) {
						report(e);
					}
				}

				@Override
				public void cancelled() {
					try {
						listener.cancelled();
					} catch (Throwable e) {
						report(e);
					}
				}
			});
		}

		private static void report(Throwable e) {
			Thread thread = Thread.currentThread();
			thread.getUncaughtExceptionHandler().uncaughtException(thread, e);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		final int unicode = event.getUnicodeChar();
		post(() -> {
			InputProcessor processor = Gdx.input.getInputProcessor();
			if (processor != null) {
				processor.keyDown(keyCode);
				if (unicode != 0) {
					processor.keyTyped((char) unicode);
				}
			}
		});
		return true;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		post(() -> {
			InputProcessor processor = Gdx.input.getInputProcessor();
			if (processor != null) {
				processor.keyUp(keyCode);
			}
		});
		return true;
	}

	private void post(Runnable event) {
		if (application != null) {
			application.postRunnable(event);
		}
	}

	@Override
	protected void onDestroy() {
		if (application != null) {
			application.exit();
			application = null;
		}
		super.onDestroy();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		Calldone calldone = permissionCalldone;
		permissionCalldone = null;
		if (calldone == null) {
			return;
		}
		boolean granted = grantResults.length > 0;
		for (int result : grantResults) {
			granted &= result == PackageManager.PERMISSION_GRANTED;
		}
		if (granted) {
			calldone.onSuccess();
		} else {
			calldone.onFailure(new SecurityException("Permission denied."));
		}
	}

	/** Keeps the callback for the permission request that is about to start. */
	public static void setActivityResultPermissionCalldone(ExecAndroidLibGDX activity, Calldone calldone) {
		activity.permissionCalldone = calldone;
	}

	/** Takes the age signal (null: not known); nothing in the game reads it, so none is kept. */
	public static void forwardAgeSignal(ExecAndroidLibGDX activity, Object signal) {
	}

	/** The activity's window as the game's screen: its size in pixels and its density. */
	static final class WindowGraphics extends MockGraphics {

		final int width;
		final int height;
		final DisplayMetrics metrics;

		WindowGraphics(int width, int height, DisplayMetrics metrics) {
			this.width = width;
			this.height = height;
			this.metrics = metrics;
		}

		@Override
		public GL20 getGL20() {
			return Gdx.gl20;
		}

		@Override
		public int getWidth() {
			return width;
		}

		@Override
		public int getHeight() {
			return height;
		}

		@Override
		public int getBackBufferWidth() {
			return width;
		}

		@Override
		public int getBackBufferHeight() {
			return height;
		}

		@Override
		public float getDensity() {
			return metrics.density;
		}

		@Override
		public float getPpiX() {
			return metrics.xdpi;
		}

		@Override
		public float getPpiY() {
			return metrics.ydpi;
		}

		@Override
		public float getPpcX() {
			return metrics.xdpi / 2.54f;
		}

		@Override
		public float getPpcY() {
			return metrics.ydpi / 2.54f;
		}

		@Override
		public DisplayMode getDisplayMode() {
			return new DisplayMode(width, height, 60, 32) {
			};
		}

		@Override
		public DisplayMode getDisplayMode(Monitor monitor) {
			return getDisplayMode();
		}

		@Override
		public DisplayMode[] getDisplayModes() {
			return new DisplayMode[] { getDisplayMode() };
		}

		@Override
		public DisplayMode[] getDisplayModes(Monitor monitor) {
			return getDisplayModes();
		}

		@Override
		public Monitor getMonitor() {
			return new Monitor(0, 0, "Display") {
			};
		}

		@Override
		public Monitor getPrimaryMonitor() {
			return getMonitor();
		}

		@Override
		public Monitor[] getMonitors() {
			return new Monitor[] { getMonitor() };
		}
	}

	/**
	 * The touch screen: keeps the processor that the game sets and the pointers' state, and hands
	 * the activity's touch events to the processor on the game's thread.
	 */
	static final class EventInput extends MockInput {

		private static final int POINTERS = 20;

		private InputProcessor processor;
		private final int[] x = new int[POINTERS];
		private final int[] y = new int[POINTERS];
		private final boolean[] touched = new boolean[POINTERS];

		/** Hands a touch event, as libGDX's events, to the game's thread. */
		void post(HeadlessApplication application, MotionEvent event) {
			if (application == null) {
				return;
			}
			int action = event.getActionMasked();
			for (int i = 0; i < event.getPointerCount(); i++) {
				final int pointer = event.getPointerId(i);
				if (pointer >= POINTERS) {
					continue;
				}
				final int px = (int) event.getX(i);
				final int py = (int) event.getY(i);
				final int kind;
				if (action == MotionEvent.ACTION_MOVE) {
					kind = 1;
				} else if (action == MotionEvent.ACTION_CANCEL) {
					kind = 3;
				} else if (i != event.getActionIndex()) {
					continue;
				} else if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN) {
					kind = 0;
				} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP) {
					kind = 2;
				} else {
					continue;
				}
				application.postRunnable(() -> touch(kind, pointer, px, py));
			}
		}

		private void touch(int kind, int pointer, int px, int py) {
			x[pointer] = px;
			y[pointer] = py;
			touched[pointer] = kind < 2;
			InputProcessor target = processor;
			if (target == null) {
				return;
			}
			switch (kind) {
			case 0:
				target.touchDown(px, py, pointer, Input.Buttons.LEFT);
				break;
			case 1:
				target.touchDragged(px, py, pointer);
				break;
			case 2:
				target.touchUp(px, py, pointer, Input.Buttons.LEFT);
				break;
			default:
				target.touchCancelled(px, py, pointer, Input.Buttons.LEFT);
				break;
			}
		}

		@Override
		public void setInputProcessor(InputProcessor processor) {
			this.processor = processor;
		}

		@Override
		public InputProcessor getInputProcessor() {
			return processor;
		}

		@Override
		public int getMaxPointers() {
			return POINTERS;
		}

		@Override
		public int getX() {
			return x[0];
		}

		@Override
		public int getX(int pointer) {
			return x[pointer];
		}

		@Override
		public int getY() {
			return y[0];
		}

		@Override
		public int getY(int pointer) {
			return y[pointer];
		}

		@Override
		public boolean isTouched() {
			return touched[0];
		}

		@Override
		public boolean isTouched(int pointer) {
			return touched[pointer];
		}

		@Override
		public boolean isPeripheralAvailable(Peripheral peripheral) {
			return peripheral == Peripheral.MultitouchScreen || peripheral == Peripheral.OnscreenKeyboard;
		}
	}
}
