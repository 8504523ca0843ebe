package app.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static app.android.RunningApp.find;
import static app.android.RunningApp.touch;

import java.net.URLDecoder;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.android.GdxApplication;
import app.android.RunningApp;
import app.config.ConfigReport;
import app.menu.StateMenu;
import app.ui8.SimpleToggle;
import app.menu2.ListMenu;
import app.menu2.MenuEntry;
import app.ui13.GameBase;
import widget.Element;
import widget.Widget;

/**
 * The log reporter: with Error Reporting switched on in the settings, a hold of the screen's
 * top-left corner for five seconds opens it, and its Submit sends the log; the report's address
 * can't be reached here, so the mail fallback opens with the report. A one-second hold opens
 * nothing. An uncaught exception marks the app not visible and is handed on.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w960dp-h600dp-land")
public class ErrorReporterTest {

	@Test
	public void cornerHoldOpensTheReporterWhoseSubmitMailsTheLog() throws Exception {
		RunningApp app = RunningApp.start();
		app.waitForScreen(StateMenu.class);
		app.touch("Settings");
		Element label = app.waitForText("Error Reporting");
		Element toggle = app.onGameThread(() -> toggleBeside(label));
		scrollTo(app, toggle);
		// the page may still glide after the drag: the touch waits until the toggle stays put
		app.touch(toggle);
		app.waitFor("Error Reporting on", () -> Diagnostics.isActive() ? true : null);

		hold(app, 30, 70, 1000);
		app.pause(500);
		assertNull(app.onGameThread(() -> find(GameBase.hudView, ListMenu.class)));

		hold(app, 30, 70, 5200);
		ListMenu reporter = app.waitFor("the error reporter", () -> find(GameBase.hudView, ListMenu.class));
		touch(app, app.onGameThread(() -> submit(reporter)));
		Intent mail = null;
		for (int i = 0; i < 500 && mail == null; i++) {
			app.pause(20);
			mail = shadowOf(app.activity).getNextStartedActivity();
		}
		assertNotNull(mail);
		assertEquals(Intent.ACTION_VIEW, mail.getAction());
		String uri = mail.getDataString();
		assertTrue(uri, uri.startsWith("mailto:"));
		String body = URLDecoder.decode(uri.substring(uri.indexOf("&body=") + 6), "UTF-8");
		assertTrue(body, body.contains("ERROR REPORT (") && body.contains("SYSTEM"));

		// an uncaught exception marks the app not visible (for the daemon) and is handed on
		SharedPreferences visibility = app.activity.getSharedPreferences("VISIBILITY", Context.MODE_PRIVATE);
		assertTrue(visibility.getBoolean("visible", false));
		RuntimeException crash = new IllegalStateException("crash");
		Thread crashing = new Thread(() -> {
			throw crash;
		});
		crashing.start();
		crashing.join();
		assertFalse(visibility.getBoolean("visible", true));
		assertTrue(app.errors.contains(crash));
		app.stop();
	}

	/** The toggle in the row of the settings page that holds the label: the nearest one up the tree. */
	private static SimpleToggle toggleBeside(Element label) {
		SimpleToggle toggle = null;
		for (Widget row = label.getParent(); toggle == null && row != null; row = row instanceof Element ? ((Element) row).getParent() : null) {
			toggle = toggleIn(row);
		}
		return toggle;
	}

	private static SimpleToggle toggleIn(Widget row) {
		for (int i = 0; i < row.getChildCount(); i++) {
			Widget child = row.getChild(i);
			SimpleToggle toggle = child instanceof SimpleToggle ? (SimpleToggle) child : toggleIn(child);
			if (toggle != null) {
				return toggle;
			}
		}
		return null;
	}

	/** The reporter's Submit option. */
	private static Element submit(ListMenu reporter) {
		for (int i = 0; i < reporter.entries.size; i++) {
			MenuEntry entry = (MenuEntry) reporter.entries.get(i);
			if ("Submit".contentEquals(String.valueOf(RunningApp.textOf(entry)))) {
				return entry;
			}
		}
		return null;
	}

	/** Drags the page up until the control shows on the screen. */
	private static void scrollTo(RunningApp app, Element control) {
		View view = app.activity.getWindow().getDecorView();
		for (int i = 0; i < 50; i++) {
			int[] at = app.onGameThread(() -> new int[] { control.getScreenY(), control.getHeight(),
					((GdxApplication) ConfigReport.getApp()).scaler.getHeight(), control.getScreenX() });
			if (at[0] >= 0 && at[0] + at[1] <= at[2]) {
				return;
			}
			float x = (at[3] - 200) / ((GdxApplication) ConfigReport.getApp()).scaler.scaleX;
			float from = view.getHeight() * 0.8f;
			float to = view.getHeight() * 0.3f;
			long time = SystemClock.uptimeMillis();
			view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, from, 0));
			app.pause(30);
			for (int step = 1; step <= 5; step++) {
				view.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 30, MotionEvent.ACTION_MOVE, x, from + (to - from) * step / 5, 0));
				app.pause(30);
			}
			view.dispatchTouchEvent(MotionEvent.obtain(time, time + 200, MotionEvent.ACTION_UP, x, to, 0));
			app.pause(300);
		}
	}

	/** Holds a touch at the point (window pixels) for the given time. */
	private static void hold(RunningApp app, float x, float y, long millis) {
		View view = app.activity.getWindow().getDecorView();
		long time = SystemClock.uptimeMillis();
		MotionEvent down = MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0);
		view.dispatchTouchEvent(down);
		app.pause(millis);
		MotionEvent up = MotionEvent.obtain(time, time + millis, MotionEvent.ACTION_UP, x, y, 0);
		view.dispatchTouchEvent(up);
		down.recycle();
		up.recycle();
		app.pause(100);
	}
}
