package app.daemon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static app.android.RunningApp.touch;
import static app.android.RunningApp.scrollToShow;
import static app.android.RunningApp.find;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import com.noblemaster.lib.boot.plaf.impl.libgdx.ExecAndroidLibGDXDaemonViaAlarm;
import com.retrocommander.app.user.rco.MainActivityDaemon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.account.UserId;
import app.android.RunningApp;
import app.async.Completion;
import app.color.NamedColor;
import app.menu.StateMenu;
import app.network.NetworkManager;
import app.state.GameRegistry;
import app.system.Market;
import app.ui.MainPanel;
import app.ui2.WallStatusPanel;
import app.ui13.GameBase;
import app.ui8.DropdownButton;
import app.ui8.DropdownPanel;
import app.ui8.ListMenu;
import app.ui8.SimpleToggle;
import gameserver.StandIn;
import widget.Element;
import widget.Widget;

/**
 * Settings -> "Notifications (Status Bar)" for a logged-in user: on saves the user for the daemon
 * and arms its alarm; the light's colour goes to the daemon's configuration; off cancels the alarm.
 * The alarm's wake then runs the daemon for that user with that colour.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w960dp-h600dp-land")
public class NotificationToggleTest {

	@Test
	public void theToggleArmsAndCancelsTheDaemonsAlarm() throws Exception {
		StandIn standIn = StandIn.start();
		standIn.server.register("Alice", "secret", "alice@example.com");
		RunningApp app = RunningApp.start();
		app.waitForScreen(StateMenu.class);
		// Completes with null on success and with the error's text on failure, so the assertNull
		// below reports why a login failed.
		CompletableFuture<String> login = new CompletableFuture<>();
		app.onGameThread(() -> {
			((NetworkManager) GameRegistry.context.contextProvider).session.login(new Completion<Object>() {
				// Both success overloads complete the future, so the wait ends whichever one the
				// session calls.
				@Override
				public void onSuccess() {
					login.complete(null);
				}

				@Override
				public void onSuccess(Object result) {
					login.complete(null);
				}

				@Override
				public void onFailure(Exception error) {
					login.complete(String.valueOf(error));
				}
			}, "Alice", "secret", false, false);
			return null;
		});
		assertNull(login.get(20, TimeUnit.SECONDS));

		app.touch("Settings");
		Element label = app.waitForText("Notifications (Status Bar)");
		SimpleToggle toggle = app.onGameThread(() -> toggleBeside(label));
		scrollToShow(app, toggle);
		touch(app, toggle);
		// waitFor ends on a non-null result; the toggle serves only as that non-null marker.
		app.waitFor("the alarm to be armed", () -> ExecAndroidLibGDXDaemonViaAlarm.active(app.activity, MainActivityDaemon.class) ? toggle : null);
		AlarmManager alarms = (AlarmManager) app.activity.getSystemService(Context.ALARM_SERVICE);
		// The wake intent is taken now, while the alarm is armed, because turning the toggle off
		// removes the scheduled alarm.
		Intent wake = app.waitFor("the alarm", () -> shadowOf(alarms).peekNextScheduledAlarm() == null ? null
				: shadowOf(shadowOf(alarms).peekNextScheduledAlarm().operation).getSavedIntent());

		// the light's colour goes to the daemon's configuration
		Element colorLabel = app.waitForText("Notifications: Light Color");
		ListMenu colors = app.onGameThread(() -> {
			ListMenu menu = null;
			// Climbs from the label through its ancestors and searches each one's subtree,
			// stopping at the first ListMenu or at a parent that is not an Element.
			for (Widget row = colorLabel.getParent(); menu == null && row instanceof Element; row = ((Element) row).getParent()) {
				menu = find(row, ListMenu.class);
			}
			return menu;
		});
		scrollToShow(app, colors);
		touch(app, colors);
		Element red = app.waitFor("the colour's list", () -> {
			DropdownPanel rows = find(GameBase.hudView, DropdownPanel.class);
			for (int i = 0; rows != null && i < rows.getChildCount(); i++) {
				// Rows are matched by their label text, "Color: " followed by the colour's name.
				if (("Color: " + NamedColor.RED).contentEquals(String.valueOf(((DropdownButton) rows.getChild(i)).label))) {
					return rows.getChild(i);
				}
			}
			return null;
		});
		app.pause(300);
		touch(app, red);
		// The test expects red to be the list's third entry, at index 2.
		app.waitFor("the colour to be chosen", () -> colors.selectedIndex == 2 ? colors : null);
		// The toggle is touched again only once the dropdown has closed.
		app.waitFor("the colour's list to close", () -> find(GameBase.hudView, DropdownPanel.class) == null ? colors : null);

		scrollToShow(app, toggle);
		touch(app, toggle);
		app.waitFor("the alarm to be cancelled", () -> ExecAndroidLibGDXDaemonViaAlarm.active(app.activity, MainActivityDaemon.class) ? null : toggle);
		app.stop();
		standIn.stop();
		assertTrue(app.errors.toString(), app.errors.isEmpty());

		// the wake that the alarm sent while it was armed: the daemon is for the user who switched it on
		MainActivityDaemon receiver = new MainActivityDaemon();
		receiver.onReceive(app.activity, wake);
		DaemonService daemon = null;
		// Polls every 20 ms, at most 1000 times (20 seconds), until getDaemon returns a daemon
		// whose configuration has loaded.
		for (int i = 0; i < 1000 && (daemon == null || daemon.config == null); i++) {
			Thread.sleep(20);
			daemon = (DaemonService) ExecAndroidLibGDXDaemonViaAlarm.getDaemon(receiver);
		}
		assertEquals(standIn.server.byName.get("alice").account.key, daemon.user);
		// Default 0 is returned if "notify_tint" is absent, so a match proves red was saved.
		assertEquals(NamedColor.RED.argb, daemon.config.getInt(0, "notify_tint"));
	}

	/** The notifications' toggle: the view of the status panel in the label's row. */
	private static SimpleToggle toggleBeside(Element label) {
		MainPanel panel = null;
		// Widens the search one ancestor at a time until some subtree holds a MainPanel; a parent
		// that is not an Element ends the climb.
		for (Widget row = label.getParent(); panel == null && row != null; row = row instanceof Element ? ((Element) row).getParent() : null) {
			panel = panelIn(row);
		}
		return ((WallStatusPanel) panel.target).view;
	}

	private static MainPanel panelIn(Widget row) {
		for (int i = 0; i < row.getChildCount(); i++) {
			Widget child = row.getChild(i);
			// Depth-first: each child's whole subtree is searched before its next sibling, so the
			// first MainPanel in child order wins.
			MainPanel panel = child instanceof MainPanel ? (MainPanel) child : panelIn(child);
			if (panel != null) {
				return panel;
			}
		}
		return null;
	}
}
