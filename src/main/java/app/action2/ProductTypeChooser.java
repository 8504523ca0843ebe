/*
 * Lets the user choose what kind of product to create and then starts a download. execute shows an
 * inquiry dialog that lists three product types in a fixed order: not consumable, consumable,
 * membership. It passes a TaskHolder with code 18 that holds the types, the auth service and an
 * ActionHandler of kind 2. For kind 2, ActionHandler.onClick shows the product on the StoreTask's
 * catalog. onValue ignores the chosen string, shows a downloading label and queries the remote
 * over 0 to Long.MAX_VALUE with a TaskCallback (code 28).
 */
package app.action2;

import app.avatar.TaskCallback;
import app.boot.StoreTask;
import app.calendar.TaskHolder;
import app.daemon.ComponentProvider;
import app.editor.AbstractFontRenderer;
import app.gameui.Label;
import app.gui.column.Strings;
import app.inventory.ProductType;
import app.network.NetworkManager;
import app.auth.AuthService;
import app.ui.state.MessageType;
import app.ui13.GameBase;
import app.ui3.ActionTask;
import app.ui8.StringListener;

public final class ProductTypeChooser implements StringListener, ActionTask {
    /**
     * Its listener must be a ComponentProvider whose context provider is a NetworkManager, and its
     * target must be a ProductCatalog for ActionHandler.onClick.
     */
    public final StoreTask task;

    public ProductTypeChooser(StoreTask task) {
        this.task = task;
    }

    @Override
    public void execute() {
        ActionHandler handler = new ActionHandler(this, 2);
        AuthService hub = ((NetworkManager) ((ComponentProvider)
                this.task.listener).contextProvider).authManager;
        ProductType[] allTypes = ProductType.values();
        // Both arrays have one slot per enum value, but only slots 0 to 2 are filled; any further
        // slots stay null, and an enum with fewer than three values would throw
        // ArrayIndexOutOfBoundsException.
        ProductType[] types = new ProductType[allTypes.length];
        CharSequence[] names = new CharSequence[allTypes.length];
        // The display order is set here, not by the enum's declaration order, and each name is the
        // type's toString.
        types[0] = ProductType.CONSUMABLE_NOT;
        names[0] = types[0].toString();
        types[1] = ProductType.CONSUMABLE;
        names[1] = types[1].toString();
        types[2] = ProductType.MEMBERSHIP;
        names[2] = types[2].toString();
        MessageType type = MessageType.INQUIRY;
        String title = GameBase.translate("ProductType[i18n]: Product Type");
        String message = GameBase.translate("PleaseSelectProductTypeETC[i18n]: Please select the product type to create.");
        TaskHolder holder = new TaskHolder(types, hub, handler, 18, false);

        AbstractFontRenderer.showDialogNoResult(type, title, message, holder, names);
    }

    @Override
    public void onValue(String value) {
        // The chosen value is not read; every selection starts the same download.
        Label progress = Strings.progressLabel("downloading[i18n]: downloading",
                new StringBuilder(), "...", false);
        AuthService hub = ((NetworkManager) ((ComponentProvider)
                this.task.listener).contextProvider).authManager;
        TaskCallback callback = new TaskCallback(28, this, progress, false);
        // Queries the whole range from 0 to Long.MAX_VALUE, and the TaskCallback holds this
        // chooser and the progress label.
        hub.remote.query(callback, 0L, Long.MAX_VALUE, false);
    }
}
