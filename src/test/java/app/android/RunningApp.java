package app.android;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.Gdx;
import com.retrocommander.app.user.rco.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import app.config.ConfigReport;
import app.state.BaseState2;
import app.state.GameApp;
import app.state.GameRegistry;
import app.ui13.GameBase;
import app.ui8.Button;
import ui.widget.Labelled;
import widget.AbstractContainer;
import widget.Element;
import widget.Widget;

/**
 * Test helper: starts the app as a user does, MainActivity under Robolectric, with the game in its
 * own loop, and drives it from outside: waits for a screen, finds a control by its text in the
 * widget tree and touches its centre with a MotionEvent on the activity's view, sends keys. Each
 * test runs in Robolectric's scratch app directory, so a second start in the same test reads the
 * files that the first one wrote. Set -Dgame.log=true to print the game's log.
 */
public final class RunningApp {

	/** How long a wait lasts before it fails. */
	public static final long TIMEOUT = 60_000L;

	/**
	 * Exceptions that reached the top of any thread since the start, and those that the game caught
	 * at the top of an input event and logged as a crash (InputDispatcher).
	 */
	public final List<Throwable> errors = new ArrayList<>();
	/** The entries of the log that were looked at for crashes. */
	private int logsSeen;
	public final ActivityController<MainActivity> controller;
	public final MainActivity activity;

	private RunningApp(String orientation) {
		if (Boolean.getBoolean("game.log")) {
			ShadowLog.stream = System.out;
		}
		// the first handler in the chain; the activity's crash handler hands on to it
		Thread.setDefaultUncaughtExceptionHandler((thread, error) -> {
			synchronized (errors) {
				errors.add(error);
			}
		});
		// the phone held in landscape, or upright (startUpright)
		RuntimeEnvironment.setQualifiers(orientation);
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}

	/** Starts the app: MainActivity created, started and resumed; the game runs in its loop. */
	public static RunningApp start() {
		return new RunningApp("+land");
	}

	/** Starts the app as {@link #start()} does, held upright (portrait) on the test's screen. */
	public static RunningApp startUpright() {
		return new RunningApp("+port");
	}

	/** Waits until the top screen is of the given class and returns it. */
	public <T extends BaseState2> T waitForScreen(Class<T> type) {
		return type.cast(waitFor("screen " + type.getSimpleName(), () -> {
			BaseState2 screen = topScreen();
			return type.isInstance(screen) ? screen : null;
		}));
	}

	/** Waits until the shown widget tree holds a control with the given text and returns it. */
	public Element waitForText(String text) {
		return waitFor("text \"" + text + "\"", () -> find(shown(), text));
	}

	/**
	 * Calls the check on the game's thread, once a frame, until it gives a value other than null
	 * (or the time runs out, which fails with the uncaught errors so far).
	 */
	public <T> T waitFor(String what, Callable<T> check) {
		long end = System.currentTimeMillis() + TIMEOUT;
		while (System.currentTimeMillis() < end) {
			T value = onGameThread(check);
			synchronized (errors) {
				collectCrashes();
				if (!errors.isEmpty()) {
					throw new AssertionError("Waiting for " + what + ": " + errors.get(0), errors.get(0));
				}
			}
			if (value != null) {
				return value;
			}
			pause(20);
		}
		throw new AssertionError("Timed out waiting for " + what + "; top screen: "
				+ onGameThread(RunningApp::topScreen));
	}

	/** Adds the crashes that the game logged since the last look to the errors. */
	private void collectCrashes() {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
		for (; logsSeen < logs.size(); logsSeen++) {
			ShadowLog.LogItem item = logs.get(logsSeen);
			if (item.throwable != null && String.valueOf(item.msg).startsWith("Application has crashed")) {
				errors.add(item.throwable);
			}
		}
	}

	/** The screen on top of the game's stack (GameApp.currentScreen), or null; call on the game's thread. */
	public static BaseState2 topScreen() {
		return GameRegistry.game instanceof GameApp ? ((GameApp) GameRegistry.game).currentScreen() : null;
	}

	/** Runs the call on the game's thread, between two frames, and returns its result. */
	public <T> T onGameThread(Callable<T> call) {
		CompletableFuture<T> result = new CompletableFuture<>();
		Gdx.app.postRunnable(() -> {
			try {
				result.complete(call.call());
			} catch (Throwable e) {
				result.completeExceptionally(e);
			}
		});
		long end = System.currentTimeMillis() + TIMEOUT;
		while (!result.isDone()) {
			if (System.currentTimeMillis() > end || !errors.isEmpty()) {
				synchronized (errors) {
					throw new AssertionError("The game's thread does not run: " + errors, errors.isEmpty() ? null : errors.get(0));
				}
			}
			pause(5);
		}
		try {
			return result.get(0, TimeUnit.MILLISECONDS);
		} catch (Exception e) {
			throw new AssertionError("On the game's thread: " + e.getCause(), e.getCause());
		}
	}

	/** Lets the game run for about the given time, while the activity's main looper runs too. */
	public void pause(long millis) {
		long end = System.currentTimeMillis() + millis;
		do {
			ShadowLooper.idleMainLooper();
			try {
				Thread.sleep(Math.min(5, millis));
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return;
			}
		} while (System.currentTimeMillis() < end);
	}

	/**
	 * What takes the input: the top overlay (a dialog or popup shown over the screen) while there
	 * is one, else the root; call on the game's thread.
	 */
	public static AbstractContainer shown() {
		AbstractContainer root = GameBase.hudView;
		return root != null && root.children.size > 0 ? (AbstractContainer) root.children.get(root.children.size - 1) : root;
	}

	/** The shown control whose text is the given one (the first in the tree), or null. */
	public Element find(String text) {
		return onGameThread(() -> find(shown(), text));
	}

	private static Element find(Widget widget, String text) {
		if (widget == null) {
			return null;
		}
		if (widget instanceof Element && text.contentEquals(String.valueOf(textOf(widget)))) {
			return (Element) widget;
		}
		// the popups and dialogs shown over a container, the topmost first
		if (widget instanceof widget.AbstractContainer) {
			app.collect.ObjectList overlays = ((widget.AbstractContainer) widget).children;
			for (int i = overlays.size - 1; i >= 0; i--) {
				Element found = find((Widget) overlays.get(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		for (int i = 0; i < widget.getChildCount(); i++) {
			Element found = find(widget.getChild(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The shown control or dialog whose text holds the part, or null. */
	public static Widget containing(Widget widget, String part) {
		if (widget == null) {
			return null;
		}
		CharSequence text = textOf(widget);
		if (text != null && text.toString().contains(part)) {
			return widget;
		}
		if (widget instanceof widget.AbstractContainer) {
			// the popups shown over it
			app.collect.ObjectList popups = ((widget.AbstractContainer) widget).children;
			for (int i = 0; i < popups.size; i++) {
				Widget found = containing((Widget) popups.get(i), part);
				if (found != null) {
					return found;
				}
			}
		}
		for (int i = 0; i < widget.getChildCount(); i++) {
			Widget found = containing(widget.getChild(i), part);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The first shown widget that passes the test (the topmost popup's first), or null. */
	public Widget find(java.util.function.Predicate<Widget> test) {
		return onGameThread(() -> find(shown(), test));
	}

	public static Widget find(Widget widget, java.util.function.Predicate<Widget> test) {
		if (widget == null || test.test(widget)) {
			return widget;
		}
		if (widget instanceof widget.AbstractContainer) {
			app.collect.ObjectList overlays = ((widget.AbstractContainer) widget).children;
			for (int i = overlays.size - 1; i >= 0; i--) {
				Widget found = find((Widget) overlays.get(i), test);
				if (found != null) {
					return found;
				}
			}
		}
		for (int i = 0; i < widget.getChildCount(); i++) {
			Widget found = find(widget.getChild(i), test);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * The text that a control shows: a label's, a button's, a menu row's entry, a menu tool's caption,
	 * a push button's, a dialog's title and message.
	 */
	public static CharSequence textOf(Widget widget) {
		if (widget instanceof app.menu.MenuItemRow) {
			return ((app.menu.MenuItemRow) widget).item.label;
		}
		if (widget instanceof Labelled) {
			return ((Labelled) widget).getText();
		}
		if (widget instanceof app.ui8.PushButton) {
			return ((app.ui8.PushButton) widget).text;
		}
		if (widget instanceof app.menu2.ActionWidget) {
			return ((app.menu2.ActionWidget) widget).label;
		}
		if (widget instanceof app.menu.CenteredTitle) {
			return ((app.menu.CenteredTitle) widget).caption;
		}
		if (widget instanceof Button) {
			return ((Button) widget).text;
		}
		if (widget instanceof app.ui8.PushButton) {
			return ((app.ui8.PushButton) widget).text;
		}
		return null;
	}

	/**
	 * Waits until the control with the given text is shown and takes a touch at its centre (no
	 * transition runs over it), then touches that centre.
	 */
	public void touch(String text) {
		touchWhenShown("\"" + text + "\"", () -> find(shown(), text));
	}

	/** Touches the centre of the control, as {@link #touch(String)} does. */
	public void touch(Element control) {
		touchWhenShown("the control", () -> control);
	}

	private void touchWhenShown(String what, Callable<Element> shown) {
		// where the control was at the last look: it takes the touch once it stays there (a popup
		// that slides in moves its controls); since when it stood there with another widget hit
		int[] last = { Integer.MIN_VALUE, Integer.MIN_VALUE };
		long[] covered = { 0 };
		float[] centre = waitFor(what + " to take a touch", () -> {
			Element control = shown.call();
			if (control == null) {
				return null;
			}
			int x = control.getScreenX() + control.getWidth() / 2;
			// the screen scrolls up while a text field is edited, so that the keyboard leaves it seen
			int y = control.getScreenY() + control.getHeight() / 2 + GameBase.hudView.computeScrollOffset();
			boolean still = x == last[0] && y == last[1];
			last[0] = x;
			last[1] = y;
			if (!still) {
				covered[0] = 0;
				return null;
			}
			Element hit = hitAt(x, y - GameBase.hudView.computeScrollOffset());
			// the control, or a widget inside it, takes the touch; or a pane around it that takes the
			// touches on its area and hands them on to it (a tap pane, a hover pane)
			boolean pane = hit instanceof app.ui3.PressDragTool || hit instanceof app.ui8.DelayedHoverPane;
			if (!inside(hit, control) && !(pane && inside(control, hit) && control.getWidth() > 0 && control.getHeight() > 0)) {
				// a transition may still run over it for a moment (longer on a busy machine); a control that
				// stays covered fails
				if (covered[0] == 0) {
					covered[0] = System.currentTimeMillis();
				} else if (System.currentTimeMillis() - covered[0] > 15_000) {
					throw new AssertionError(what + " (" + describe(control) + ") at " + x + "," + y
							+ " takes no touch: the widget hit there is " + describe(hit));
				}
				return null;
			}
			DisplayScalerView scale = new DisplayScalerView();
			return new float[] { x / scale.x, y / scale.y };
		});
		touch(centre[0], centre[1]);
	}

	/**
	 * The widget that a touch at the point (game units, the HUD's own) reaches, as the HUD hands it
	 * on: to the topmost overlay, and to the topmost of that one's own overlays, then to the widget
	 * at the point there; call on the game's thread.
	 */
	public static Element hitAt(int x, int y) {
		AbstractContainer top = GameBase.hudView;
		while (top.children.size > 0) {
			top = (AbstractContainer) top.children.get(top.children.size - 1);
		}
		return top.childAt(x, y);
	}

	/** Whether the widget is the control (a view that forwards to it is the control too) or lies inside it. */
	private static boolean inside(Element hit, Element control) {
		while (hit != null && !control.equals(hit)) {
			hit = hit.getParent() instanceof Element ? (Element) hit.getParent() : null;
		}
		return hit != null;
	}

	/** The widget's class and text, and those of the widgets it lies in, for a failure's message. */
	private static String describe(Element widget) {
		StringBuilder text = new StringBuilder();
		for (Widget at = widget; at != null; at = at.getParent() instanceof Widget ? (Widget) at.getParent() : null) {
			text.append(text.length() > 0 ? " in " : "").append(at.getClass().getName());
			CharSequence label = textOf(at);
			if (label != null) {
				text.append(" \"").append(label).append('"');
			}
		}
		return text.length() > 0 ? text.toString() : "nothing";
	}

	/** The shown text fields whose hint is the given text, in the tree's order (the topmost popup's first). */
	public List<Element> fields(String hint) {
		return onGameThread(() -> {
			List<Element> found = new ArrayList<>();
			fields(GameBase.hudView, hint, found);
			return found;
		});
	}

	private static void fields(Widget widget, String hint, List<Element> found) {
		if (widget instanceof app.ui8.EditorBase && hint.equals(((app.ui8.EditorBase) widget).hintText)) {
			found.add((Element) widget);
		}
		if (widget instanceof widget.AbstractContainer) {
			app.collect.ObjectList overlays = ((widget.AbstractContainer) widget).children;
			for (int i = overlays.size - 1; i >= 0; i--) {
				fields((Widget) overlays.get(i), hint, found);
			}
		}
		for (int i = 0; widget != null && i < widget.getChildCount(); i++) {
			fields(widget.getChild(i), hint, found);
		}
	}

	/** Touches the field (unless it has the focus) and types the text into it, a key a character, as a keyboard does. */
	public void type(Element field, String text) {
		if (!onGameThread(() -> field.getPanel() != null && field.getPanel().focusedChild == field)) {
			touch(field);
		}
		waitFor("the field's focus", () -> field.getPanel() != null && field.getPanel().focusedChild == field ? field : null);
		android.view.KeyCharacterMap keys = android.view.KeyCharacterMap.load(android.view.KeyCharacterMap.VIRTUAL_KEYBOARD);
		for (KeyEvent event : keys.getEvents(text.toCharArray())) {
			activity.dispatchKeyEvent(event);
			pause(10);
		}
		pause(50);
	}

	/** Touches the game's screen at the given point (game units, as the widgets lay out). */
	public void touchScreen(int x, int y) {
		DisplayScalerView scale = onGameThread(DisplayScalerView::new);
		touch(x / scale.x, y / scale.y);
	}

	/** Touches the game's view at the given point (its pixels): down, then up. */
	public void touch(float x, float y) {
		// the game's view, below the window's decor (its bars), takes the touch at its own pixels
		View view = ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		long time = SystemClock.uptimeMillis();
		MotionEvent down = MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0);
		MotionEvent up = MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0);
		view.dispatchTouchEvent(down);
		pause(100);
		view.dispatchTouchEvent(up);
		down.recycle();
		up.recycle();
		pause(100);
	}

	/** Presses and releases a key (an Android key code) on the activity. */
	public void key(int keyCode) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		pause(50);
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		pause(50);
	}

	/** Ends the app as the system does: paused, stopped, destroyed; waits for its loop to end. */
	public void stop() {
		controller.pause().stop().destroy();
		pause(500);
		synchronized (errors) {
			collectCrashes();
		}
	}

	/** Game units per window pixel, as the display scaler converts input. */
	private static final class DisplayScalerView {
		final float x;
		final float y;

		DisplayScalerView() {
			GdxApplication app = (GdxApplication) ConfigReport.getApp();
			x = app.scaler != null ? app.scaler.scaleX : 1f;
			y = app.scaler != null ? app.scaler.scaleY : 1f;
		}
	}

	/** The first widget of the type in the tree, the popups over a container included; call on the game's thread. */
	public static <T> T find(Widget widget, Class<T> type) {
		if (type.isInstance(widget)) {
			return type.cast(widget);
		}
		if (widget instanceof AbstractContainer) {
			for (int i = 0; i < ((AbstractContainer) widget).children.size; i++) {
				T found = find((Widget) ((AbstractContainer) widget).children.get(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		for (int i = 0; widget != null && i < widget.getChildCount(); i++) {
			T found = find(widget.getChild(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Touches the control's centre, as {@link #touch(Element)} does. */
	public static void touch(RunningApp app, Element control) {
		app.touch(control);
	}

	/** Drags the page a little at a time, slowly, until the control is well inside the screen. */
	public static void scrollToShow(RunningApp app, Element control) {
		for (int i = 0; i < 60; i++) {
			int[] at = app.onGameThread(() -> new int[] { control.getScreenY(), GameBase.hudView.height });
			if (at[0] > 80 && at[0] < at[1] - 120) {
				return;
			}
			drag(app, at[0] >= at[1] - 120 ? -120 : 120);
		}
		throw new AssertionError("The control does not scroll into view");
	}

	/** Drags the page by dy game units, slowly, and holds still before the release. */
	public static void drag(RunningApp app, float dy) {
		DisplayScalerView scale = app.onGameThread(DisplayScalerView::new);
		View view = app.activity.getWindow().getDecorView();
		float x = 480 / scale.x;
		float y = 300 / scale.y;
		long time = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
		app.pause(50);
		for (int k = 1; k <= 10; k++) {
			view.dispatchTouchEvent(MotionEvent.obtain(time, time + 40 * k, MotionEvent.ACTION_MOVE, x, y + dy / scale.y * k / 10, 0));
			app.pause(40);
		}
		// held still before the release, so the page does not fling on
		app.pause(300);
		view.dispatchTouchEvent(MotionEvent.obtain(time, time + 800, MotionEvent.ACTION_MOVE, x, y + dy / scale.y, 0));
		app.pause(100);
		view.dispatchTouchEvent(MotionEvent.obtain(time, time + 900, MotionEvent.ACTION_UP, x, y + dy / scale.y, 0));
		app.pause(300);
	}
}
