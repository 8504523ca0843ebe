package app.ui2;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.view.KeyEvent;
import app.android.RunningApp;
import app.client.Inventory;
import app.controls.PrimaryButton;
import app.inventory.InventoryItem2;
import app.inventory.Product;
import app.menu.StateMenu;
import app.purchase.BonusPolicy;
import app.purchase.Entitlement;
import app.purchase.ProductType;
import app.state.GameRegistry;
import app.system.Market;
import gameserver.StandIn;
import widget.Element;

/**
 * Buying coins by touch: once the inventory has read the store's products (the account page's
 * Restore reloads them), Home's bar's Coin Standings opens the coins window, and its Buy Coins
 * asks the inventory's server for the offers that sell coins and opens the Products & Specials
 * page over them.
 */
@RunWith(RobolectricTestRunner.class)
public class BuyCoinsTest {

	@Test
	public void buyCoinsOpensTheProductsThatSellCoins() throws Exception {
		StandIn standIn = StandIn.start();
		// the store sells 100 coins under the resource id and Google sku "coins_100"
		Entitlement coins = new Entitlement("coins_100", ProductType.CONSUMABLE);
		coins.put(Market.GOOGLE, "coins_100");
		Product offer = new Product(coins);
		offer.key = InventoryItem2.DEFAULT_KEY;
		offer.priceInfo = new BonusPolicy();
		standIn.server.cash.offers.add(offer);
		InventoryItem2 product = new InventoryItem2(InventoryItem2.DEFAULT_KEY);
		product.quantity = 100;
		standIn.server.cash.products.add(product);

		RunningApp run = RunningApp.start();
		run.waitForScreen(StateMenu.class);
		AccountPageTest.openAccountPage(run, "Erin", "erins");
		run.touch("Restore...");
		run.waitFor("the store's products", () -> ((Inventory) GameRegistry.context.clockProvider).cashier.getItem(InventoryItem2.DEFAULT_KEY) != null ? true : null);
		run.key(KeyEvent.KEYCODE_BACK);
		// back on the menu once the account page has slid out and Home's bar stands in place
		run.waitFor("the menu", () -> RunningApp.containing(RunningApp.shown(), "User Settings") == null
				&& ((GameMenuView) GameRegistry.context.getPanel().target).tabState.transitionStart == Long.MAX_VALUE ? true : null);
		run.touch((Element) run.find(widget -> widget instanceof PrimaryButton && "Coin Standings".contentEquals(((PrimaryButton) widget).text)));
		run.waitFor("the coins window", () -> "Coins".equals(String.valueOf(RunningApp.textOf(RunningApp.shown()))) ? true : null);
		run.touch("Buy Coins...");
		run.waitFor("the products' page", () -> "Products & Specials".equals(String.valueOf(RunningApp.textOf(RunningApp.shown()))) ? true : null);
		assertTrue(run.errors.toString(), run.errors.isEmpty());
		run.stop();
		standIn.stop();
	}
}
