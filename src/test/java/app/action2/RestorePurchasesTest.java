package app.action2;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import app.android.RunningApp;
import app.client.Inventory;
import app.daemon.ComponentProvider;
import app.inventory.InventoryItem2;
import app.menu.StateMenu;
import app.network.NetworkManager;
import app.state.GameRegistry;
import gameserver.StandIn;

/**
 * Restore on the account page for a logged-in player (run as its button's code runs it, the page
 * itself not yet reachable): the inventory's cashier is installed, the Google cashier asks the
 * billing client for the purchases the store holds, and the store holds none (the billing
 * stand-in answers unpaid), so nothing is granted: the coin balance stays 0.
 */
@RunWith(RobolectricTestRunner.class)
public class RestorePurchasesTest {

	private static boolean logged(String text) {
		return ShadowLog.getLogs().stream().anyMatch(item -> String.valueOf(item.msg).contains(text));
	}

	@Test
	public void restoreFindsNothingOwned() throws Exception {
		StandIn standIn = StandIn.start();
		RunningApp run = RunningApp.start();
		run.waitForScreen(StateMenu.class);
		run.touch("Login & Logout functionality.");
		run.waitForText("Register");
		run.type(run.fields("Enter username...").get(1), "Carol");
		run.type(run.fields("Enter password...").get(1), "carols");
		run.type(run.fields("Confirm password...").get(0), "carols");
		run.type(run.fields("Optional: Enter email...").get(0), "carol@example.com");
		run.touch("Register");
		run.waitFor("Carol's login", () -> ((NetworkManager) GameRegistry.context.contextProvider).session.isLoggedIn() ? true : null);

		// what the Restore button runs (app.ui2.ActionTask kind 5)
		run.onGameThread(() -> {
			ComponentProvider provider = GameRegistry.context;
			provider.start(new PurchaseAction(2, provider, null, false));
			return null;
		});
		run.waitFor("the store's answer", () -> logged("AndroidCashierGoogle: 0 purchases to restore!") ? true : null);
		assertEquals(0L, (long) run.onGameThread(() -> ((Inventory) GameRegistry.context.clockProvider).cashier.getBalance(InventoryItem2.DEFAULT_KEY)));
		run.stop();
		standIn.stop();
	}
}
