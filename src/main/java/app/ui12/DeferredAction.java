/*
 * On toggle off, clears one link of the dialog: kind 0 drops the prequel, any other kind drops the
 * sequel.
 */
package app.ui12;

import app.ui8.StateListenerAdapter;

public final class DeferredAction extends StateListenerAdapter {

    public DeferredAction(PrequelSequelDialog dialog, int kind) {
        super();
        this.kind = kind;
        this.target = dialog;
    }

    @Override
    public final void onToggleOff() {
        PrequelSequelDialog myTarget = this.target;
        int t = this.kind;
        if (t == 0) {
            myTarget.setPrequel(null);
        } else {
            myTarget.setSequel(null);
        }
    }

    public final PrequelSequelDialog target;
    /**
     * Only 0 is singled out; every other value selects the sequel.
     */
    public final int kind;
}
