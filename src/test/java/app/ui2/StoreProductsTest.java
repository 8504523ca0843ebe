package app.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.action2.ProductsTab;
import app.android.RunningApp;
import app.client.Inventory;
import app.inventory.InventoryItem2;
import app.menu.StateMenu;
import app.state.GameRegistry;
import gameserver.StandIn;
import icons.ForwardingView;
import widget.Widget;

/**
 * The account page's Products by touch: the list of what the player holds, from the inventory
 * kept on the device, opens; nothing is held (the coin balance is 0), so it lists nothing.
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
		assertEquals(0L, (long) run.onGameThread(() -> ((Inventory) GameRegistry.context.clockProvider).cashier.getBalance(InventoryItem2.DEFAULT_KEY)));
		assertTrue(run.errors.toString(), run.errors.isEmpty());
		run.stop();
		standIn.stop();
	}
}
