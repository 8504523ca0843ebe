package billing;

import app.billing.ObservableString;
import app.collect.ObjectSet;
import app.model2.DispatchCallback;

/**
 * Holds the cashiers that the platform offers and the one in use: init hands each of them the
 * setup (the market keys and the offer catalog) and takes the first as the active one.
 */
public final class CashierManager {
	public Object lock;
	public ObjectSet listeners;
	/** The cashier in use; null until init found one. */
	public ObservableString active;
	/** 0 before init, 1 once a cashier is active, 2 when there is none. */
	public int state;
	public ObservableString[] cashiers;

	public void init(DispatchCallback setup) {
		synchronized (lock) {
			for (ObservableString cashier : cashiers) {
				cashier.setListener(setup);
			}
			active = (cashiers.length > 0) ? cashiers[0] : null;
			state = (active != null) ? 1 : 2;
		}
	}
}
