package lookup;

import app.inventory.Inventory;
import app.purchase.Entitlement;
import callback.ProgressCallback;
import app.async.Callback;

/**
 * Receives the item looked up for a key; kind picks what is done with it. Kind 12 (and any other)
 * puts the item the inventory asked for into its catalog, then continues with the next step.
 */
public final class LookupCallback extends Callback {
    public final int kind;
    public final Object owner;
    public final Object next;
    /** The key that was looked up. */
    public final Object key;

    /**
     * The flag is not stored; the callback behaves the same for either value.
     */
    public LookupCallback(Object owner, Object next, Object key, int kind, boolean flag) {
        this.kind = kind;
        this.owner = owner;
        this.next = next;
        this.key = key;
    }

    @Override
    public final void onSuccess(Object result) {
        switch (this.kind) {
            case 12:
            default: {
                // Only a found item is added; the next step then checks the catalog again.
                if (result != null) {
                    ((Inventory) this.owner).catalog.putItem((Entitlement) result);
                }
                ((ProgressCallback) this.next).onSuccess();
                return;
            }
        }
    }

    @Override
    public final void onFailure(Exception error) {
        switch (this.kind) {
            case 12:
            default:
                ((ProgressCallback) this.next).onFailure(error);
                return;
        }
    }
}
