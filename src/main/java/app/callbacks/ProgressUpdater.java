package app.callbacks;

import app.action2.BalanceScreen;
import app.client.ClientWrapper;
import app.daemon.ComponentProvider;
import app.graphics.Clock;
import app.inventory.Inventory;
import app.inventory.InventoryItem2;
import app.model4.AlignedWidget;

/**
 * Shows a balance screen and keeps its value label on the current coin balance of the inventory.
 * The label text changes only when the balance differs from the one last shown.
 */
public final class ProgressUpdater extends AlignedWidget {
	public final BalanceScreen balance;
	public final ComponentProvider context;

	public ProgressUpdater(BalanceScreen balance, ComponentProvider context) {
		super(balance.getTarget());
		this.balance = balance;
		this.context = context;
	}

	@Override
	public void update(Clock ticker) {
		Inventory cashier = ((ClientWrapper) this.context.clockProvider).cashier;
		long coins = cashier.getBalance(InventoryItem2.DEFAULT_KEY);
		if (coins != this.balance.lastValue) {
			this.balance.lastValue = coins;
			this.balance.valueLabel.setText(String.valueOf(coins));
		}
		super.update(ticker);
	}
}
