package app.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.android.RunningApp;
import app.callbacks.SettingsPanel;
import app.controls.PrimaryButton;
import app.menu.StateMenu;
import app.network.NetworkManager;
import app.screens.StatusLabel;
import app.state.GameRegistry;
import app.ui2.GameMenuView;
import app.screens.RankingsTest;
import gameserver.StandIn;
import widget.AbstractContainer;
import widget.Element;
import widget.Widget;

/**
 * The official events by touch: once logged in, Home's bar's Official Events entry opens the events
 * page, which loads the pool service's events and their rounds from the server; the rounds open for
 * enrolment are listed, the nearest deadline first, each with the time left to enrol. A round's Play
 * opens its play through the play's link: the event's room is found in the lair and the play in the
 * room's sheet; a round that has not started has no game yet, and the play of an event that was
 * closed meanwhile is not found.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h600dp-land")
public class OfficialEventsTest {

	@Test
	public void theOfficialEventsListTheRoundsAndOpenTheirPlays() throws Exception {
		StandIn standIn = StandIn.start();
		RunningApp run = RunningApp.start();
		run.waitForScreen(StateMenu.class);
		RankingsTest.registerBob(run);
		// two events that an organiser opened, their rounds open for enrolment for three and two days
		standIn.server.pools.open(standIn.server.register("Ann", "anns", null), "Summer Cup", 72);
		standIn.server.pools.open(standIn.server.register("Cid", "cids", null), "Spring Cup", 48);
		run.waitFor("Home's bar", () -> ((GameMenuView) GameRegistry.context.getPanel().target).tabState.transitionStart == Long.MAX_VALUE ? true : null);
		openOfficialEvents(run);
		// each round's row: the round's name and the time left to enrol, once both are shown
		List<String> rows = run.waitFor("the rounds", () -> {
			List<String> shown = rounds();
			return shown.size() == 2 && !shown.toString().contains("null") ? shown : null;
		});
		assertEquals(2, rows.size());
		assertTrue(rows.toString(), rows.get(0).matches("Spring Cup T-4[78]:\\d\\d:\\d\\d"));
		assertTrue(rows.toString(), rows.get(1).matches("Summer Cup T-7[01]:\\d\\d:\\d\\d"));
		// the Spring Cup's play: its round has not started, so its play has no game yet
		play(run, 0);
		run.waitFor("the play's answer", () -> RunningApp.containing(RunningApp.shown(), "Game is not ready."));
		run.touch("OK");
		// the Summer Cup's organiser closes it; its row, opened again, leads to no play
		standIn.server.pools.close(standIn.server.pools.events.get(0));
		openOfficialEvents(run);
		play(run, 1);
		run.waitFor("the closed event's answer", () -> RunningApp.containing(RunningApp.shown(), "Cannot find the game. It possibly was already deleted."));
		run.stop();
		standIn.stop();
		assertTrue(run.errors.toString(), run.errors.isEmpty());
	}

	/** Touches Home's bar's Official Events entry and waits for the two rounds' rows. */
	private static void openOfficialEvents(RunningApp run) {
		run.touch((Element) run.find(widget -> widget instanceof PrimaryButton && "Official Events".contentEquals(((PrimaryButton) widget).text)));
		run.waitFor("the rounds' rows", () -> rounds().size() == 2 ? true : null);
	}

	/** Touches the Play button of the round's row (by its place in the list). */
	private static void play(RunningApp run, int place) {
		Widget button = run.onGameThread(() -> {
			List<ValueSource> rows = new ArrayList<>();
			rows(RunningApp.shown(), rows);
			return RunningApp.find(rows.get(place), SettingsPanel.class);
		});
		RunningApp.touch(run, (Element) button);
	}

	/** The rows of the rounds under the widget, in the tree's order. */
	static void rows(Widget widget, List<ValueSource> rows) {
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

	/** The rounds' rows shown: each round's name and the time left to enrol. */
	private static List<String> rounds() {
		List<ValueSource> rows = new ArrayList<>();
		rows(RunningApp.shown(), rows);
		List<String> shown = new ArrayList<>();
		for (ValueSource row : rows) {
			shown.add(row.board.milestone.name + " " + RunningApp.textOf(RunningApp.find(row, StatusLabel.class)));
		}
		return shown;
	}
}
