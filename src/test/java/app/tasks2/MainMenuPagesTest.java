package app.tasks2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static app.android.RunningApp.find;
import static app.android.RunningApp.touch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.android.RunningApp;
import app.menu2.ActionWidget;
import app.menu2.MenuEntry;
import app.menu.StateMenu;
import app.ui13.GameBase;
import app.ui8.ListMenu;
import controls.DocumentView;
import widget.Widget;

/**
 * The main menu's pages from the start, by touch: Guide -> Credits shows the credits document, Guide -> API its page,
 * Settings -> System the configuration report, Single Player its page, Back leads up to Home, and
 * Support the help with its topics; Maps & Modding -> Modding -> Editor the notice that the editor
 * is for desktop installations, whose OK leaves the Modding page, with its Back, each of a few times.
 * A landscape screen,
 * as the menu's dial is laid out for.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h600dp-land")
public class MainMenuPagesTest {

	@Test
	public void pagesOpenFromHomeAndBackLeadsHome() {
		RunningApp app = RunningApp.start();
		StateMenu menu = app.waitForScreen(StateMenu.class);

		app.touch("Guide");
		waitForPage(app, menu, 6);
		app.touch("Credits");
		waitForPage(app, menu, 8);
		DocumentView credits = app.waitFor("the credits document", () -> find(GameBase.hudView, DocumentView.class));
		String document = app.onGameThread(() -> credits.document.toString());
		assertTrue(document, document.contains("Development Team") && document.contains("Alex Sample"));
		app.touch("Back");
		waitForPage(app, menu, 6);
		app.touch("API");
		waitForPage(app, menu, 7);
		app.touch("Back");
		waitForPage(app, menu, 6);
		app.touch("Back");
		waitForPage(app, menu, 5);

		app.touch("Settings");
		waitForPage(app, menu, 0);
		app.touch("System");
		waitForPage(app, menu, 2);
		app.waitForText("Control Configuration:");
		app.touch("Back");
		waitForPage(app, menu, 0);
		app.touch("Back");
		waitForPage(app, menu, 5);

		app.touch("Single Player");
		waitForPage(app, menu, 10);
		app.touch("Back");
		waitForPage(app, menu, 5);

		app.touch("Support");
		ListMenu topics = app.waitFor("the help's topics", () -> GameBase.hudView.children.size > 0
				? find((Widget) GameBase.hudView.children.get(GameBase.hudView.children.size - 1), ListMenu.class) : null);
		assertTrue(String.valueOf(topics.label), String.valueOf(topics.label).contains("Jump to Topic"));
		assertTrue(app.onGameThread(() -> topics.getItemCount()) > 1);

		// the help closes with the back key
		app.key(android.view.KeyEvent.KEYCODE_BACK);
		app.waitFor("the help to close", () -> find(GameBase.hudView, ListMenu.class) == null ? menu : null);

		// the map editor is for desktop installations: its notice, which OK closes
		app.touch("Maps & Modding");
		waitForPage(app, menu, 3);
		app.touch("Modding");
		waitForPage(app, menu, 4);
		// a few times: the load's empty layer and the notice's bringing back of the page run in
		// that order every time
		for (int i = 0; i < 3; i++) {
			app.touch("Editor");
			ActionWidget notice = app.waitFor("the editor's notice", () -> alert(GameBase.hudView));
			String text = String.valueOf(app.onGameThread(() -> notice.label));
			assertTrue(text, text.contains("The map editor is currently only available for desktop installations"));
			touch(app, app.onGameThread(() -> find(notice, MenuEntry.class)));
			app.waitFor("the notice to close", () -> alert(GameBase.hudView) == null ? notice : null);
			// the Modding page is there again
			app.waitForText("Editor");
		}
		// and its Back leads up from it
		app.touch("Back");
		waitForPage(app, menu, 3);
		app.stop();
		assertTrue(app.errors.toString(), app.errors.isEmpty());
	}

	/** Waits until the menu shows the page of the given kind. */
	private static void waitForPage(RunningApp app, StateMenu menu, int kind) {
		MainMenu page = app.waitFor("page " + kind, () -> menu.screenHolder instanceof MainMenu
				&& ((MainMenu) menu.screenHolder).kind == kind ? (MainMenu) menu.screenHolder : null);
		assertEquals(kind, page.kind);
	}

	/** The alert shown over the screen (a message with its options), or null; call on the game's thread. */
	private static ActionWidget alert(Widget root) {
		return find(root, app.menu2.ListMenu.class);
	}
}
