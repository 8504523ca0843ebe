package shop;

import app.async.Completion;
import app.catalog.OfferCatalog;
import app.network.ApiService;
import billing.CashierManager;

/**
 * The shop: the cashiers that take purchases, the offers on sale and the server's api. It starts
 * once; the tasks that wait for it are kept in pending (one, or several in a CompositeHandler)
 * and told when it is ready or failed. lock guards ready and pending.
 */
public final class Shop {
	public final Object lock = new Object();
	public final CashierManager manager;
	public final OfferCatalog offers;
	public final ApiService api;

	public boolean ready;
	public Completion pending;

	public Shop(CashierManager manager, OfferCatalog offers, ApiService api) {
		this.manager = manager;
		this.offers = offers;
		this.api = api;
	}

	/** Runs the task on a thread of its own, so the start-up doesn't wait for the shop. */
	public void schedule(Runnable task) {
		Thread thread = new Thread(task, "Shop");
		thread.setDaemon(true);
		thread.start();
	}

	/**
	 * Ends the start-up: with no error the shop is ready. The waiting tasks are told once; a later
	 * call finds none.
	 */
	public void complete(Exception error) {
		Completion waiting;
		synchronized (lock) {
			if (error == null) {
				ready = true;
			}
			waiting = pending;
			pending = null;
		}
		if (waiting != null) {
			if (error == null) {
				waiting.onSuccess();
			} else {
				waiting.onFailure(error);
			}
		}
	}

	/** Starts the shop again, so its cashier and offers are read anew. */
	public void refresh() {
		schedule(new ShopInitTask(this, 0));
	}
}
