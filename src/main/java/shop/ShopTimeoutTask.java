package shop;

import app.error.ConfigError;

/**
 * Runs the shop's start-up and gives it timeout milliseconds: a start-up that takes longer fails
 * the waiting tasks, and the shop stays not ready.
 */
public final class ShopTimeoutTask implements Runnable {
	public final Shop store;
	public final long timeout;
	public final ShopInitTask initTask;

	public ShopTimeoutTask(Shop store, long timeout, ShopInitTask initTask) {
		this.store = store;
		this.timeout = timeout;
		this.initTask = initTask;
	}

	@Override
	public void run() {
		Thread init = new Thread(initTask, "Shop-Init");
		init.setDaemon(true);
		init.start();
		try {
			init.join(timeout);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		if (init.isAlive()) {
			store.complete(new ConfigError("Shop: start-up timed out after " + timeout + " ms.", (Object[]) null));
		}
	}
}
