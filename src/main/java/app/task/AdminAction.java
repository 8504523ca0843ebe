package app.task;

import app.editor.AbstractFontRenderer;
import app.menu2.IndexedClickListener;
import app.room.RoomRemover;
import app.ui.state.MessageType;
import app.ui13.GameBase;

/**
 * Selection listener of a room admin menu; owner is the AdminPanel. Kind 15 is the menu with
 * Reboot, Config and Remove: Remove asks first, and the answer goes to a RoomRemover, whose
 * answer 0 sends the removal.
 */
public final class AdminAction implements IndexedClickListener {
    public final Object owner;
    public final int kind;

    public AdminAction(final Object owner, final int kind) {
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
            case 15: {
                if (index == 2) {
                    AbstractFontRenderer.showDialogNoResult(
                        MessageType.INQUIRY,
                        GameBase.translate("RemoveRoom[i18n]: Remove Room"),
                        GameBase.translate("RemoveRoomReallyETC[i18n]: Are you sure you want to remove the room?"),
                        new RoomRemover(this),
                        new CharSequence[]{GameBase.translate("Remove[i18n]: Remove"), GameBase.translate("Cancel[i18n]: Cancel")}
                    );
                }
                break;
            }
            default:
                break;
        }
    }
}
