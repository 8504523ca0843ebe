package app.ui2;

import app.callbacks.ScreenLauncher;
import app.client.FlagBinding;
import app.client.GameSettings;
import app.editor6.DialogLauncher;
import app.info.AppUtils;
import app.ui8.StateListenerAdapter;
import net.rallaro.ProxyEndpoint;

/**
 * Click listener of the settings buttons that open an editor: kind 0 the auto-translator settings,
 * kind 1 the proxy.
 */
public final class DeferredAction extends StateListenerAdapter {
    public final GameSettings settings;
    public final int kind;

    public DeferredAction(GameSettings settings, int kind) {
        this.settings = settings;
        this.kind = kind;
    }

    @Override
    public final void onToggleOff() {
        GameSettings settings = this.settings;
        switch (this.kind) {
            case 0:
                ScreenLauncher.openSlotList(settings);
                break;
            default:
                // The chosen proxy goes back to the settings through the binding's onSelect.
                DialogLauncher.showProxyDialog(new FlagBinding(settings, 17), settings.netIoChoiceProxy,
                        ProxyEndpoint.parse(AppUtils.current.settings.proxyAddress));
                break;
        }
    }
}
