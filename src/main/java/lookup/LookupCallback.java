package lookup;

import app.action2.CoinPurchaseScreen;
import app.action2.FundingScreen;
import app.inventory.Allocation;
import app.inventory.Inventory;
import app.purchase.Entitlement;
import callback.ProgressCallback;
import app.async.Callback;
import app.ui13.GameBase;
import icons.Icons;

/**
 * Receives the item looked up for a key; kind picks what is done with it. Kind 12 (and any other)
 * puts the offer of the product the inventory asked for into its catalog, then continues with the next step.
 * Kind 21 shows the funding of a donation target (owner is the donate screen) in place of its
 * loading text.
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

    public LookupCallback(Object owner, Object key, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.next = null;
        this.key = key;
    }

    @Override
    public final void onSuccess(Object result) {
        switch (this.kind) {
            case 21: {
                FundingScreen funding = (FundingScreen) Icons.DEFAULT.getIcon(FundingScreen.FACTORY);
                funding.stats = (Allocation) result;
                ((CoinPurchaseScreen) this.owner).spacer.setSingleChild(funding.getTarget());
                return;
            }
            case 12:
            default: {
                // Only a found item is added; the next step then checks the catalog again.
                if (result != null) {
                    ((Inventory) this.owner).catalog.putItem(((app.inventory.Product) result).productInfo);
                }
                ((ProgressCallback) this.next).onSuccess();
                return;
            }
        }
    }

    @Override
    public final void onFailure(Exception error) {
        switch (this.kind) {
            case 21:
                // The error's text stands where the funding would have been shown.
                ((CoinPurchaseScreen) this.owner).spacer.setSingleChild(GameBase.wrapSpacer(String.valueOf(error.getMessage())));
                return;
            case 12:
            default:
                ((ProgressCallback) this.next).onFailure(error);
                return;
        }
    }
}
