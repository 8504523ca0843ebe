package app.profile2;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.android.RunningApp;
import app.menu.StateMenu;
import app.network.NetworkManager;
import app.ui12.OnlineLobbyTest;
import app.ui13.GameBase;
import app.ui2.AccountPageTest;
import app.ui8.Button;
import gameserver.StandIn;
import widget.Element;

/**
 * Report a player against the game server's stand-in: Bob posts on the main wall; Alice opens his
 * user menu from his post's author badge, and its Report opens the report form (its screenshot
 * picker built on the menu dial's texture). The form refuses a description shorter than 25
 * characters, then a report without a screenshot, each with the game's message.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h600dp-land")
public class ReportPlayerTest {

	@Test
	public void theReportFormChecksItsDescriptionAndScreenshot() throws Exception {
		StandIn standIn = StandIn.start();
		RunningApp app = RunningApp.start();
		app.waitForScreen(StateMenu.class);
		AccountPageTest.openAccountPage(app, "Alice", "secret");
		app.key(android.view.KeyEvent.KEYCODE_BACK);

		NetworkManager bob = OnlineLobbyTest.secondAccount(app);
		FriendJobTest.openUserMenuFromPost(app, bob, "Bob was here");
		Element report = (Element) app.find(widget -> widget instanceof Button && ((Button) widget).stateListener instanceof app.editor2.ActionHandler
				&& ((app.editor2.ActionHandler) ((Button) widget).stateListener).actionId == 22);
		RunningApp.touch(app, report);
		app.waitForText("Topic: ");

		// the form is placed on the game's screen root, where the run's touches do not find its
		// controls: its reason, description and Report are worked through their listeners
		ReportUserDialog form = (ReportUserDialog) ((app.task.DialogActionHandler) app.waitFor("the form",
				() -> RunningApp.find(GameBase.screen, app.menu2.ListMenu.class)).listener).primary;
		app.onGameThread(() -> {
			form.reasonList.setSelectedIndex(0);
			form.reasonList.listener.onChange();
			form.descriptionField.replaceText("He cheats");
			((app.menu2.IndexedClickListener) form.reportDialog.listener).onIndexClick(0);
			return null;
		});
		app.waitFor("the length's error", () -> RunningApp.containing(RunningApp.shown(), "characters in length or more"));
		app.touch(app.waitForText("OK"));
		// long enough, the report still needs its screenshot
		app.onGameThread(() -> {
			form.descriptionField.replaceText("He moves his units twice in one turn, every turn.");
			((app.menu2.IndexedClickListener) form.reportDialog.listener).onIndexClick(0);
			return null;
		});
		app.waitFor("the screenshot's error", () -> RunningApp.containing(RunningApp.shown(), "attach a screenshot"));
		app.stop();
		standIn.stop();
		assertTrue(app.errors.toString(), app.errors.isEmpty());
	}
}
