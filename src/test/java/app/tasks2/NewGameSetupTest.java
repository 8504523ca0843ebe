package app.tasks2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.android.RunningApp;
import app.bundles.ui.CampaignPage;
import app.bundles.ui.MapListItem;
import app.client.MapStore;
import app.model4.WrapLayout;
import app.state.GameRegistry;
import app.ui.state.Visibility;
import app.ui8.Button;
import app.widget.VariantWidget;
import widget.Element;
import widget.Widget;

/**
 * Single Player -> New Game by touch: the map browser lists the installed packs, a touch on a
 * pack's title shows its maps, a touch on a map opens its setup form (DispatchCallback's game
 * options) filled from the map's own options.
 */
@RunWith(RobolectricTestRunner.class)
public class NewGameSetupTest {

	/** Waits for the first shown widget that passes the test. */
	static Widget await(RunningApp app, java.util.function.Predicate<Widget> test) {
		for (int i = 0; i < 400; i++) {
			Widget found = app.find(test);
			if (found != null) {
				return found;
			}
			app.pause(50);
		}
		throw new AssertionError("Not shown");
	}

	@Test
	public void aPickedMapOpensItsSetupForm() throws Exception {
		RunningApp app = RunningApp.start();
		app.waitFor("the installed maps", () -> ((MapStore) GameRegistry.context.cacheProvider).countAll() > 0 ? true : null);
		app.touch("Single Player");
		app.touch("New Game");
		CampaignPage page = (CampaignPage) await(app, w -> w instanceof CampaignPage
				&& "Skirmish".equals(((CampaignPage) w).campaignData.pack.settings.name));
		// the pack's title shows its maps
		WrapLayout rows = app.onGameThread(() -> RunningApp.find(page, WrapLayout.class));
		for (int i = 0; i < 5 && app.onGameThread(() -> rows.getVisibility() != Visibility.VISIBLE); i++) {
			app.touch(app.onGameThread(() -> RunningApp.find(page, VariantWidget.class)));
			app.pause(300);
		}
		Element crossing = app.onGameThread(() -> RunningApp.find(page, MapListItem.class));
		Widget form = null;
		for (int i = 0; i < 5 && form == null; i++) {
			RunningApp.touch(app, crossing);
			for (int k = 0; k < 40 && form == null; k++) {
				form = app.find(w -> w instanceof Button && ((Button) w).stateListener instanceof GameScreen);
				app.pause(50);
			}
		}
		assertTrue("the setup form", form != null);
		GameScreen setup = (GameScreen) ((Button) form).stateListener;
		// the form is the picked map's, with its options: its name, fog of war, the AI on
		assertEquals("Crossing", setup.ref.name);
		assertEquals("Crossing", app.onGameThread(() -> setup.imageButton.getTextString()));
		assertEquals(setup.ref.source.state.options.fogOfWar, setup.toggleD.checked);
		assertTrue(((app.setup.SetupOptions) setup.summaryB.settings).aiToggle.checked);
		assertTrue(app.errors.isEmpty());
		app.stop();
	}
}
