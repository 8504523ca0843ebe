package app.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import app.android.RunningApp;
import app.backend2.AppFile;
import app.client.Inventory;
import app.inventory.InventoryItem2;
import app.menu.StateMenu;
import app.state.GameRegistry;
import gameserver.StandIn;

/**
 * The balances kept on the device grant nothing by themselves: a balance file that grants 1000
 * coins under a licence that doesn't match its amounts is replaced when the account page's Restore
 * reloads what the inventory holds from the inventory's server, which sells coins but knows no
 * purchase of them, so the inventory holds 0 coins.
 */
@RunWith(RobolectricTestRunner.class)
public class ForgedBalancesTest {

	private static boolean logged(String text) {
		return ShadowLog.getLogs().stream().anyMatch(item -> String.valueOf(item.msg).contains(text));
	}

	private static app.inventory.Inventory cashier() {
		return ((Inventory) GameRegistry.context.clockProvider).cashier;
	}

	@Test
	public void forgedCoinsAreReset() throws Exception {
		StandIn standIn = StandIn.start();
		standIn.server.cash.products.add(new InventoryItem2(InventoryItem2.DEFAULT_KEY));
		RunningApp run = RunningApp.start();
		run.waitForScreen(StateMenu.class);
		// the coins as a product of the inventory, and a balance of 1000 of them under a well-formed
		// licence code that was not made for these amounts
		File cash = run.onGameThread(() -> ((AppFile) cashier().cashDir).handle.file());
		cash.mkdirs();
		Files.write(new File(cash, "inventory_extern_product.conf").toPath(),
				InventoryItem2.CODEC.writeArray(new InventoryItem2[] {new InventoryItem2(InventoryItem2.DEFAULT_KEY)}));
		String coins = "balance-" + InventoryItem2.DEFAULT_KEY;
		Files.writeString(new File(cash, "inventory_extern_balance.conf").toPath(),
				coins + "-amount=1000\n" + coins + "-expiry=-1\nlicense=AAAAAAAA-AAAAAAAA-AAAAAAAA-AAAAAAAA\n");

		AccountPageTest.openAccountPage(run, "Erin", "erins");
		// Restore reloads what the inventory holds
		run.touch("Restore...");
		// the coins' balance, once Restore has reloaded it
		run.waitFor("the balances", () -> cashier().findBalance(InventoryItem2.DEFAULT_KEY));
		run.waitFor("the store's answer", () -> logged("AndroidCashierGoogle: 0 purchases to restore!") ? true : null);
		assertFalse("the restore failed", logged("not applied"));
		assertEquals(0L, (long) run.onGameThread(() -> cashier().getBalance(InventoryItem2.DEFAULT_KEY)));
		assertTrue(run.errors.toString(), run.errors.isEmpty());
		run.stop();
		standIn.stop();
	}
}
