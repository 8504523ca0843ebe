package app.boot;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import actor.Actor;
import app.android.RunningApp;
import app.hud3.CountBadge;
import app.hud3.MenuBuilder;
import widget.Element;
import widget.Widget;
import app.ui13.GameBase;
import app.ui8.DelayedHoverPane;

/**
 * A Random match started by touch shows the HUD with its art (the start-up loader's MenuBuilder):
 * the HUD's own speed panel (SpeedPanel's badges), where a touch on a badge sets your speed to its step.
 */
@RunWith(RobolectricTestRunner.class)
public class HudSpeedPanelTest {

	/** The badge's tooltip pane, which takes a touch at the badge's centre; null where the panel's list hides it. On the game's thread. */
	static Element shown(CountBadge badge) {
		Element hit = GameBase.hudView.childAt(badge.getScreenX() + badge.getWidth() / 2, badge.getScreenY() + badge.getHeight() / 2);
		Object on = badge;
		while (on instanceof Element && on != hit) {
			on = ((Element) on).getParent();
		}
		return hit instanceof DelayedHoverPane && on == hit ? hit : null;
	}

	@Test
	public void aTouchOnTheHudsSpeedBadgeSetsYourSpeed() throws Exception {
		RunningApp app = RunningApp.start();
		StatePlay play = PlayByTouchTest.startRandom(app);
		assertTrue("the HUD's art", play.resource instanceof MenuBuilder);
		Actor you = play.session.getSettings();
		// a badge of another speed than the current 100%, where the panel's list shows it
		Widget other = null;
		for (int tries = 0; other == null && tries < 100; tries++, app.pause(100)) {
			other = app.find(w -> w instanceof CountBadge && ((CountBadge) w).tickValue != 100 && shown((CountBadge) w) != null);
		}
		assertTrue("a speed badge of the HUD", other != null);
		CountBadge badge = (CountBadge) other;
		app.touch(app.onGameThread(() -> shown(badge)));
		app.waitFor("your speed " + badge.tickValue + "%", () -> you.tickCounter == badge.tickValue ? true : null);
		assertTrue(app.errors.toString(), app.errors.isEmpty());
		app.stop();
	}
}
