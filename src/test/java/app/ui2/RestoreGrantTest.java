package app.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.b_2;

import app.android.RunningApp;
import app.client.Inventory;
import app.inventory.InventoryItem2;
import app.inventory.Product;
import app.menu.StateMenu;
import app.purchase.Entitlement;
import app.purchase.ProductType;
import app.state.GameRegistry;
import app.system.Market;
import gameserver.StandIn;

/**
 * The account page's Restore by touch with a purchase that the test's own call gave the store:
 * the store's offers are read into the inventory's catalog, the Google cashier finds the purchase
 * of the coins' offer, the inventory's server applies it once it has verified it with the store,
 * and the inventory reloads the balance that the offer's product grants: 100 coins. A purchase that
 * completes while the game runs is granted too, and Restore reloads its coins. "$" lists the
 * account's purchase records. A donation of coins to the server fees (the coins window's Donate)
 * takes them from the balance; one above the balance that the server holds is refused: the user sees
 * the server's refusal, and the balance stays.
 */
@RunWith(RobolectricTestRunner.class)
public class RestoreGrantTest {

	@Test
	public void restoreGrantsWhatThePurchaseBought() throws Exception {
		StandIn standIn = StandIn.start();
		sellCoins(standIn);
		b_2.addTestPurchase(new Purchase("{\"orderId\":\"GPA.1\",\"productId\":\"coins_100\",\"purchaseTime\":1,\"purchaseToken\":\"token1\"}", "signature"));

		RunningApp run = RunningApp.start();
		run.waitForScreen(StateMenu.class);
		AccountPageTest.openAccountPage(run, "Dave", "daves");
		run.touch("Restore...");
		run.waitFor("the coins", () -> ((Inventory) GameRegistry.context.clockProvider).cashier.getBalance(InventoryItem2.DEFAULT_KEY) == 100L ? true : null);
		assertFalse("the restore failed", ShadowLog.getLogs().stream().anyMatch(item -> String.valueOf(item.msg).contains("not applied")));
		// a purchase that completes while the game runs: the store tells the app of it, and Restore grants it
		b_2.addTestPurchase(new Purchase("{\"orderId\":\"GPA.2\",\"productId\":\"coins_100\",\"purchaseTime\":2,\"purchaseToken\":\"token2\"}", "signature"));
		run.touch("Restore...");
		run.waitFor("the second purchase's coins", () -> ((Inventory) GameRegistry.context.clockProvider).cashier.getBalance(InventoryItem2.DEFAULT_KEY) == 200L ? true : null);
		// "$": the account's purchase records, in the transactions popup: the coins' purchase
		run.touch("$");
		run.waitFor("the purchase's record", () -> RunningApp.containing(RunningApp.shown(), "100x") != null
				&& RunningApp.containing(RunningApp.shown(), "Purchased") != null ? true : null);
		// one Back closes the popup, and the account page beneath stays; the next Back leaves the page
		run.key(android.view.KeyEvent.KEYCODE_BACK);
		run.waitFor("the popup closed", () -> RunningApp.containing(RunningApp.shown(), "Purchased") == null ? true : null);
		run.pause(500);
		assertTrue("the page is left", run.onGameThread(() -> RunningApp.containing(RunningApp.shown(), "User Settings") != null
				&& ((GameMenuView) GameRegistry.context.getPanel().target).tabState.transitionStart == Long.MAX_VALUE));
		run.key(android.view.KeyEvent.KEYCODE_BACK);
		run.waitFor("the menu", () -> RunningApp.containing(RunningApp.shown(), "User Settings") == null
				&& ((GameMenuView) GameRegistry.context.getPanel().target).tabState.transitionStart == Long.MAX_VALUE ? true : null);
		// the coins window (Home's bar, Coin Standings), its Donate to the server fees: 90 of the 200 coins
		run.touch((widget.Element) run.find(widget -> widget instanceof app.controls.PrimaryButton && "Coin Standings".contentEquals(((app.controls.PrimaryButton) widget).text)));
		run.touch("Donate");
		donate(run, ">>>", "<<");
		run.waitFor("the donation", () -> ((Inventory) GameRegistry.context.clockProvider).cashier.getBalance(InventoryItem2.DEFAULT_KEY) == 110L ? true : null);
		// Donate again, while the account spends a coin elsewhere: 110, one above its balance, is refused
		run.touch("Donate");
		run.waitForText("Buy Coins: 0");
		synchronized (standIn.server) {
			standIn.server.cash.balances.values().iterator().next().put(InventoryItem2.DEFAULT_KEY, 109L);
		}
		donate(run, ">>>", ">>");
		// the server's refusal in a popup, and Home's bar shows the balance that the server holds
		run.waitFor("the refusal", () -> RunningApp.containing(RunningApp.shown(), "You do not have enough coins to donate.") != null ? true : null);
		run.touch("OK");
		run.waitFor("the balance", () -> "109 ".equals(String.valueOf(StoreProductsTest.barRow(app.ui13.GameBase.hudView, "Coin Standings"))) ? true : null);
		assertEquals(109L, (long) standIn.server.cash.balances.values().iterator().next().get(InventoryItem2.DEFAULT_KEY));
		run.stop();
		standIn.stop();
	}

	/** In the donation dialog, the amount's steps, then its Buy Coins: the donation. */
	private static void donate(RunningApp run, String... steps) {
		for (String step : steps) {
			run.touch((widget.Element) run.find(widget -> widget instanceof app.ui8.MenuItem && step.equals(((app.ui8.MenuItem) widget).label)));
		}
		run.touch((widget.Element) run.find(widget -> widget instanceof app.ui8.Button && String.valueOf(((app.ui8.Button) widget).text).startsWith("Buy Coins: ")));
	}

	/** The store sells 100 coins under the resource id and Google sku "coins_100": its offer. */
	static Product sellCoins(StandIn standIn) {
		Entitlement coins = new Entitlement("coins_100", ProductType.CONSUMABLE);
		coins.put(Market.GOOGLE, "coins_100");
		Product offer = new Product(coins);
		offer.key = InventoryItem2.DEFAULT_KEY;
		standIn.server.cash.offers.add(offer);
		InventoryItem2 product = new InventoryItem2(InventoryItem2.DEFAULT_KEY);
		product.quantity = 100;
		standIn.server.cash.products.add(product);
		return offer;
	}
}
