/*
 * Runs one of two bargain actions for a product, chosen by kind, and each reports back through an
 * ActionHandler bound to this object. Kind 0 shows the product's requests through the auth
 * service, which it reaches through the owner's component provider. Any other kind opens an ID
 * entry form with a prefix already filled in. ActionHandler.onClick treats both handler kinds, 3
 * and, through its default branch, 5, as pointing to this object and shows the product again on
 * the owner's catalog.
 */
package app.action2;

import app.boot.StoreTask;
import app.calendar.TaskHolder;
import app.callbacks.ScreenLauncher;
import app.config.ConfigReport;
import app.daemon.ComponentProvider;
import app.inventory.InventoryItem2;
import app.network.NetworkManager;
import app.auth.AuthService;
import app.ui11.PageFactory;
import app.ui13.GameBase;
import app.ui3.ActionTask;
import text.markup.StringUtils;

public final class BargainAction implements ActionTask {
    public final int kind;
    /**
     * Its listener must be a ComponentProvider whose context provider is a NetworkManager, and its
     * target must be a ProductCatalog for ActionHandler.onClick.
     */
    public final StoreTask owner;
    public final InventoryItem2 productModel;

    public BargainAction(StoreTask owner,
            InventoryItem2 productModel,
            int kind) {
        this.kind = kind;
        this.owner = owner;
        this.productModel = productModel;
    }

    @Override
    public final void execute() {
        ActionHandler handler;
        AuthService hub;
        switch (kind) {
            case 0:
                // Kind 3 sends onClick back through this object's owner.
                handler = new ActionHandler(this, 3);
                hub = ((NetworkManager) ((ComponentProvider)
                        this.owner.listener).contextProvider).authManager;
                PageFactory.showRequests(handler, hub, this.productModel);
                return;
            default:
                handler = new ActionHandler(this, 5);
                hub = ((NetworkManager) ((ComponentProvider)
                        this.owner.listener).contextProvider).authManager;
                // ID prefix: application name with dots replaced, e.g. "com_app_bargain_"
                String prefix = StringUtils.replaceAll(ConfigReport.getApp().loader.appPack, ".", "_")
                        + "_bargain_";
                // TaskHolder code 17 bundles the product, the handler and the auth service; the
                // form shows translated texts and the ID prefix.
                ScreenLauncher.openForm(
                        new TaskHolder(this.productModel, handler, hub, 17, false),
                        GameBase.translate("EnterID[i18n]: Enter ID"),
                        GameBase.translate("ID[i18n]: ID"),
                        GameBase.translate("EnterUniqueIDETC[i18n]: Enter a unique ID."), prefix);
                return;
        }
    }
}
