/*
 * Handles in-app purchases through the Google Play Billing client and turns billing purchases into
 * the app's Event records. scheduleNotify builds the billing client and reports setup failures to
 * a CallbackDispatcher. setListener stores the DispatchCallback whose source is the OfferCatalog
 * that maps offer ids to market product keys. purchase keeps a single in-flight callback in
 * purchaseListener under lock4, so only one purchase request runs at a time. restorePurchases
 * queries owned "inapp" purchases, and handlePurchase consumes or acknowledges a purchased item
 * using toTransaction to find its offer. setListener and scheduleNotify must have run before
 * purchase, restorePurchases, handlePurchase or toTransaction, since those read dispatch and
 * billingClient directly.
 */
package app.backend2;

import android.text.TextUtils;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.internal.play_billing.zzbw;
import com.google.android.gms.internal.play_billing.zzjd;
import com.noblemaster.lib.boot.plaf.impl.libgdx.ExecAndroidLibGDX;

import java.util.Arrays;
import java.util.List;

import app.error2.ArenaException;
import app.billing.ObservableString;
import app.billing.TokenParams;
import app.catalog.OfferCatalog;
import app.collect.Callbacks;
import app.collect.OrderedStore;
import app.crash.Diagnostics;
import app.error.ConfigError;
import app.model2.DispatchCallback;
import app.purchase.Entitlement;
import app.purchase.ProductType;
import app.purchase.Event;
import app.purchase.PurchaseHandler;
import app.render2.CallbackDispatcher;
import app.system.Market;
import app.time.DateTime;
import app.ui12.ActionCallback;

public final class GoogleCashier extends ObservableString implements PurchaseHandler {
    /**
     * Guards purchaseListener so the busy check in purchase and the registration of a new callback
     * read and write a consistent value across threads.
     */
    public final Object lock4 = new Object();

    public final Market platform = Market.GOOGLE;
    public final ExecAndroidLibGDX execContext;

    /**
     * Null until scheduleNotify builds it and again after onAllRemoved disconnects. purchase and
     * restorePurchases use it without a null check, so an exception there is caught and reported
     * through their failure paths.
     */
    public com.android.billingclient.api.b_2 billingClient;

    /**
     * Set by setListener. Its source is cast to the OfferCatalog used for every offer lookup, and
     * its target to the OrderedStore checked for a key of this market.
     */
    public DispatchCallback dispatch;
    /**
     * Callback of the purchase in progress; non-null means busy, and purchase refuses any new
     * request while it is set. In this class it is reset to null only when launching a purchase
     * fails.
     */
    public ActionCallback purchaseListener;

    public GoogleCashier(final ExecAndroidLibGDX execContext) {
        this.execContext = execContext;
    }

    @Override
    public void scheduleNotify(final CallbackDispatcher callback) {
        try {
            // The Callbacks container and a BillingListener bound to this cashier are given to the
            // builder before the client is built, so the client exists only after all three
            // assignments.
            final Callbacks callbacks = new Callbacks(8);
            final com.android.billingclient.api.a_2 builder = new com.android.billingclient.api.a_2(execContext);
            builder.d = true;
            builder.a = callbacks;
            builder.c = new BillingListener(this);
            billingClient = builder.a();
            // this executes asynchronously
            billingClient.f(new Clock(this, callback, 0));
        } catch (final Exception e) {
            // Setup failures never escape this method: they are logged and reach the caller only
            // as a ConfigError through callback.onError.
            Diagnostics.logSevere("AndroidCashierGoogle: failed to connect to service.", e);
            callback.onError(new ConfigError(e, "Failed to connect to service.", (Object[]) null));
        }
    }

    @Override
    public void onAllRemoved() {
        // Disconnects only when a client exists and one of its two status checks holds. The field
        // is then cleared, so a later scheduleNotify builds a fresh client.
        if ((billingClient != null) && (billingClient.y || billingClient.B())) {
            Diagnostics.logInfo("AndroidCashierGoogle: disconnecting service...");
            billingClient.c();
            billingClient = null;
        }
    }

    @Override
    public void setListener(final DispatchCallback dispatch) {
        this.dispatch = dispatch;
        // Only logs a warning when the target store has an entry for this market. The stored value
        // itself is not read or used here.
        if (((OrderedStore) dispatch.target).order.get(platform) != null) {
            Diagnostics.logWarnMessage("AndroidCashierGoogle: we ignore the public-key and do not verify purchase! We have to do server-side verification!");
        }
    }

    @Override
    public void purchase(final ActionCallback callback, final String offerId, final String gameCurrency) {
        final boolean busy;
        // The in-progress callback is read under lock4; a non-null value fails the new request at
        // once, without touching the billing client or the catalog.
        synchronized (lock4) {
            busy = (purchaseListener != null);
        }
        if (busy) {
            callback.postFailure(new ConfigError("We already have an ongoing purchase (listener is active).", (Object[]) null));
        } else {
            // dispatch must be set through setListener before any purchase, otherwise this throws
            // NullPointerException.
            final Entitlement entitlement = ((OfferCatalog) dispatch.source).getByKey(offerId);
            // An unknown offer id fails through the callback instead of throwing, and no purchase
            // listener is registered, so the next purchase is not blocked.
            if (entitlement == null) {
                callback.postFailure(new ConfigError("No offer found for resource identifier \"" + offerId + "\".", (Object[]) null));
            } else {
                // Converts the app's offer id into the product key that the entitlement holds for
                // Market.GOOGLE; that key is what the billing request carries.
                final String offerKey = entitlement.getOrDefault(platform);
                Diagnostics.logInfo("AndroidCashierGoogle: purchasing \"" + offerId + "\"...");
                try {
                    // The callback is registered before the request is built, so from here on any
                    // other purchase call is refused as busy until the slot is cleared.
                    synchronized (lock4) {
                        purchaseListener = callback;
                    }

                    // create a single-item list with the correct protocolData
                    final com.android.billingclient.api.m p = new com.android.billingclient.api.m();
                    // Product key plus the "inapp" product type, the same type string
                    // restorePurchases queries with.
                    p.a = offerKey;
                    p.b = "inapp";

                    final List<com.android.billingclient.api.n_2> list = Arrays.asList(
                            p.a()
                    );
                    final com.android.billingclient.api.b_2 client = billingClient;
                    final com.android.billingclient.api.l builder = new com.android.billingclient.api.l();
                    builder.a(list);
                    // An empty product list throws here, and the catch below turns that into a
                    // failed callback and frees the purchase slot.
                    if (builder.a == null) {
                        throw new IllegalArgumentException("Product list must be set to a non empty list.");
                    }
                    final com.android.billingclient.api.l params = new com.android.billingclient.api.l();
                    params.a = builder.a;
                    // The result of the request comes back later through a Clock holding this
                    // cashier and the purchase callback. This method returns before the purchase
                    // finishes.
                    client.e(params, new Clock(this, callback, 1));
                } catch (final Exception e) {
                    Diagnostics.logSevere("AndroidCashierGoogle: error requesting a purchase.", e);
                    callback.postFailure(new ConfigError(e, "Error requesting a purchase.", (Object[]) null));
                    // Clearing the slot after a failed launch lets the next purchase start instead
                    // of being refused as busy.
                    purchaseListener = null;
                }
            }
        }
    }

    @Override
    public boolean isBusy() {
        return false;
    }

    @Override
    public void restorePurchases() {
        try {
            Diagnostics.logTrace("AndroidCashierGoogle: purchase restore...");
            // Reads the same client field that purchase uses, so scheduleNotify must have built
            // it. Any exception thrown here is caught and sent to observers instead of being
            // thrown to the caller.
            final com.android.billingclient.api.b_2 client = billingClient;
            final com.android.billingclient.api.k listener = new BillingListener(this);
            // query owned in-app purchases; without an async result the failure is reported to the listener directly
            if (com.android.billingclient.api.b_2.h(new com.android.billingclient.api.s_2(client, listener, "inapp"), 30000L,
                    new com.android.billingclient.api.t_2(client, listener, 5), client.o(), client.g()) == null) {
                final com.android.billingclient.api.g_2 result = client.r();
                client.E(9, result, zzjd.MISSING_RESULT_FROM_EXECUTE_ASYNC);
                listener.c(result, zzbw.zzk());
            }
        } catch (final Exception e) {
            Diagnostics.logSevere("AndroidCashierGoogle: error restoring purchases.", e);
            // This method has no callback parameter, so restore errors reach the caller only
            // through this object's observers via notifyError.
            notifyError(new ConfigError(e, "Error restoring purchases.", (Object[]) null));
        }
    }

    // Consumes purchases of consumable offers and acknowledges all other purchases.
    public static void handlePurchase(final GoogleCashier cashier, final Purchase purchase) {
        // Only state code 1, which toTransaction names Purchased, is processed. Pending and any
        // other state codes are left untouched by this method.
        if (purchase.b() == 1) {
            try {
                // consume and acknowledge
                if (purchase.a().size() != 1) {
                    // A purchase with zero or several product ids is rejected. The catch below
                    // only logs, so such a purchase is neither consumed nor acknowledged.
                    throw new ArenaException("Wrong number of SKUs (not 1): " + purchase.a().size(), 0);
                } else {
                    final String skuID = (String) purchase.a().get(0);
                    String orderId = purchase.c.optString("orderId");
                    // An empty orderId becomes null, so the log lines and the m object receive
                    // null rather than an empty string.
                    if (TextUtils.isEmpty(orderId)) {
                        orderId = null;
                    }
                    // Reads the "token" field and falls back to "purchaseToken" when "token" is
                    // absent.
                    final String purchaseToken = purchase.c.optString("token", purchase.c.optString("purchaseToken"));

                    // we consume consumables
                    final Entitlement entitlement = ((OfferCatalog) cashier.dispatch.source).getByKey(cashier.toTransaction(purchase).detail);
                    // The entitlement is found by converting the purchase through toTransaction,
                    // whose detail is the offer's defaultValue. toTransaction also throws when the
                    // product id matches no offer, which ends in the log-only catch.
                    final ProductType type;
                    // The type is read while holding the entitlement's own monitor.
                    synchronized (entitlement) {
                        type = entitlement.type;
                    }
                    // Consumable offers go down the consume path with TokenParams(2). Every other
                    // type goes down the acknowledge path with TokenParams(1).
                    if (type == ProductType.CONSUMABLE) {
                        Diagnostics.logTrace("AndroidCashierGoogle: consuming purchase with SKU \"" + skuID + "\" (order ID: " + orderId + ") started...");
                        if (purchaseToken == null) {
                            throw new IllegalArgumentException("Purchase token must be set");
                        }

                        final TokenParams params = new TokenParams(2);
                        params.purchaseToken = purchaseToken;
                        cashier.billingClient.b(params, new com.android.billingclient.api.m(skuID, orderId));
                    } else {
                        // we usually acknowledge
                        final boolean acknowledged = purchase.c.optBoolean("acknowledged", true);
                        // A missing "acknowledged" field counts as already acknowledged, so only
                        // an explicit false sends the acknowledge request.
                        if (acknowledged) {
                            Diagnostics.logInfo("AndroidCashierGoogle: acknowledgement of purchase with SKU \"" + skuID + "\" (order ID: " + orderId + ") already executed.");
                        } else {
                            if (purchaseToken == null) {
                                throw new IllegalArgumentException("Purchase token must be set");
                            }

                            final TokenParams params = new TokenParams(1);
                            params.purchaseToken = purchaseToken;
                            cashier.billingClient.a(params, new com.android.billingclient.api.m(skuID, orderId));
                        }
                    }
                }
            } catch (final Exception e) {
                // Errors are only logged; neither the caller nor the observers receive any signal.
                Diagnostics.logSevere("AndroidCashierGoogle: error while consuming or acknowledging purchase.", e);
            }
        }
    }

    // adapter between Google/Android and Provider purchases

    public final Event toTransaction(final Purchase purchase) {
        // Same single-product rule as handlePurchase, but here the exception propagates to the
        // caller.
        if (purchase.a().size() != 1) {
            throw new ArenaException("Wrong number of SKUs (not 1): " + purchase.a().size(), 0);
        } else {
            final String skuID = (String) purchase.a().get(0);
            Diagnostics.logInfo("AndroidCashierGoogle: finishing Purchase for SKU " + skuID + " (STATE: " + purchase.b() + ").");

            // find the offer whose market key matches the SKU
            final OfferCatalog source = (OfferCatalog) dispatch.source;
            Entitlement entitlement = null;
            // Linear scan over the catalog's ordered offers while holding the catalog's monitor.
            // The first offer whose key for this market equals the product id wins, so duplicate
            // keys resolve to the earlier entry.
            synchronized (source) {
                for (int i = 0; i < source.offers.order.size; i++) {
                    final Entitlement candidate = (Entitlement) source.offers.getValue(i);
                    if (skuID.equals(candidate.getOrDefault(platform))) {
                        entitlement = candidate;
                        break;
                    }
                }
            }
            if (entitlement == null) {
                throw new ArenaException("Cannot find offer for SKU: " + skuID, 0);
            }

            final String orderId = purchase.c.optString("orderId");
            final String orderIdf = TextUtils.isEmpty(orderId) ? null : orderId;
            // The event's detail is the offer's defaultValue, which handlePurchase then passes to
            // getByKey to find the entitlement again.
            final String itemId = entitlement.defaultValue;

            final int state = purchase.b();
            final String stateName;
            // State 1 is named Purchased and 2 Pending; any other code, including 0, is reported
            // as Unspecified State.
            switch (state) {
                case 1:
                    stateName = "Purchased";
                    break;
                case 2:
                    stateName = "Pending";
                    break;
                default:
                    stateName = "Unspecified State";
                    break;
            }

            // optLong returns 0 when purchaseTime is missing. For a non-purchased state the expiry
            // computed below is this time plus 1000, for example 5000 gives 6000.
            final long time = purchase.c.optLong("purchaseTime");
            final DateTime purchaseTime = new DateTime(time);
            final String receipt = purchase.a;
            final String purchaseToken = purchase.c.optString("token", purchase.c.optString("purchaseToken"));

            // purchases that are not in the purchased state expire one second after the purchase time
            final DateTime expiryTime = (purchase.b() == 1) ? null : new DateTime(time + 1000l);

            // Fills the Event from the purchase: detail is the offer id, category the product id,
            // createdAt the purchase time, source the receipt, channel the token and sessionKey
            // the state name. Fields without a counterpart are set to null explicitly.
            final Event event = new Event(platform, orderIdf);
            event.detail = itemId;
            event.category = skuID;
            event.createdAt = purchaseTime;
            event.source = receipt;
            event.channel = purchaseToken;
            event.stamp = null;
            event.sessionKey = stateName;
            event.expiresAt = expiryTime;
            event.hostName = null;
            event.pathName = null;
            event.reference = null;
            event.suffix = null;
            return event;
        }
    }

}
