package app.task;

import app.menu2.IndexedClickListener;

/**
 * Item listener of an item painter's list (kind 0: Apply and Delete); owner is the painter. A
 * chosen item closes the list.
 */
public final class PainterActionHandler extends TaskState implements IndexedClickListener {
    public final ItemPainter owner;

    public PainterActionHandler(final ItemPainter owner, final int kind) {
        super(owner, kind);
        this.owner = owner;
    }

    @Override
    public void onClick() {
        onIndexClick(0);
    }

    @Override
    public void onIndexClick(final int index) {
        switch (kind) {
            case 0:
                owner.itemView.refreshState();
                break;
            default:
                break;
        }
    }
}
