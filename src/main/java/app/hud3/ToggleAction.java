/*
 * When toggled off, zooms the owner's event handler: mode 0 calls zoom(true) and any other mode
 * calls zoom(false). The owner's b field must hold an EventHandler.
 */
package app.hud3;

import app.panels.EventHandler;

import app.ui8.StateListenerAdapter;

import com.android.billingclient.api.d;

public final class ToggleAction extends StateListenerAdapter {
    public final int mode;
    public final d owner;

    public ToggleAction(d dVar, int i11) {
        this.mode = i11;
        this.owner = dVar;
    }

    @Override
    public final void onToggleOff() {
        int i11 = this.mode;
        d dVar = this.owner;
        switch (i11) {
            case 0:
                ((EventHandler) dVar.b).zoom(true);
                return;
            default:
                ((EventHandler) dVar.b).zoom(false);
                return;
        }
    }
}
