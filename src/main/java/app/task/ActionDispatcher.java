package app.task;

import app.menu2.IndexedClickListener;
import app.ui3.DimensionDialog;

/**
 * Button listener of a dialog menu; kind picks the dialog and owner must be that dialog's view.
 * Kind 3: the Apply button of the {@link DimensionDialog} closes its menu; the width and height
 * stay in the dialog's fields for its handler to read.
 */
public final class ActionDispatcher implements IndexedClickListener {
    public final Object owner;
    public final int kind;

    public ActionDispatcher(final Object owner, final int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onClick() {
        onIndexClick(0);
    }

    @Override
    public void onIndexClick(final int index) {
        switch (kind) {
            case 3:
                ((DimensionDialog) owner).dialog.refreshState();
                break;
            default:
                break;
        }
    }
}
