package app.task;

import app.menu2.IndexedClickListener;
import app.calendar.TemplateEditor;

/**
 * Item listener of a dialog menu; kind picks the dialog and owner must be that dialog's view.
 * Kind 10: a chosen item closes the menu.
 */
public final class EditorListener implements IndexedClickListener {
    public final Object owner;
    public final int kind;

    public EditorListener(final Object owner, final int kind) {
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
            case 10:
                ((TemplateEditor) owner).dialog.refreshState();
                break;
            default:
                break;
        }
    }
}
