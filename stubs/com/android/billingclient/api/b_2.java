package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.billing.TokenParams;

import com.google.android.gms.internal.play_billing.zzjd;

/**
 * Stand-in for Google Play billing's client (the store is not reached here). It connects, but it
 * sells nothing: a product query answers "billing unavailable", and the owned purchases are only
 * those that a test's own call gave (addTestPurchase). Answers come on the main thread.
 */
public class b_2 {

	private static final List<Purchase> TEST_PURCHASES = new ArrayList<>();
	private static final List<b_2> CLIENTS = new ArrayList<>();

	/** Connected. */
	public boolean y;

	final Context context;
	final k purchasesUpdated;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final ExecutorService executor = Executors.newSingleThreadExecutor(task -> {
		Thread thread = new Thread(task, "PlayBillingLibrary");
		thread.setDaemon(true);
		return thread;
	});

	b_2(Context context, k purchasesUpdated) {
		this.context = context;
		this.purchasesUpdated = purchasesUpdated;
	}

	/** For tests only: the store reports the purchase as owned and tells the connected clients. */
	public static void addTestPurchase(Purchase purchase) {
		List<b_2> clients;
		synchronized (TEST_PURCHASES) {
			TEST_PURCHASES.add(purchase);
			clients = new ArrayList<>(CLIENTS);
		}
		for (b_2 client : clients) {
			if (client.purchasesUpdated != null) {
				client.handler.post(() -> client.purchasesUpdated.a(new BillingResult(BillingResult.OK, ""),
						Collections.singletonList(purchase)));
			}
		}
	}

	/** Starts the connection; the listener is told when it is up. */
	public void f(BillingClientStateListener listener) {
		synchronized (TEST_PURCHASES) {
			y = true;
			CLIENTS.add(this);
		}
		handler.post(() -> listener.onBillingSetupFinished(new BillingResult(BillingResult.OK, "")));
	}

	/** Ready for calls. */
	public boolean B() {
		return y;
	}

	/** Ends the connection. */
	public void c() {
		synchronized (TEST_PURCHASES) {
			y = false;
			CLIENTS.remove(this);
		}
		executor.shutdown();
	}

	/** Queries the products to buy: none are sold here. */
	public void e(l params, ProductDetailsResponseListener listener) {
		BillingResult result = y ? new BillingResult(BillingResult.BILLING_UNAVAILABLE, "Billing is not available on this device.") : r();
		handler.post(() -> listener.onProductDetailsResponse(result, Collections.emptyList()));
	}

	/** The purchases owned of the type (all are one-time "inapp" items). */
	List<Purchase> queryPurchases(String productType) {
		synchronized (TEST_PURCHASES) {
			return "inapp".equals(productType) ? new ArrayList<>(TEST_PURCHASES) : new ArrayList<>();
		}
	}

	/** Runs the task on the executor and, if it has not ended after the timeout, cancels it and runs onTimeout on the handler; null if the task can't start. */
	public static Future<?> h(Callable<?> task, long timeoutMillis, Runnable onTimeout, Handler handler, ExecutorService executor) {
		final Future<?> future;
		try {
			future = executor.submit(task);
		} catch (RejectedExecutionException e) {
			Log.w("BillingClient", "Async task is taking too long, cancel it!", e);
			return null;
		}
		handler.postDelayed(() -> {
			if (!future.isDone() && !future.isCancelled()) {
				future.cancel(true);
				if (onTimeout != null) {
					onTimeout.run();
				}
			}
		}, timeoutMillis);
		return future;
	}

	/** The handler on which answers come. */
	public Handler o() {
		return handler;
	}

	/** The executor on which calls run. */
	public ExecutorService g() {
		return executor;
	}

	/** The result of a call that could not run. */
	public BillingResult r() {
		return y ? new BillingResult(BillingResult.ERROR, "An internal error occurred.")
				: new BillingResult(BillingResult.SERVICE_DISCONNECTED, "Billing service is not connected.");
	}

	/** Logs a billing event. */
	public void E(int eventCode, g_2 result, zzjd reason) {
		Log.i("BillingClient", "Event " + eventCode + " (" + reason + "): " + result);
	}

	/** Consumes the owned purchase with the token. */
	public void b(TokenParams params, m listener) {
		Purchase purchase = owned(params.purchaseToken);
		if (purchase != null) {
			synchronized (TEST_PURCHASES) {
				TEST_PURCHASES.remove(purchase);
			}
		}
		answer(listener, purchase, "Consumption");
	}

	/** Acknowledges the owned purchase with the token. */
	public void a(TokenParams params, m listener) {
		Purchase purchase = owned(params.purchaseToken);
		if (purchase != null) {
			synchronized (TEST_PURCHASES) {
				try {
					purchase.c.put("acknowledged", true);
				} catch (org.json.JSONException e) {
					throw new IllegalStateException(e);
				}
			}
		}
		answer(listener, purchase, "Acknowledgement");
	}

	private void answer(m listener, Purchase purchase, String what) {
		BillingResult result = purchase != null ? new BillingResult(BillingResult.OK, "")
				: new BillingResult(8, "Item is not owned by the user.");
		handler.post(() -> listener.onResponse(result, what));
	}

	/** The owned purchase with the token; null when the store holds none (a server verifies a purchase by it). */
	public static Purchase owned(String token) {
		synchronized (TEST_PURCHASES) {
			for (Purchase purchase : TEST_PURCHASES) {
				if (token != null && token.equals(purchase.c.optString("token", purchase.c.optString("purchaseToken")))) {
					return purchase;
				}
			}
		}
		return null;
	}
}
