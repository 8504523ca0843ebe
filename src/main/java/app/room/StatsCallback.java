/*
 * Fills one of two counters on a RoomInfoView from an async result: mode 0 writes the play count,
 * and any other mode writes the chat user count. On failure the error is logged and the matching
 * label shows "-".
 */
package app.room;

import app.async.Callback;
import app.crash.Diagnostics;

public final class StatsCallback extends Callback {
    public final int mode;
    public final RoomInfoView view;

    public StatsCallback(RoomInfoView view, int mode) {
        this.mode = mode;
        this.view = view;
    }

    @Override
    public final void onSuccess(Object payload) {
        switch (mode) {
            case 0: {
                Long count = (Long) payload;
                RoomInfoView view = this.view;
                StringBuilder sb = new StringBuilder();
                // Written as count/capacity, so a payload of 3 with a capacity of 8 gives "3/8";
                // view.room and its room state info must be set, or this throws.
                sb.append(count);
                sb.append("/");
                sb.append(view.room.roomState.info.capacity);
                view.playCountLabel.setText(sb.toString());
                return;
            }
            default: {
                Long chatUsers = (Long) payload;
                view.chatUserLabel.setText(String.valueOf(chatUsers));
                return;
            }
        }
    }

    @Override
    public final void onFailure(Exception cause) {
        switch (mode) {
            case 0: {
                Diagnostics.logSevere("Error retrieving play count.", cause);
                view.playCountLabel.setText("-");
                return;
            }
            default: {
                Diagnostics.logSevere("Error retrieving chat user count.", cause);
                view.chatUserLabel.setText("-");
                return;
            }
        }
    }
}
