package app.ui2;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.b_2;

import app.android.RunningApp;
import app.client.Inventory;
import app.inventory.InventoryItem2;
import app.menu.StateMenu;
import app.state.GameRegistry;
import gameserver.StandIn;

/**
 * Restore with a purchase of an sku that none of the store's offers sells (the store sells
 * nothing here): the Google cashier can't tell what it bought, so the purchase is not applied and
 * the inventory is granted nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class RestoreUnknownOfferTest {

	@Test
	public void aPurchaseOfNoOfferIsNotApplied() throws Exception {
		StandIn standIn = StandIn.start();
		b_2.addTestPurchase(new Purchase("{\"orderId\":\"GPA.2\",\"productId\":\"gems_5\",\"purchaseTime\":1,\"purchaseToken\":\"token2\"}", "signature"));
		RunningApp run = RunningApp.start();
		run.waitForScreen(StateMenu.class);
		AccountPageTest.openAccountPage(run, "Erin", "erins");
		run.touch("Restore...");
		run.waitFor("the refusal", () -> ShadowLog.getLogs().stream().anyMatch(item -> item.throwable != null
				&& String.valueOf(item.throwable.getMessage()).contains("Cannot find offer for SKU: gems_5")) ? true : null);
		assertEquals(0L, (long) run.onGameThread(() -> ((Inventory) GameRegistry.context.clockProvider).cashier.getBalance(InventoryItem2.DEFAULT_KEY)));
		run.stop();
		standIn.stop();
	}
}
