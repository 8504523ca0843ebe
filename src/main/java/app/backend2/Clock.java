package app.backend2;

import java.util.List;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetailsResponseListener;

import app.crash.Diagnostics;
import app.error.ConfigError;
import app.render2.CallbackDispatcher;
import app.ui12.ActionCallback;

/**
 * The Google cashier's answers from the billing client, chosen by kind. Kind 0: the connection
 * (callback: the CallbackDispatcher told once the service is up or failed). Kind 1: the products
 * found for a purchase (callback: the purchase's ActionCallback). The billing stand-in sells
 * nothing: a purchase always ends as not available, and the cashier's listener is cleared.
 */
public final class Clock implements BillingClientStateListener, ProductDetailsResponseListener {
    public final GoogleCashier cashier;
    public final Object callback;
    public final int kind;

    public Clock(GoogleCashier cashier, Object callback, int kind) {
        this.cashier = cashier;
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void onBillingSetupFinished(BillingResult result) {
        if (result.getResponseCode() == BillingResult.OK) {
            Diagnostics.logInfo("AndroidCashierGoogle: connected to service.");
            ((CallbackDispatcher) callback).onSuccess();
        } else {
            ((CallbackDispatcher) callback).onError(new ConfigError("Failed to connect to service: " + result.getDebugMessage(), (Object[]) null));
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        Diagnostics.logInfo("AndroidCashierGoogle: service disconnected.");
    }

    @Override
    public void onProductDetailsResponse(BillingResult result, List products) {
        synchronized (cashier.lock4) {
            cashier.purchaseListener = null;
        }
        String message = (result.getResponseCode() != BillingResult.OK) ? result.getDebugMessage()
                : (products == null || products.isEmpty()) ? "Product not found." : "Purchase flow not available.";
        ((ActionCallback) callback).postFailure(new ConfigError("Purchase not available: " + message, (Object[]) null));
    }
}
