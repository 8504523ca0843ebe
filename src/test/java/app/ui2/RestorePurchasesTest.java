package app.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import app.android.RunningApp;
import app.client.Inventory;
import app.inventory.InventoryItem2;
import app.menu.StateMenu;
import app.state.GameRegistry;
import gameserver.StandIn;

/**
 * The account page's Restore by touch for a logged-in player: the inventory's cashier is
 * installed, the Google cashier asks the billing client for the purchases the store holds, and it
 * holds none (the billing stand-in answers unpaid), so the inventory only reloads what it holds,
 * with no error, and nothing is granted: the coin balance stays 0.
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
		AccountPageTest.openAccountPage(run, "Carol", "carols");
		run.touch("Restore...");
		run.waitFor("the store's answer", () -> logged("AndroidCashierGoogle: 0 purchases to restore!") ? true : null);
		assertFalse("the restore failed", logged("not applied"));
		assertEquals(0L, (long) run.onGameThread(() -> ((Inventory) GameRegistry.context.clockProvider).cashier.getBalance(InventoryItem2.DEFAULT_KEY)));
		run.stop();
		standIn.stop();
	}
}
