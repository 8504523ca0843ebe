package app.actions;

import app.ui8.StateListenerAdapter;
import app.config.ConfigReport;
import app.info.AppUtils;
import app.release.LocalizedName;
import app.system.Market;

/**
 * Store links of the menu, chosen by kind: 11 opens the game's page in the Steam store, where it
 * can be wishlisted.
 */
public final class StoreAction extends StateListenerAdapter {
    public final int kind;

    public StoreAction(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onToggleOff() {
        switch (this.kind) {
            case 11: {
                LocalizedName steam = AppUtils.gameSettings.info.findEntry(Market.STEAM);
                // Nothing opens when the game has no Steam page.
                if (steam != null) {
                    ConfigReport.getApp().openUrl(steam.resolveName());
                }
                return;
            }
            default:
                throw new IllegalStateException("Store action kind " + this.kind + " is not known.");
        }
    }
}
