package app.advice;

import app.collect.ObjectList;
import app.collect.ObjectSet;
import app.purchase.CountingInstallListener;
import app.purchase.PurchaseCallback;
import app.purchase.PurchaseController;

/**
 * A store made of several purchase controllers (one per market or payment service). Installing
 * it installs every controller; the callbacks waiting for the install hear once every controller
 * has answered.
 */
public class MultiObserver {

	/** The controllers, as a PurchaseController[]. */
	public final Object array;
	/** Guards {@link #set}, {@link #installedCount} and {@link #installCallback}. */
	public final Object lock = new Object();
	/** The callbacks waiting for the install, as an ObjectSet of PurchaseCallback. */
	public final Object set = new ObjectSet(4);
	/** Callbacks told of a finished install so far. */
	public int installedCount = 0;
	/** The callback of the install in progress, or null. */
	public PurchaseCallback installCallback = null;
	/** Whether purchases may be made as gifts for other users. */
	public final boolean gifting;

	public MultiObserver(PurchaseController[] controllers, boolean gifting) {
		this.array = controllers;
		this.gifting = gifting;
	}

	public boolean allowsGifting() {
		return gifting;
	}

	/**
	 * Takes the callback off the store: it no longer waits for the install nor hears of purchases;
	 * when it was the install in progress, the next install starts afresh.
	 */
	public void unregister(PurchaseCallback callback) {
		synchronized (lock) {
			((ObjectSet) set).remove(callback);
			if (installCallback == callback) {
				installCallback = null;
			}
		}
	}

	/**
	 * Closes the store once a purchase is done: the callbacks that waited for the install are
	 * detached, as after a failed install, so later events reach no one and the next install
	 * starts afresh.
	 */
	public void close() {
		synchronized (lock) {
			((ObjectSet) set).clear();
			installCallback = null;
			installedCount = 0;
		}
	}

	/**
	 * Installs every controller for the callback. When an install is already in progress, the
	 * callback only waits for it.
	 */
	public void install(PurchaseCallback callback) {
		boolean start;
		synchronized (lock) {
			((ObjectSet) set).addIfAbsent(callback);
			start = installCallback == null;
			if (start) {
				installCallback = callback;
			}
		}
		if (start) {
			PurchaseController[] controllers = (PurchaseController[]) array;
			Object countLock = new Object();
			int[] pendingCount = new int[1];
			ObjectList failures = new ObjectList(controllers.length, true);
			for (PurchaseController controller : controllers) {
				controller.addCallback(new CountingInstallListener(this, countLock, pendingCount, failures, callback));
			}
			// Without controllers the install is complete at once.
			if (controllers.length == 0) {
				new CountingInstallListener(this, countLock, pendingCount, failures, callback).notifyIfComplete();
			}
		}
	}
}
