package app.task;

import app.menu2.IndexedClickListener;
import app.ui3.OffsetOptionsDialog;

/**
 * Item listener of a dialog menu; kind picks the dialog and owner must be that dialog's view.
 * Kind 4: a chosen item closes the menu.
 */
public final class ButtonCallback implements IndexedClickListener {
    public final Object owner;
    public final int kind;

    public ButtonCallback(final Object owner, final int kind) {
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
            case 4:
                ((OffsetOptionsDialog) owner).dialog.refreshState();
                break;
            default:
                break;
        }
    }
}
