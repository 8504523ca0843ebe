package app.task;

import app.menu2.IndexedClickListener;
import app.room.RoomRowView;
import menus.ToolbarPanel;

/**
 * Click listener of an admin dialog's items; kind picks the branch and owner must be the type
 * that branch casts to.
 * <ul>
 * <li>13: auto translator's Update and Cancel close its dialog.</li>
 * <li>14: room editor's Apply closes its dialog.</li>
 * </ul>
 */
public final class TaskAction extends TaskState implements IndexedClickListener {
    public final Object owner;

    public TaskAction(final Object owner, final int kind) {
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
            case 13:
                ((ToolbarPanel) owner).dialog.refreshState();
                break;
            case 14:
                ((RoomRowView) owner).roomList.refreshState();
                break;
            default:
                break;
        }
    }
}
