/*
 * Serves several installer steps, with the mode choosing which step follows. Every mode passes
 * failures straight to next. On success, modes 0 and 1 install the cashier and mode 2 restores
 * with no events. Any other mode loads the external balance config when that file exists, or
 * starts from empty balances, and then continues. Progress is forwarded only in mode 3.
 */
package app.inventory;

import app.asset.Loader;
import app.async.Callback;
import app.avatar.TaskCallback;
import app.collect.Config;
import app.purchase.Event;
import app.vfs.VfsFile;
import callback.CallbackWrapper;
import callback.ProgressCallback;
import codec.Codec;

/**
 * Installer callback chain.
 */
public final class InventoryCallback extends ProgressCallback {
    // selects which installer step this callback continues with
    public final int mode;

    public final Inventory owner;

    public final Callback next;

    public InventoryCallback(Inventory owner, Callback next, int mode) {
        super();
        this.mode = mode;
        this.owner = owner;
        this.next = next;
    }

    @Override
    public final void onFailure(Exception e) {
        switch (mode) {
            case 0:
                next.onFailure(e);
                break;
            case 1:
                next.onFailure(e);
                break;
            case 2:
                next.onFailure(e);
                break;
            default:
                next.onFailure(e);
                break;
        }
    }

    @Override
    public final void onSuccess() {
        switch (mode) {
            case 0:
                owner.installCashier(next);
                break;
            case 1:
                owner.installCashier(next);
                break;
            case 2:
                CallbackWrapper connectorCallback = new CallbackWrapper(next);
                owner.restore(connectorCallback, (Event[]) null);
                break;
            default:
                CallbackWrapper cashierInstallerCallback = new CallbackWrapper(next);
                Inventory inventory = owner;
                // The file is looked up in the inventory's cash directory. TaskCallback continues
                // with the wrapper once the raw content has been decoded.
                VfsFile configFile = inventory.cashDir.resolve("inventory_extern_balance.conf");

                try {
                    if (configFile.exists()) {
                        Loader.loadDecoded(new TaskCallback(24, inventory, cashierInstallerCallback, false), configFile, Codec.RAW);
                    } else {
                        // Without the file, balances load from an empty Config and the step
                        // finishes at once.
                        inventory.loadBalances(new Config());
                        cashierInstallerCallback.onSuccess();
                    }
                } catch (Exception e) {
                    cashierInstallerCallback.onFailure(e);
                }
                break;
        }
    }

    @Override
    public void onProgress(float f) {
        switch (mode) {
            case 2:
                break;
            case 3:
                // Halving maps this step's progress from 0–1 onto 0–0.5 of next's range.
                next.onProgress(f * 0.5F);
                break;
        }
    }
}
