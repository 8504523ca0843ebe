/*
 * Ends an install or purchase flow on the Inventory, chosen by mode. Mode 0 closes installation by
 * notifying the pending install callback, which is taken and cleared under installLock. Other
 * modes report a failure to the purchase listener, taken and cleared under purchaseLock, and on
 * success close the store.
 */
package app.inventory;

import callback.BooleanCallback;
import callback.ProgressCallback;

/**
 * Installer callback chain.
 */
public final class InventoryInstallCallback extends ProgressCallback {
    public final int mode;

    public final Inventory inventory;

    public InventoryInstallCallback(Inventory inventory, int mode) {
        super();
        this.mode = mode;
        this.inventory = inventory;
    }

    /**
     * Takes and clears the pending callback under installLock, then calls it outside the lock so
     * its work never runs while the lock is held.
     */
    private void failInstall(Exception e) {
        ProgressCallback callback;
        synchronized(inventory.installLock) {
            callback = inventory.pendingCallback;
            inventory.pendingCallback = null;
        }
        callback.onFailure(e);
    }

    @Override
    public final void onFailure(Exception e) {
        switch (mode) {
            case 0:
                failInstall(e);
                break;
            default:
                BooleanCallback listener;
                synchronized(inventory.purchaseLock) {
                    listener = inventory.purchaseListener;
                    inventory.purchaseListener = null;
                }
                listener.onFailure(e);
                break;
        }
    }

    @Override
    public final void onSuccess() {
        switch (mode) {
            case 0:
                // Set before the pending callback runs, so that callback already sees the
                // inventory as initialized.
                inventory.initialized = true;
                ProgressCallback pending;
                synchronized(inventory.installLock) {
                    pending = inventory.pendingCallback;
                    inventory.pendingCallback = null;
                }
                pending.onSuccess();
                break;
            default:
                inventory.store.close();
                break;
        }
    }
}
