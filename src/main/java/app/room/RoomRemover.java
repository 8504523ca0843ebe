/*
 * Handles callbacks from the room admin menu. A room selection shows that room in the panel's form
 * and refreshes the matching list entry of the dialog on top of the popup stack. Progress 0 sends
 * a removal request for the room currently held by the form. Both paths reach the AdminPanel
 * through the owner of the AdminAction given at construction.
 */
package app.room;

import app.task.AdminAction;
import app.cache.locale.FailureCallback;
import app.checkout.GameFormController;
import app.gameui.Callback;
import app.gameui.Label;
import app.gui.column.Strings;
import app.task2.ResultHandler;
import app.ids.Suid;
import app.ids.Value;
import app.network.BaseNetworkService;
import app.ranking2.RankedPlayer;
import app.async.ResultCallback;
import app.task.AdminAction;
import app.ui12.ActionCallback;
import connection.Connection;
import dialog.DialogView;
import overlay.PopupStack;
import app.menu2.SwipeBase;
import app.io.RequestWriter;

public final class RoomRemover implements RoomSelectionListener, Callback {
    public final AdminAction action;

    public RoomRemover(AdminAction action) {
        this.action = action;
    }

    @Override
    public void onDone() {
    }

    @Override
    public void onRoomSelected(RankedPlayer room) {
        // The action's owner must be an AdminPanel; the cast throws otherwise.
        AdminPanel callbackHandler = (AdminPanel) this.action.owner;
        callbackHandler.panel.showRoomDetails(room);
        // Only the topmost popup is touched, and with no popup open only the form changes. The
        // cast chain expects the top dialog's body to be a RoomDetailsView whose details view is a
        // GameFormController.
        SwipeBase top = ((PopupStack) callbackHandler.popup.owner).top;
        if (top != null) {
            ListEntry entry = (ListEntry) ((GameFormController) ((RoomDetailsView) ((DialogView) top.owner).body).details.view).value;
            if (entry != null) {
                entry.list.refresh(entry.item);
            }
        }
    }

    @Override
    public void onProgress(int progress) {
        // Only progress 0 sends the request; any other value does nothing.
        if (progress == 0) {
            Label text = Strings.translatedLabel("removing[i18n]: removing", new StringBuilder(), "...", false);
            AdminPanel callbackHandler = (AdminPanel) this.action.owner;
            BaseNetworkService baseNetworkService = callbackHandler.service;
            ResultCallback callback = new FailureCallback(this, text, 2);
            // The room to remove is the key of the RankedPlayer held as the form's value.
            Value value = ((RankedPlayer) callbackHandler.panel.value).key;
            Connection connection = (ResultHandler) baseNetworkService.connection;
            try {
                RequestWriter writer = connection.newRequest();
                // Request layout: byte 5, then a presence flag, then the room's Suid inside a
                // one-field object when a key exists. With a null key only false follows the first
                // byte.
                writer.writeByte((byte) 5);
                if (value != null) {
                    writer.writeBoolean(true);
                    writer.beginObject(1);
                    Suid.CODEC.write(writer, (Suid) value.value);
                    writer.endObject();
                } else {
                    writer.writeBoolean(false);
                }
                writer.send(new ActionCallback(callback, 19));
            } catch (Exception e) {
                callback.fail(e);
            }
        }
    }
}
