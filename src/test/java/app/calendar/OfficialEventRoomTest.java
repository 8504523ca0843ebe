package app.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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
import app.state.GameRegistry;
import app.ui.state.ButtonState;
import app.ui.state.Visibility;
import app.ui2.GameMenuView;
import app.screens.RankingsTest;
import gameserver.StandIn;
import widget.Element;

/**
 * An official event's room by touch: the round of a knockout tournament has started, so its row's
 * Play (Home's bar, Official Events) opens the event's room, the competition's dialog, as large as
 * its content, with the Join and Disjoin that take the player's enrolment: Join enrols him, and the
 * row shows him enrolled once the room is closed; Disjoin given up in its prompt keeps it, confirmed
 * takes it back without an error; a Join once the event closed is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h600dp-land")
public class OfficialEventRoomTest {

	@Test
	public void aStartedTournamentsRoomJoinsAndDisjoinsThePlayer() throws Exception {
		StandIn standIn = StandIn.start();
		RunningApp run = RunningApp.start();
		run.waitForScreen(StateMenu.class);
		RankingsTest.registerBob(run);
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
		// Disjoin given up in its prompt: nothing is sent, and Disjoin takes touches again
		Element disjoin = openRoom(run, again, "Disjoin");
		run.touch(disjoin);
		run.touch(run.waitForText("Cancel"));
		run.waitFor("Disjoin enabled again", () -> disjoin.getEnabledState() == ButtonState.ENABLED ? true : null);
		assertEquals(1, standIn.server.pools.events.get(0).enrolled.size());
		// Disjoin, confirmed in its prompt: the room takes the enrolment back
		run.touch(disjoin);
		run.waitForText("Cancel");
		run.touch("Disjoin");
		run.waitFor("Bob's disjoin", () -> standIn.server.pools.events.get(0).enrolled.isEmpty() ? true : null);
		// its answer refreshes the inventory and shows no error
		run.pause(1000);
		assertNull(RunningApp.containing(RunningApp.shown(), "Error"));
		run.key(KeyEvent.KEYCODE_BACK);
		ValueSource third = openEvents(run);
		MainMenu left = (MainMenu) third.target;
		run.waitFor("the row's 'not enrolled' again", () -> left.notEnrolledLabel.getVisibility() == Visibility.VISIBLE && left.enrolledLabel.getVisibility() == Visibility.INVISIBLE_GONE ? true : null);
		// a Join once the event closed: the room refuses it, the refusal shows, and Join takes touches again
		Element late = openRoom(run, third, "Join");
		standIn.server.pools.close(standIn.server.pools.events.get(0));
		run.touch(late);
		run.waitFor("the refusal", () -> RunningApp.containing(RunningApp.shown(), "The event is closed."));
		run.waitFor("Join enabled again", () -> late.getEnabledState() == ButtonState.ENABLED ? true : null);
		assertTrue(standIn.server.pools.events.get(0).enrolled.isEmpty());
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
			OfficialEventsTest.rows(RunningApp.shown(), rows);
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
}
