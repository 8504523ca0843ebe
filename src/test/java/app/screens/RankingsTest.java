package app.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.android.RunningApp;
import app.client.UsageTracker;
import app.controls.PrimaryButton;
import app.menu.StateMenu;
import app.network.NetworkManager;
import app.pair.RatingSource;
import app.state.GameRegistry;
import app.ui2.GameMenuView;
import gameserver.StandIn;
import app.ui13.GameBase;
import widget.Element;
import widget.Widget;

/**
 * The rankings by touch: once logged in, Home's bar's Rankings entry opens the rankings popup, which
 * asks the server for the players' top ranks in the first rating category; the list shows the
 * players best rated first (Ann 1700, Cid 1600, then the player, Bob, at the start rating).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h600dp-land")
public class RankingsTest {

	@Test
	public void theRankingsListThePlayersByRating() throws Exception {
		StandIn standIn = StandIn.start();
		RunningApp run = RunningApp.start();
		run.waitForScreen(StateMenu.class);
		registerBob(run);
		// two more players, rated in the category that the rankings open on
		int category = run.onGameThread(() -> ((RatingSource) ((UsageTracker) GameRegistry.context.executorProvider).listener.delegate).levelAt(0).value);
		standIn.server.ranks.rate(category, standIn.server.register("Cid", "cids", null).account.key, 1600);
		standIn.server.ranks.rate(category, standIn.server.register("Ann", "anns", null).account.key, 1700);

		run.waitFor("Home's bar", () -> ((GameMenuView) GameRegistry.context.getPanel().target).tabState.transitionStart == Long.MAX_VALUE ? true : null);
		run.touch((Element) run.find(widget -> widget instanceof PrimaryButton && "Rankings".contentEquals(((PrimaryButton) widget).text)));
		// the rows of the rankings' panel, each the place and the name, once the names are loaded
		List<String> rows = run.waitFor("the ranks", () -> {
			Widget panel = RunningApp.containing(GameBase.hudView, "#1");
			while (panel != null && !text(panel).contains("#2")) {
				panel = (Widget) panel.getParent();
			}
			if (panel == null) {
				return null;
			}
			List<String> shown = new ArrayList<>();
			for (int i = 0; i < panel.getChildCount(); i++) {
				shown.add(text(panel.getChild(i)));
			}
			return shown.toString().contains("...") ? null : shown;
		});
		assertEquals(List.of("#1 Ann", "#2 Cid", "#3 Bob"), rows);
		run.stop();
		standIn.stop();
		assertTrue(run.errors.toString(), run.errors.isEmpty());
	}

	/** The texts of a row's labels, one space apart. */
	private static String text(Widget row) {
		StringBuilder text = new StringBuilder();
		CharSequence own = RunningApp.textOf(row);
		if (own != null) {
			text.append(own);
		}
		for (int i = 0; i < row.getChildCount(); i++) {
			String child = text(row.getChild(i));
			text.append(text.length() > 0 && !child.isEmpty() ? " " : "").append(child);
		}
		return text.toString();
	}

	/** Bob registers by the main menu's Login tool and is logged in. */
	public static void registerBob(RunningApp run) {
		run.touch("Login & Logout functionality.");
		run.waitForText("Register");
		run.type(run.fields("Enter username...").get(1), "Bob");
		run.type(run.fields("Enter password...").get(1), "bobs");
		run.type(run.fields("Confirm password...").get(0), "bobs");
		run.touch("Register");
		run.waitFor("Bob's login", () -> ((NetworkManager) GameRegistry.context.contextProvider).session.isLoggedIn() ? true : null);
	}
}
