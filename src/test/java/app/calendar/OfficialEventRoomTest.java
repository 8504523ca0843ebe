package app.calendar;

import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.android.RunningApp;
import app.callbacks.SettingsPanel;
import app.controls.PrimaryButton;
import app.menu.StateMenu;
import app.network.NetworkManager;
import app.state.GameRegistry;
import app.ui.state.Visibility;
import app.ui2.GameMenuView;
import gameserver.StandIn;
import widget.AbstractContainer;
import widget.Element;
import widget.Widget;

/**
 * An official event's room by touch: the round of a knockout tournament has started, so its row's
 * Play (Home's bar, Official Events) opens the event's room, the competition's dialog, as large as
 * its content, with the Join and Disjoin that take the player's enrolment: Join enrols him, and the
 * row shows him enrolled once the room is closed; Disjoin, confirmed, takes it back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h600dp-land")
public class OfficialEventRoomTest {

	@Test
	public void aStartedTournamentsRoomJoinsAndDisjoinsThePlayer() throws Exception {
		StandIn standIn = StandIn.start();
		RunningApp run = RunningApp.start();
		run.waitForScreen(StateMenu.class);
		run.touch("Login & Logout functionality.");
		run.waitForText("Register");
		run.type(run.fields("Enter username...").get(1), "Bob");
		run.type(run.fields("Enter password...").get(1), "bobs");
		run.type(run.fields("Confirm password...").get(0), "bobs");
		run.touch("Register");
		run.waitFor("Bob's login", () -> ((NetworkManager) GameRegistry.context.contextProvider).session.isLoggedIn() ? true : null);
		standIn.server.pools.start(standIn.server.pools.open(standIn.server.register("Ann", "anns", null), "Autumn Cup", 24));
		run.waitFor("Home's bar", () -> ((GameMenuView) GameRegistry.context.getPanel().target).tabState.transitionStart == Long.MAX_VALUE ? true : null);
		ValueSource row = openEvents(run);
		MainMenu view = (MainMenu) row.target;
		run.waitFor("the row's 'not enrolled'", () -> view.notEnrolledLabel.getVisibility() == Visibility.VISIBLE ? true : null);
		Element join = openRoom(run, row, "Join");
		// the dialog is as large as its content, so Join lies inside the screen
		assertTrue(run.onGameThread(() -> join.getScreenY() > 0 && join.getScreenY() + join.getHeight() < 600));
		// Join: the room enrols Bob; the events shown again show him enrolled
		run.touch(join);
		run.waitFor("Bob's enrolment", () -> standIn.server.pools.events.get(0).enrolled.size() == 1 ? true : null);
		run.key(KeyEvent.KEYCODE_BACK);
		ValueSource again = openEvents(run);
		MainMenu enrolled = (MainMenu) again.target;
		run.waitFor("the row's 'enrolled'", () -> enrolled.enrolledLabel.getVisibility() == Visibility.VISIBLE && enrolled.notEnrolledLabel.getVisibility() == Visibility.INVISIBLE_GONE ? true : null);
		// Disjoin, confirmed in its prompt: the room takes the enrolment back
		run.touch(openRoom(run, again, "Disjoin"));
		run.waitForText("Cancel");
		run.touch("Disjoin");
		run.waitFor("Bob's disjoin", () -> standIn.server.pools.events.get(0).enrolled.isEmpty() ? true : null);
		run.key(KeyEvent.KEYCODE_BACK);
		MainMenu left = (MainMenu) openEvents(run).target;
		run.waitFor("the row's 'not enrolled' again", () -> left.notEnrolledLabel.getVisibility() == Visibility.VISIBLE && left.enrolledLabel.getVisibility() == Visibility.INVISIBLE_GONE ? true : null);
		run.stop();
		standIn.stop();
		assertTrue(run.errors.toString(), run.errors.isEmpty());
	}

	/** Home's bar, Official Events: the round's row, once it shows its time left. */
	private static ValueSource openEvents(RunningApp run) {
		run.waitFor("Home's bar", () -> ((GameMenuView) GameRegistry.context.getPanel().target).tabState.transitionStart == Long.MAX_VALUE ? true : null);
		run.touch((Element) run.find(widget -> widget instanceof PrimaryButton && "Official Events".contentEquals(((PrimaryButton) widget).text)));
		ValueSource row = run.waitFor("the round's row", () -> {
			List<ValueSource> rows = new ArrayList<>();
			rows(RunningApp.shown(), rows);
			return rows.size() == 1 && String.valueOf(RunningApp.textOf(RunningApp.find(rows.get(0), app.screens.StatusLabel.class))).startsWith("T-") ? rows.get(0) : null;
		});
		run.pause(500);
		return row;
	}

	/** The row's Play: the event's room, with the control of the text. */
	private static Element openRoom(RunningApp run, ValueSource row, String control) {
		RunningApp.touch(run, (Element) run.onGameThread(() -> RunningApp.find(row, SettingsPanel.class)));
		run.waitFor("the event's room", () -> RunningApp.containing(RunningApp.shown(), "Competition: Autumn Cup"));
		run.waitFor("its Disjoin", () -> RunningApp.containing(RunningApp.shown(), "Disjoin"));
		return run.waitForText(control);
	}

	/** The rows of the rounds under the widget, in the tree's order. */
	private static void rows(Widget widget, List<ValueSource> rows) {
		if (widget instanceof ValueSource row) {
			rows.add(row);
			return;
		}
		for (int i = 0; i < widget.getChildCount(); i++) {
			rows(widget.getChild(i), rows);
		}
		if (widget instanceof AbstractContainer container) {
			for (int i = 0; i < container.children.size; i++) {
				rows((Widget) container.children.get(i), rows);
			}
		}
	}
}
