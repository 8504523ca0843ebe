package app.ui2;

import static org.junit.Assert.assertFalse;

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
 * and the inventory reloads the balance that the offer's product grants: 100 coins.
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
		run.stop();
		standIn.stop();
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
