package app.profile2;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.android.RunningApp;
import app.editor.AbstractFontRenderer;
import app.flags.AccessPolicy;
import app.menu.StateMenu;
import app.network.NetworkManager;
import app.state.GameRegistry;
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
 * characters, then a report without a screenshot, each with the game's message. The device's
 * camera key takes a screenshot; the picker's file selector lists it and OK attaches it; Report
 * sends it as mail to the moderators' inbox (the stand-in's crew account): the form closes and
 * Alice's mail folder holds her talk with the moderators.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h600dp-land")
public class ReportPlayerTest {

	/** Bob (a second client) posts on the main wall; the logged-in player opens his user menu from his post's author badge. */
	public static void openBobsMenu(RunningApp app) throws Exception {
		FriendJobTest.openUserMenuFromPost(app, OnlineLobbyTest.secondAccount(app), "Bob was here");
	}

	/** The user menu's Admin tool (the root accounts' tool), or null. */
	public static Element adminTool(RunningApp app) {
		return (Element) app.find(widget -> widget instanceof Button && ((Button) widget).stateListener instanceof app.editor2.UiActionTask
				&& ((app.editor2.UiActionTask) ((Button) widget).stateListener).taskId == 10);
	}

	@Test
	public void aReportWithAScreenshotReachesTheModerators() throws Exception {
		// the device's storage is mounted: screenshots are kept there
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		StandIn standIn = StandIn.start();
		RunningApp app = RunningApp.start();
		app.waitForScreen(StateMenu.class);
		AccountPageTest.openAccountPage(app, "Alice", "secret");
		app.key(android.view.KeyEvent.KEYCODE_BACK);

		openBobsMenu(app);
		// a plain account's user menu has no Admin tool
		assertNull(adminTool(app));
		Element report = (Element) app.find(widget -> widget instanceof Button && ((Button) widget).stateListener instanceof app.editor2.ActionHandler
				&& ((app.editor2.ActionHandler) ((Button) widget).stateListener).actionId == 22);
		RunningApp.touch(app, report);
		app.waitForText("Topic: ");

		ReportUserDialog form = (ReportUserDialog) ((app.task.DialogActionHandler) app.waitFor("the form",
				() -> RunningApp.find(GameBase.screen, app.menu2.ListMenu.class)).listener).primary;
		// the reason list drops down its reasons: Cheating is picked
		RunningApp.touch(app, form.reasonList);
		RunningApp.touch(app, (Element) app.waitFor("Cheating in the list", () -> RunningApp.find(GameBase.hudView,
				w -> w instanceof app.ui8.DropdownButton && "Cheating".contentEquals(((app.ui8.DropdownButton) w).label))));
		app.type(form.descriptionField, "He cheats");
		app.touch("Report");
		app.waitFor("the length's error", () -> RunningApp.containing(RunningApp.shown(), "characters in length or more"));
		app.touch(app.waitForText("OK"));
		// long enough, the report still needs its screenshot
		app.type(form.descriptionField, ": he moves his units twice in one turn.");
		app.touch("Report");
		app.waitFor("the screenshot's error", () -> RunningApp.containing(RunningApp.shown(), "attach a screenshot"));
		app.touch(app.waitForText("OK"));

		// the device's camera key takes a screenshot; the form's picker opens on the screenshots
		app.key(android.view.KeyEvent.KEYCODE_CAMERA);
		app.waitFor("the screenshot", () -> AbstractFontRenderer.getScreenshotStore().getFiles().length > 0 ? true : null);
		RunningApp.touch(app, ((app.checkout.ResourceEditor) ((app.checkout.UploadPanel) form.screenshotView.target).state.target).model);
		// the file selector lists the screenshot: it is picked and taken with OK
		app.ui3.FileSelectorScreen selector = (app.ui3.FileSelectorScreen) ((app.task.TaskListener) app.waitFor("the file selector",
				() -> RunningApp.containing(RunningApp.shown(), "File Selector") instanceof app.menu2.ListMenu menu ? menu : null).listener).owner;
		app.ui3.FileListPanel list = (app.ui3.FileListPanel) selector.fileName.target;
		String shot = app.waitFor("the screenshot listed", () -> list.files != null && list.files.length > 0 ? list.files[0].getName() : null);
		app.touch((Element) app.waitFor("the screenshot's row", () -> RunningApp.find(RunningApp.shown(),
				w -> w instanceof app.ui8.ListItemButton && shot.contentEquals(((app.ui8.ListItemButton) w).label))));
		app.touch("OK");
		app.waitFor("the attached screenshot", () -> form.screenshotView.getImage());
		app.touch("Report");
		// the stand-in took it: the form closes, and the reporter's mail folder holds her talk with the
		// moderators' inbox, which the report started
		app.waitFor("the form to close", () -> RunningApp.containing(GameBase.hudView, "Report User") == null ? true : null);
		app.waitFor("the talk with the moderators", () -> {
			app.mail.MailService mail = ((NetworkManager) GameRegistry.context.contextProvider).keyStore;
			return mail.folder(mail.getUser()).findTalk(AccessPolicy.CREW_LEAVE);
		});
		app.stop();
		standIn.stop();
		assertTrue(app.errors.toString(), app.errors.isEmpty());
	}
}
