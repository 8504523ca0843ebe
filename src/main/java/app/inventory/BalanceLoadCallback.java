/*
 * Continues inventory installation after the product and balance list has been loaded. On success
 * it logs the time elapsed since startMillis and hands on to the next installer step. On failure,
 * the connection's login state decides between loading products again and skipping ahead.
 */
package app.inventory;

import app.config.ConfigReport;
import app.crash.Diagnostics;
import app.render2.CallbackDispatcher;
import callback.ProgressCallback;

public final class BalanceLoadCallback extends ProgressCallback {
    public final Inventory inventory;

    public final InventoryInstallCallback next;

    public final long startMillis;

    public BalanceLoadCallback(Inventory inventory, long startMillis, InventoryInstallCallback next) {
        super();
        this.inventory = inventory;
        this.startMillis = startMillis;
        this.next = next;
    }

    @Override
    public final void onFailure(Exception err) {
        Inventory inventory = this.inventory;
        if (inventory.getConnection().isLoggedIn()) {
            Diagnostics.logWarnException("Error loading product/balance list during inventory install while logged in (loading from file instead).", err);

            // Logged in: loads products through a dispatcher that reports back to this same
            // callback.
            inventory.loadProducts(new CallbackDispatcher(this, 6));
        } else {
            Diagnostics.logWarnException("Error loading product/balance list during inventory install while not logged in.", err);

            // Not logged in: the error is only logged, and installation carries on as if loading
            // had succeeded.
            next.onSuccess();
        }
    }

    @Override
    public final void onSuccess() {
        Diagnostics.logTrace("Succeeded loading product/balance list during inventory install in " + (ConfigReport.getApp().currentTime() - startMillis) + " milliseconds.");

        next.onSuccess();
    }
}
