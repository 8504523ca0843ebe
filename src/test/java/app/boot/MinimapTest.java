package app.boot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.android.RunningApp;
import app.editor2.StateAwareAction;
import app.hud3.MinimapView;
import app.ui.state.Visibility;
import app.ui13.GameBase;
import widget.Element;
import widget.Widget;

/**
 * A Random match started by touch shows the HUD's minimap toggle; the minimap (MinimapView under
 * its frame) is closed at the start, a touch on the toggle opens it and the next closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class MinimapTest {

	/** Whether the widget and all that hold it are shown on the HUD, with a size. On the game's thread. */
	public static boolean onStage(Widget widget) {
		if (widget.getWidth() <= 0 || widget.getHeight() <= 0) {
			return false;
		}
		Object on = widget;
		while (on instanceof Widget && on != GameBase.hudView) {
			if (((Widget) on).getVisibility() != Visibility.VISIBLE) {
				return false;
			}
			on = ((Widget) on).getParent();
		}
		return on == GameBase.hudView;
	}

	@Test
	public void aTouchOnTheToggleOpensAndClosesTheMinimap() throws Exception {
		RunningApp app = RunningApp.start();
		StatePlay play = PlayByTouchTest.startRandom(app);
		Widget minimap = app.find(w -> w instanceof MinimapView);
		Element toggle = (Element) app.find(w -> w instanceof StateAwareAction && onStage(w));
		app.waitFor("the minimap closed", () -> !onStage(minimap) ? true : null);
		app.touch(toggle);
		app.waitFor("the minimap open", () -> onStage(minimap) ? true : null);
		assertTrue(play.getConfig().panelEnabled);
		app.touch(toggle);
		app.waitFor("the minimap closed again", () -> !onStage(minimap) ? true : null);
		assertFalse(play.getConfig().panelEnabled);
		assertEquals(app.errors.toString(), 0, app.errors.size());
		app.stop();
	}
}
