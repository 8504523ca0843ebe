package shop;

import app.error.ConfigError;

/**
 * Starts the shop: it is ready once its cashier manager has a cashier active. Kind 0 is the only
 * kind created.
 */
public final class ShopInitTask implements Runnable {
	public final Shop store;
	public final int kind;

	public ShopInitTask(Shop store, int kind) {
		this.store = store;
		this.kind = kind;
	}

	@Override
	public void run() {
		boolean active;
		synchronized (store.manager.lock) {
			active = (store.manager.active != null);
		}
		store.complete(active ? null : new ConfigError("Shop: no cashier available.", (Object[]) null));
	}
}
