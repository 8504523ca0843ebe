/*
 * Main-menu entries whose behavior is chosen by an int kind. The constructor fixes title, color,
 * icon and flag for each kind, and getLabel and getSubtitle add live text from the network
 * provider. execute then either starts an async action or forwards the owning menu to a submenu.
 */
package app.tasks2;

import app.config.ConfigReport;
import app.menu.MenuItem;
import app.menu.MenuItemRow;
import app.network.NetworkManager;
import app.state.GameRegistry;
import app.system.LicenseType;
import app.ui13.GameBase;

public final class MainMenuItem extends MenuItem {
    public final MainMenu menu;
    public final int kind;

    /**
     * Kinds 1, 2 and 3 map to Maps & Modding, Settings and Guide; any other value becomes
     * Multiplayer with icon 3, and only that case passes true as the last argument.
     */
    public MainMenuItem(MainMenu menu, int kind) {
        super(kind == 1 ? "MapsAndModding[i18n]: Maps & Modding"
                        : kind == 2 ? "Settings[i18n]: Settings"
                                    : kind == 3 ? "Guide[i18n]: Guide" : "Multiplayer[i18n]: Multiplayer",
                kind == 1 ? -11776 : (kind == 2 || kind == 3) ? -16728090 : -986896,
                kind == 1 ? 4 : kind == 2 ? 5 : kind == 3 ? 6 : 3,
                kind != 1 && kind != 2 && kind != 3);
        this.menu=menu;
        this.kind=kind;
    }

    @Override
    public String getLabel() {
        // Only kind 0 overrides the label, reusing the inherited tooltip and lastUpdated fields as
        // a cache.
        switch (this.kind) {
            case 0:
                // In FREE_BUT_DEMO mode the cached text is returned without reading the network
                // provider.
                if (ConfigReport.getApp().loader.marketMode == LicenseType.FREE_BUT_DEMO) {
                    return this.tooltip;
                }
                // the text is rebuilt only when the online count changes
                long onlineCount = ((NetworkManager)GameRegistry.context.provider).session.getUpdateTime();
                if (onlineCount == this.lastUpdated) {
                    return this.tooltip;
                }

                this.lastUpdated = onlineCount;
                // A value of 0 or less clears the text to null; a value of 12 gives "Online: 12",
                // which stays cached until getUpdateTime returns something different.
                this.tooltip = onlineCount > 0L ? GameBase.formatTranslated("OnlineX[i18n]: Online: {0}", onlineCount) : null;
                return this.tooltip;
            default:
                return super.getLabel();
        }
    }

    @Override
    public String getSubtitle() {
        switch (this.kind) {
            case 1:
                // Assumes GameRegistry.context.provider is a NetworkManager, as getLabel does; any
                // other provider makes this cast throw ClassCastException.
                return ((NetworkManager)GameRegistry.context.provider).monitor.getStatus();
            default:
                return super.getSubtitle();
        }
    }

    @Override
    public final void execute(MenuItemRow row) {
        app.boot.MenuItem parent;
        switch (this.kind) {
            case 0:
                // Kind 0 hands an AsyncAction with code 0 to the registry context instead of
                // opening a submenu.
                GameRegistry.context.start(new AsyncAction(this,0));
                return;
            case 1:
                parent = this.menu;
                parent.forward(new MainMenu(parent, 3));
                return;
            case 2:
                parent = this.menu;
                parent.forward(new MainMenu(parent, 0));
                return;
            default:
                parent = this.menu;
                // Builds the Guide submenu with the API entry preselected and listed before
                // Credits; kind 3 and any kind outside 0 to 2 take this branch.
                MainMenu guide = new MainMenu("Guide[i18n]: Guide", parent, 6);
                MenuItem apiItem = new InfoMenuItem(guide, 0);
                apiItem.selected = true;
                guide.addItem(apiItem);
                guide.addItem(new InfoMenuItem(guide, 1));
                parent.forward(guide);
        }
    }

}
