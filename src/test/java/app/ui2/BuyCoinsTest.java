package app.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
import app.items.ItemPanel;
import app.menu.StateMenu;
import app.purchase.BonusPolicy;
import app.purchase.PriceTier;
import app.state.GameRegistry;
import gameserver.StandIn;
import wallet.Currency;
import widget.Element;

/**
 * Buying coins by touch: once the inventory has read the store's products (the account page's
 * Restore reloads them), Home's bar's Coin Standings opens the coins window; its Buy Coins asks
 * the inventory's server for the offers that sell coins and lists them on the Products & Specials
 * page; the offer's buy button requests the purchase from the platform's cashier (Google's, over
 * the billing stand-in), which answers unpaid, and the game shows its message; no coin is granted.
 */
@RunWith(RobolectricTestRunner.class)
public class BuyCoinsTest {

	@Test
	public void buyingCoinsEndsUnpaidWithTheStoresMessage() throws Exception {
		StandIn standIn = StandIn.start();
		// the store sells 100 coins for $1.99 under the resource id and Google sku "coins_100"
		Product offer = RestoreGrantTest.sellCoins(standIn);
		offer.priceInfo = new BonusPolicy();
		offer.price = new PriceTier(Currency.USD, 199);
		offer.title = "100 Coins";
		offer.subtitle = "A bag of coins";
		offer.sku = "coins_100";
		offer.enabled = true;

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

		// the offer's row, with its price on the buy button
		ItemPanel row = (ItemPanel) run.find(widget -> widget instanceof ItemPanel);
		assertNotNull("the offer's row", row);
		assertEquals("100 Coins", row.product.title);
		run.touch((Element) row.item.buyButton);
		// the error popup with the cashier's message and the billing client's answer
		run.waitFor("the store's answer", () -> RunningApp.containing(RunningApp.shown(), "Purchase not available: Billing is not available on this device.") != null ? true : null);
		assertEquals(0L, (long) run.onGameThread(() -> ((Inventory) GameRegistry.context.clockProvider).cashier.getBalance(InventoryItem2.DEFAULT_KEY)));
		assertTrue(run.errors.toString(), run.errors.isEmpty());
		run.stop();
		standIn.stop();
	}
}
