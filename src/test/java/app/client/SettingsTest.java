package app.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static app.android.RunningApp.find;
import static app.android.RunningApp.scrollToShow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import app.android.GdxApplication;
import app.callbacks.SettingsPanel;
import app.android.RunningApp;
import app.collect.Config;
import app.collect.Reporter;
import app.config.ConfigReport;
import app.menu.StateMenu;
import app.state.GameRegistry;
import app.tasks2.MainMenu;
import app.ui13.GameBase;
import app.ui8.Button;
import app.ui8.SimpleToggle;
import app.vfs.VfsFile;
import locale.AppLocale;
import app.menu2.PopupWidget;
import app.ui8.DropdownButton;
import app.ui8.DropdownPanel;
import widget.Element;
import widget.Widget;

/**
 * The settings page from the start, by touch: what is changed there, and the language chosen with
 * Home's Language tool, is saved to cnf_user.pref (GameSettings.save) and read back by the next
 * start (GameSettings.load).
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w960dp-h600dp-land")
public class SettingsTest {

	private static GameSettings settings() {
		return (GameSettings) GameRegistry.context.settingsProvider;
	}

	/**
	 * The sound volume three steps down (70%) and Render FPS on are in the file and come back; a
	 * key mapping in the file with an entry that is no number is logged and read as no mapping.
	 */
	@Test
	public void changesAreSavedAndReadBackByTheNextStart() {
		RunningApp app = RunningApp.start();
		StateMenu menu = app.waitForScreen(StateMenu.class);
		app.touch("Settings");
		app.waitFor("the settings page", () -> menu.screenHolder instanceof MainMenu && ((MainMenu) menu.screenHolder).kind == 0 ? menu : null);

		// the sound slider's first button steps it down by a tenth
		Element soundFx = app.waitForText("Sound FX");
		Element minus = app.onGameThread(() -> first(row(soundFx), Button.class));
		for (int step = 9; step >= 7; step--) {
			float volume = step / 10f;
			touch(app, minus);
			app.waitFor("the volume at " + volume, () -> Math.abs(settings().getSoundVolume() - volume) < 0.001f ? volume : null);
		}
		Element renderFps = app.waitForText("Render FPS");
		scrollToShow(app, renderFps);
		touch(app, app.onGameThread(() -> first(row(renderFps), SimpleToggle.class)));

		VfsFile file = app.onGameThread(() -> settings().saveFile);
		Reporter saved = app.waitFor("the saved settings", () -> {
			Reporter read = Config.load(file).props;
			return "true".equals(read.get("render_fps")) ? read : null;
		});
		assertEquals(0.7f, Float.parseFloat(saved.get("volume_sound")), 0.001f);

		// Home's Language tool: its list offers the installed languages; German is chosen
		app.touch("Back");
		app.waitFor("Home", () -> menu.screenHolder instanceof MainMenu && ((MainMenu) menu.screenHolder).kind == 5 ? menu : null);
		app.touch("Language");
		Element list = app.waitFor("the language popup's list", () -> find(GameBase.hudView, SettingsPanel.class));
		touchOnPopup(app, list);
		Element german = app.waitFor("the German row", () -> {
			DropdownPanel rows = find(GameBase.hudView, DropdownPanel.class);
			for (int i = 0; rows != null && i < rows.getChildCount(); i++) {
				if ("Deutsch".contentEquals(String.valueOf(((DropdownButton) rows.getChild(i)).label))) {
					return rows.getChild(i);
				}
			}
			return null;
		});
		touchOnPopup(app, german);
		app.waitFor("the German locale", () -> "de".equals(String.valueOf(AppLocale.getCurrent())) ? AppLocale.getCurrent() : null);
		app.waitFor("the popup to close", () -> find(GameBase.hudView, PopupWidget.class) == null ? menu : null);
		app.stop();
		assertTrue(app.errors.toString(), app.errors.isEmpty());
		// a key mapping with an entry that is no number, for the next start to read
		try {
			Config config = Config.load(file);
			config.setString("keyboard_mapping", "65<-37,abc<-38");
			config.save(file);
		} catch (Exception e) {
			throw new AssertionError(e);
		}

		RunningApp again = RunningApp.start();
		again.waitForScreen(StateMenu.class);
		GameSettings read = again.onGameThread(SettingsTest::settings);
		assertEquals(0.7f, read.getSoundVolume(), 0.001f);
		assertTrue(read.getRenderFps());
		assertEquals("de", String.valueOf(again.onGameThread(AppLocale::getCurrent)));
		// the bad mapping is logged and the game goes on with no mapping
		assertEquals(0, (int) again.onGameThread(() -> read.keyboardMapping.data.getCount()));
		assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> "Error parsing key mapping.".equals(log.msg)));
		again.stop();
		assertTrue(again.errors.toString(), again.errors.isEmpty());
	}

	/** The row of the settings page that holds the control: its label's row. */
	private static Widget row(Element label) {
		Widget row = label;
		while (!(row.getParent() instanceof app.gameui.GameSettingsMenu)) {
			row = (Widget) row.getParent();
		}
		return (Widget) row.getParent();
	}

	private static <T> T first(Widget widget, Class<T> type) {
		if (type.isInstance(widget)) {
			return type.cast(widget);
		}
		for (int i = 0; i < widget.getChildCount(); i++) {
			T found = first(widget.getChild(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Game units per window pixel, as the display scaler converts the input. */
	private static float[] scale() {
		GdxApplication game = (GdxApplication) ConfigReport.getApp();
		return game.scaler != null ? new float[] { game.scaler.scaleX, game.scaler.scaleY } : new float[] { 1f, 1f };
	}

	/** Touches the centre of the control, once it takes a touch there (no transition runs over it). */
	private static void touch(RunningApp app, Element control) {
		float[] at = app.waitFor("the control to take a touch", () -> {
			int x = control.getScreenX() + control.getWidth() / 2;
			int y = control.getScreenY() + control.getHeight() / 2;
			Element hit = GameBase.hudView.childAt(x, y);
			while (hit != null && hit != control) {
				hit = hit.getParent() instanceof Element ? (Element) hit.getParent() : null;
			}
			float[] scale = scale();
			return hit == null ? null : new float[] { x / scale[0], y / scale[1] };
		});
		app.touch(at[0], at[1]);
	}

	/** Touches the centre of a control on a popup (over the screen, where the screen's hit test does not look). */
	private static void touchOnPopup(RunningApp app, Element control) {
		app.pause(300);
		float[] at = app.onGameThread(() -> {
			float[] scale = scale();
			return new float[] { (control.getScreenX() + control.getWidth() / 2f) / scale[0], (control.getScreenY() + control.getHeight() / 2f) / scale[1] };
		});
		app.touch(at[0], at[1]);
	}
}
