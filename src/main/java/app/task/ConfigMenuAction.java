package app.task;

import app.menu2.IndexedClickListener;
import app.comic.ComicConfigPanel;

/**
 * Item listener of a dialog menu; kind picks the dialog and owner must be that dialog's view.
 * Kind 11: a chosen item closes the menu.
 */
public final class ConfigMenuAction implements IndexedClickListener {
    public final Object owner;
    public final int kind;

    public ConfigMenuAction(final Object owner, final int kind) {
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
            case 11:
                ((ComicConfigPanel) owner).configDialog.refreshState();
                break;
            default:
                break;
        }
    }
}
