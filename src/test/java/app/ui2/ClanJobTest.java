package app.ui2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.android.RunningApp;
import app.menu.StateMenu;
import gameserver.StandIn;
import widget.Element;

/**
 * Clans by touch: the community panel's Clan Management tab shows the Clan Setup page of an account
 * without a clan (join or create), and Create with the clan name left empty is refused as the page
 * checks; with a name typed, Create opens the clan's page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h600dp-land")
public class ClanJobTest {

	@Test
	public void clanSetupRefusesAnEmptyClanName() throws Exception {
		StandIn standIn = StandIn.start();
		RunningApp run = RunningApp.start();
		run.waitForScreen(StateMenu.class);
		AccountPageTest.openAccountPage(run, "Bob", "bobs");
		RunningApp.touch(run, (Element) run.find(widget -> widget instanceof app.ui8.DelayedHoverPane
				&& "Clan Management".contentEquals(String.valueOf(RunningApp.textOf(widget)))));
		run.waitFor("the Clan Setup page", () -> RunningApp.containing(RunningApp.shown(), "Clan Setup"));
		run.touch("Create...");
		run.waitFor("the refusal", () -> RunningApp.containing(RunningApp.shown(), "No clan name entered.") != null ? true : null);
		run.touch("OK");
		// with a name typed, Create opens the clan's page
		run.type((Element) run.find(widget -> widget instanceof app.ui8.ImageButton), "Red Dragons");
		run.touch("Create...");
		run.waitFor("the clan's page", () -> RunningApp.containing(RunningApp.shown(), "Leave the Group:"));
		run.stop();
		standIn.stop();
	}
}
