/*
 * Adapter that lets one OfferPanel react to completion, change, value and refresh notifications
 * from four callback interfaces. Every one of them responds the same way, by rebuilding the panel,
 * and neither the stored index nor the value passed to onValueChanged alters the outcome.
 */
package app.action2;

import app.checkout.CompletionListener;
import app.ui3.ValueCallback;
import app.ui8.Callback;
import ui.widget.Refreshable;

public final class CloseListener implements Refreshable, Callback, CompletionListener, ValueCallback {
    public final int index;
    public final OfferPanel screen;

    public CloseListener(OfferPanel screen, int index) {
        this.index = index;
        this.screen = screen;
    }

    @Override
    public void onComplete() {
        this.screen.panel.rebuild();
    }

    @Override
    public void onChange() {
        switch (this.index) {
            case 1:
                this.screen.panel.rebuild();
                return;
            default:
                this.screen.panel.rebuild();
                return;
        }
    }

    @Override
    public void onValueChanged(int value) {
        this.screen.panel.rebuild();
    }

    @Override
    public void refresh() {
        this.screen.panel.rebuild();
    }
}
