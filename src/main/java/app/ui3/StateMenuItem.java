/*
 * Menu item whose enabled, clickable and checked states depend on a mode number and are evaluated
 * live at each query. Modes 0 to 3 read platform, account, option or clipboard state. Mode 4 is a
 * non-clickable check item that mirrors the crosshair setting, and mode 5 is always disabled. Any
 * other mode uses the base item behaviour.
 */
package app.ui3;

import app.account.Account;
import app.account.AccountMode;
import app.client.GameSettings;
import app.config.ConfigReport;
import app.effects.FixedSizeWrapper;
import app.menu2.MenuItemBase;
import app.network.NetworkManager;
import app.state.GameRegistry;
import app.system.DataFlavor;
import app.system.Platform;
import app.translate.ServiceInfo2;

public final class StateMenuItem extends MenuItemBase {
    public final int mode;

    public StateMenuItem(CharSequence label, FixedSizeWrapper icon, int mode) {
        super(label, icon);
        this.mode = mode;
    }

    @Override
    public boolean isClickable() {
        switch (this.mode) {
            case 4:
                return false;
            default:
                return super.isClickable();
        }
    }

    @Override
    public boolean isEnabled() {
        switch (this.mode) {
            case 0:
                var app = ConfigReport.getApp();
                ServiceInfo2 provider = app.getServiceInfo();
                // With no service info the platform counts as UNKNOWN, so the item stays enabled.
                Platform platform = provider != null ? provider.platform : Platform.UNKNOWN;
                return platform != Platform.K;
            case 1:
                NetworkManager session = (NetworkManager) GameRegistry.context.contextProvider;
                Account account = session.session.currentUser;
                // Enabled only while there is a current user whose account mode is ENABLED_ROOT.
                return account != null && account.mode == AccountMode.ENABLED_ROOT;
            case 2:
                app = ConfigReport.getApp();
                return app.options.enabled;
            case 3:
                app = ConfigReport.getApp();
                return app.getClipboard().supports(DataFlavor.TEXT_FLAVOR);
            case 5:
                return false;
            default:
                return super.isEnabled();
        }
    }

    @Override
    public Boolean getCheckedState() {
        switch (this.mode) {
            case 4:
                GameSettings settings = (GameSettings) GameRegistry.context.settingsProvider;
                // The value is read from settings on each call, so a change shows on the next
                // query.
                return settings.showMouseCrosshair;
            default:
                return super.getCheckedState();
        }
    }
}
