package app.admin;

import static app.android.RunningApp.find;
import static app.android.RunningApp.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.android.RunningApp;
import app.editor2.DeferredUpdate;
import app.menu.StateMenu;
import app.network.NetworkManager;
import app.pending.PendingSession;
import app.pending.PendingUserKey;
import app.pending.StampKey;
import app.state.GameRegistry;
import app.ui.state.Visibility;
import app.ui13.GameBase;
import app.ui8.DropdownButton;
import app.ui8.DropdownPanel;
import app.ui8.TabContainer;
import gameserver.StandIn;
import locale.AppLocale;
import widget.Element;

/**
 * Home -> Maps & Modding -> Modding -> Translation by touch against the game server's stand-in:
 * an account four days old logs in, and the Modding page's Translate... opens the translation
 * centre, which lists the stand-in's two languages; German lists its five texts, and a translation
 * of one below the list's first, touched where its row is shown, once the text is locked for the
 * user, is sent, kept by the stand-in and listed when the centre reloads the texts. A translation
 * without the text's placeholder is refused by the game's check and not sent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h600dp-land")
public class TranslationCentreTest {

	@Test
	public void aTranslationIsSentFromTheTranslationCentre() throws Exception {
		StandIn standIn = StandIn.start();
		AppLocale german = AppLocale.parse("de");
		standIn.server.lang.locales.add(AppLocale.parse("en"));
		standIn.server.lang.locales.add(german);
		standIn.server.lang.addText(StampKey.DEFAULT, "Welcome", "Welcome");
		standIn.server.lang.addText(StampKey.DEFAULT, "Score", "Score: {0}");
		for (String text : new String[] {"ArmyOf", "Retreat", "Victory"}) {
			standIn.server.lang.addText(StampKey.DEFAULT, text, text);
		}
		RunningApp run = RunningApp.start();
		run.waitForScreen(StateMenu.class);
		// the translations are open to accounts at least three days old
		standIn.server.register("Tess", "tess", null).account.createdAt = new app.time.DateTime(System.currentTimeMillis() - 4 * 86400000L);
		run.touch("Login & Logout functionality.");
		run.waitForText("Login");
		run.type(run.fields("Enter username...").get(0), "Tess");
		run.type(run.fields("Enter password...").get(0), "tess");
		run.touch("Login");
		run.waitFor("Tess's login", () -> ((NetworkManager) GameRegistry.context.contextProvider).session.authorized ? true : null);
		run.touch("Maps & Modding");
		run.touch("Modding");
		run.waitForText("Translation");
		run.touch("Translate...");

		// the languages, then German's texts
		DeferredUpdate languages = run.waitFor("the two languages", () -> {
			DeferredUpdate menu = find(RunningApp.shown(), DeferredUpdate.class);
			return menu != null && menu.getItemCount() == 2 ? menu : null;
		});
		String germanName = german.getDisplayName(german);
		touch(run, languages);
		Element row = run.waitFor("German in the list", () -> {
			DropdownPanel rows = find(GameBase.hudView, DropdownPanel.class);
			for (int i = 0; rows != null && i < rows.getChildCount(); i++) {
				if (germanName.contentEquals(String.valueOf(((DropdownButton) rows.getChild(i)).label))) {
					return rows.getChild(i);
				}
			}
			return null;
		});
		run.pause(300);
		touch(run, row);
		// German is not the device's language: the game warns first
		run.touch(run.waitForText("Continue"));
		TabContainer texts = run.waitFor("German's five texts", () -> {
			TabContainer list = find(RunningApp.shown(), TabContainer.class);
			return list != null && list.content.getChildCount() == 5 ? list : null;
		});
		KeyListScreen keys = (KeyListScreen) ((OptionsScreen) languages.target).binder.target;
		// Score, a text below the list's first, takes the touch where it is shown
		Element score = run.onGameThread(() -> {
			for (int i = 1; i < keys.keyList.size; i++) {
				if ("Score".equals(((app.pending.PendingUser) keys.keyList.get(i)).key.name())) {
					return (Element) texts.content.getChild(i);
				}
			}
			return null;
		});
		touch(run, score);

		// once the text is locked for Tess, a translation without the placeholder is refused
		TranslatePanel panel = (TranslatePanel) ((OptionsScreen) languages.target).translatorView.target;
		run.waitFor("the text locked for Tess", () -> panel.submitButton.getVisibility() == Visibility.VISIBLE ? panel.submitButton : null);
		run.type(panel.hintLabel, "Punkte");
		run.touch(panel.submitButton);
		run.waitFor("the placeholder's error", () -> RunningApp.containing(RunningApp.shown(), "needs the placeholder {0}"));
		assertNull(standIn.server.lang.sessions.get(new PendingUserKey(StampKey.DEFAULT, german, "Score")));
		run.touch(run.waitForText("OK"));

		// the placeholder typed on after what the field holds
		run.type(panel.hintLabel, ": {0}");
		run.touch(panel.submitButton);
		run.waitFor("the translation's notice", () -> RunningApp.containing(GameBase.hudView, "Translation Submitted"));
		// the centre reloads German's texts from the stand-in: the text lists Tess's translation
		PendingSession listed = run.waitFor("the translation listed", () -> {
			PendingSession fallback = ((app.pending.PendingUser) keys.keyList.get(texts.findSelectedIndex())).fallback;
			return fallback != null && fallback.owner != null ? fallback : null;
		});
		run.stop();
		standIn.stop();
		assertEquals("Punkte: {0}", listed.text);
		assertEquals(standIn.server.byName.get("tess").account.key, listed.owner);
		assertTrue(run.errors.toString(), run.errors.isEmpty());
	}

}
