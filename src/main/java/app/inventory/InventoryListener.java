/*
 * Turns cashier and purchase events into calls on the Inventory's pending callbacks. Each handler
 * takes and clears its callback under the matching lock and calls it after leaving the lock:
 * pendingCashier under cashierLock, purchaseListener under purchaseLock. A pending purchase goes
 * to Inventory.addBargain. handleEvents starts a restore and waits for its result.
 */
package app.inventory;

import app.async.Callback;
import app.cache.locale.FailureCallback;
import app.config.ConfigReport;
import app.crash.Diagnostics;
import app.error.ConfigError;
import app.purchase.Event;
import app.purchase.PurchaseCallback;
import app.render2.CallbackDispatcher;
import app.callbacks.ResultCallback;
import callback.BooleanCallback;
import callback.ProgressCallback;

/**
 * Receives cashier installation and purchase events for an {@link Inventory}.
 */
public final class InventoryListener implements PurchaseCallback {
    public final Inventory inventory;

    public InventoryListener(Inventory inventory) {
        this.inventory = inventory;
    }

    @Override
    public final void onFailure(Exception e) {
        // Along with taking the waiting callback, the cashier state is reset to idle with no
        // installer before the failure is reported.
        Callback finishListener;
        synchronized(inventory.cashierLock) {
            finishListener = inventory.pendingCashier;
            inventory.pendingCashier = null;
            inventory.cashierIdle = true;
            inventory.cashierInstaller = null;
        }

        Diagnostics.logSevere("Inventory: cashier installation error.", e);

        finishListener.onFailure(e);
    }

    @Override
    public final void onCancel() {
        BooleanCallback purchaseResultCallback;
        synchronized(inventory.purchaseLock) {
            purchaseResultCallback = inventory.purchaseListener;
            inventory.purchaseListener = null;
        }

        // A cancel or error can come with no purchase waiting, hence the null check. A cancel
        // reports a false result, not a failure.
        if (purchaseResultCallback != null) {
            purchaseResultCallback.onResult(Boolean.FALSE);
        }
    }

    @Override
    public final void onError(Exception e) {
        BooleanCallback purchaseResultCallback;

        synchronized(inventory.purchaseLock) {
            purchaseResultCallback = inventory.purchaseListener;
            inventory.purchaseListener = null;
        }
        if (purchaseResultCallback != null) {
            purchaseResultCallback.onFailure(e);
        }
    }

    @Override
    public final void onEvent(Event pendingOrder) {
        Diagnostics.logInfo("Inventory: pending purchase \"" + pendingOrder + "\" received.");
        FailureCallback addBargainCallback =
                new FailureCallback(this, pendingOrder, 12);
        Inventory.addBargain(inventory, addBargainCallback, pendingOrder);
    }

    @Override
    public final void handleInstall() {
        Callback finishListener;

        synchronized(inventory.cashierLock) {
            finishListener = inventory.pendingCashier;
            inventory.pendingCashier = null;

            // thread-safe setting of cashier flag
            if (inventory.cashierIdle) {
                // If the cashier is idle, the stored installer goes into the store and is dropped;
                // otherwise the inventory is marked disposed.
                inventory.store.install(inventory.cashierInstaller);
                inventory.cashierInstaller = null;
            } else {
                inventory.disposed = true;
            }
        }

        Diagnostics.logInfo("Inventory: cashier successfully installed!");

        finishListener.onSuccess();
    }

    @Override
    public final void handleEvents(Event... orders) throws ConfigError {
        // Starts a restore whose InventoryTask records true or false in result[0], guarded by
        // lock.
        CallbackDispatcher task = new CallbackDispatcher(this, 5);
        Boolean[] result = {null};
        Object lock = new Object();
        Diagnostics.logTrace("Inventory.exeRestore: running...");
        inventory.restore(new app.client.InventoryTask(lock, result, task, 7), orders);
        Diagnostics.logTrace("Inventory.exeRestore: waiting...");
        // In this case the method returns without waiting: the restore keeps running, and the
        // caller gets no error even though the outcome is not yet known.
        if (ConfigReport.getApp().isReady()) {
            Diagnostics.logWarn("Inventory.exeRestore: called from the render-thread (improper handling of purchases)!");
            return;
        }

        // poll until the restore callback stores its outcome
        Boolean outcome;
        // Checks every 100 ms until the outcome is set. Reading it under the same lock makes the
        // task's write visible here.
        while (true) {
            synchronized(lock) {
                outcome = result[0];
            }
            if (outcome != null)
                break;
            ConfigReport.getApp().sleep(100L);
        }

        // True returns normally; only false becomes a ConfigError.
        if (outcome == Boolean.FALSE)
            throw new ConfigError("Error handling purchase.", null);
    }
}
