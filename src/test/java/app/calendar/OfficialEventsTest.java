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
import app.controls.PrimaryButton;
import app.menu.StateMenu;
import app.network.NetworkManager;
import app.screens.StatusLabel;
import app.state.GameRegistry;
import app.ui2.GameMenuView;
import gameserver.StandIn;
import widget.AbstractContainer;
import widget.Element;
import widget.Widget;

/**
 * The official events by touch: once logged in, Home's bar's Official Events entry opens the events
 * page, which loads the pool service's events and their rounds from the server; the rounds open for
 * enrolment are listed, the nearest deadline first, each with the time left to enrol.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h600dp-land")
public class OfficialEventsTest {

	@Test
	public void theOfficialEventsListTheRoundsOpenForEnrolment() throws Exception {
		StandIn standIn = StandIn.start();
		RunningApp run = RunningApp.start();
		run.waitForScreen(StateMenu.class);
		// Bob registers by the main menu's Login tool
		run.touch("Login & Logout functionality.");
		run.waitForText("Register");
		run.type(run.fields("Enter username...").get(1), "Bob");
		run.type(run.fields("Enter password...").get(1), "bobs");
		run.type(run.fields("Confirm password...").get(0), "bobs");
		run.touch("Register");
		run.waitFor("Bob's login", () -> ((NetworkManager) GameRegistry.context.contextProvider).session.isLoggedIn() ? true : null);
		// two events that an organiser opened, their rounds open for enrolment for three and two days
		standIn.server.pools.open("Summer Cup", 72);
		standIn.server.pools.open("Spring Cup", 48);
		run.waitFor("Home's bar", () -> ((GameMenuView) GameRegistry.context.getPanel().target).tabState.transitionStart == Long.MAX_VALUE ? true : null);
		run.touch((Element) run.find(widget -> widget instanceof PrimaryButton && "Official Events".contentEquals(((PrimaryButton) widget).text)));
		// each round's row: the round's name and the time left to enrol, once both are shown
		List<String> rows = run.waitFor("the rounds", () -> {
			List<String> shown = new ArrayList<>();
			rounds(RunningApp.shown(), shown);
			return shown.size() == 2 && !shown.toString().contains("null") ? shown : null;
		});
		assertEquals(2, rows.size());
		assertTrue(rows.toString(), rows.get(0).matches("Spring Cup T-4[78]:\\d\\d:\\d\\d"));
		assertTrue(rows.toString(), rows.get(1).matches("Summer Cup T-7[01]:\\d\\d:\\d\\d"));
		run.stop();
		standIn.stop();
		assertTrue(run.errors.toString(), run.errors.isEmpty());
	}

	/** The rows of the rounds under the widget, in the tree's order: the name and the time left. */
	private static void rounds(Widget widget, List<String> rows) {
		if (widget instanceof ValueSource row) {
			rows.add(row.board.milestone.name + " " + RunningApp.textOf(RunningApp.find(row, StatusLabel.class)));
			return;
		}
		for (int i = 0; i < widget.getChildCount(); i++) {
			rounds(widget.getChild(i), rows);
		}
		if (widget instanceof AbstractContainer container) {
			for (int i = 0; i < container.children.size; i++) {
				rounds((Widget) container.children.get(i), rows);
			}
		}
	}
}
