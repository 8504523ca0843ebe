package app.task;

import app.menu2.IndexedClickListener;
import app.profile2.UsernameEditorDialog;

/**
 * Item listener of a dialog menu; kind picks the dialog and owner must be that dialog's view.
 * Kind 23: a chosen item closes the menu.
 */
public final class DialogConfirmHandler implements IndexedClickListener {
    public final Object owner;
    public final int kind;

    public DialogConfirmHandler(final Object owner, final int kind) {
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
            case 23:
                ((UsernameEditorDialog) owner).dialog.refreshState();
                break;
            default:
                break;
        }
    }
}
