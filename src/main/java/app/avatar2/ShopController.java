package app.avatar2;

import app.async.Callback;
import app.avatar.Feature;
import app.editor.AbstractFontRenderer;
import app.inventory.Store;
import wallet.Currency;

/**
 * Controls one avatar shop: its host is the shop screen for the controller of a panel, and the
 * user's avatar inventory for the active controller, which buys components through the store.
 */
public final class ShopController {
    public final Object host;
    public final Store store;

    public ShopController(Object host, Store store) {
        this.host = host;
        this.store = store;
    }

    /**
     * Buys the component in coins through the store service; once the store confirms, the
     * component joins the owned ones of the inventory (host). A failure is shown to the user.
     */
    public void purchase(final Feature feature) {
        final AvatarInventory inventory = (AvatarInventory) this.host;
        this.store.purchase(new Callback<Object>() {
            @Override
            public void onSuccess() {
                inventory.ownedComponents.add(feature.id());
            }

            @Override
            public void onFailure(Exception error) {
                AbstractFontRenderer.showThrowablePopup(error, null);
            }
        }, Currency.COINS, new Currency(String.valueOf(feature.id())));
    }
}
