package app.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.action2.ProductsTab;
import app.android.RunningApp;
import app.controls.PrimaryButton;
import app.menu.StateMenu;
import app.ui13.GameBase;
import gameserver.StandIn;
import icons.ForwardingView;
import widget.AbstractContainer;
import widget.Widget;

/**
 * The account page's Products by touch: the list of what the player holds, from the inventory
 * kept on the device, opens; nothing is held, so it lists nothing, and Home's bar shows the coin
 * balance 0.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreProductsTest {

	/** The products' list in the shown tree (the popup shows it through a forwarding view), or null. */
	static ProductsTab products(Widget widget) {
		if (widget instanceof ForwardingView && ((ForwardingView) widget).target instanceof ProductsTab) {
			return (ProductsTab) ((ForwardingView) widget).target;
		}
		for (int i = 0; widget != null && i < widget.getChildCount(); i++) {
			ProductsTab found = products(widget.getChild(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** What Home's bar row with the label shows on its button, in the tree under the widget, or null. */
	static CharSequence barRow(Widget widget, String label) {
		if (widget instanceof PrimaryButton && label.contentEquals(((PrimaryButton) widget).text)) {
			return RunningApp.textOf((Widget) ((PrimaryButton) widget).content);
		}
		if (widget instanceof AbstractContainer) {
			for (int i = 0; i < ((AbstractContainer) widget).children.size; i++) {
				CharSequence found = barRow((Widget) ((AbstractContainer) widget).children.get(i), label);
				if (found != null) {
					return found;
				}
			}
		}
		for (int i = 0; widget != null && i < widget.getChildCount(); i++) {
			CharSequence found = barRow(widget.getChild(i), label);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void productsListsNothingWithNoCoins() throws Exception {
		StandIn standIn = StandIn.start();
		RunningApp run = RunningApp.start();
		run.waitForScreen(StateMenu.class);
		AccountPageTest.openAccountPage(run, "Dave", "daves");
		run.touch("Products...");
		// the products' list, in the popup through its forwarding view
		ProductsTab products = run.waitFor("the products", () -> products(RunningApp.shown()));
		assertEquals("Products", String.valueOf(run.onGameThread(() -> RunningApp.textOf(RunningApp.shown()))));
		assertEquals(0, (int) run.onGameThread(() -> products.list.children.size));
		// the coin balance, from the inventory, on Home's bar
		assertEquals("0 ", String.valueOf(run.onGameThread(() -> barRow(GameBase.hudView, "Coin Standings"))));
		assertTrue(run.errors.toString(), run.errors.isEmpty());
		run.stop();
		standIn.stop();
	}
}
