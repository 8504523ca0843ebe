package app.profile2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.account.UserId;
import app.android.RunningApp;
import app.menu.StateMenu;
import app.ui2.AccountPageTest;
import gameserver.StandIn;
import widget.Element;

/**
 * The live games by touch: the community panel's Stream & Watch tab shows the streaming
 * membership page, whose Watch opens the Live Games, which the client's games service asks the
 * server for: the game that Ann started with Cid is listed by its title.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h600dp-land")
public class LiveGamesTest {

	@Test
	public void watchListsTheLiveGames() throws Exception {
		StandIn standIn = StandIn.start();
		RunningApp run = RunningApp.start();
		run.waitForScreen(StateMenu.class);
		UserId ann = standIn.server.register("Ann", "anns", null).account.key;
		standIn.startGame(ann, standIn.server.register("Cid", "cids", null).account.key);
		AccountPageTest.openAccountPage(run, "Bob", "bobs");
		RunningApp.touch(run, (Element) run.find(widget -> widget instanceof app.ui8.DelayedHoverPane
				&& "Stream & Watch".contentEquals(String.valueOf(RunningApp.textOf(widget)))));
		run.touch("Watch");
		run.waitFor("the Live Games", () -> RunningApp.containing(RunningApp.shown(), "Live Games"));
		run.waitForText("Ann");
		run.stop();
		standIn.stop();
	}
}
