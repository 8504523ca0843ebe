/*
 * Single-method callback that receives a RankedPlayer through onRoomSelected.
 */
package app.room;

import app.ranking2.RankedPlayer;

public interface RoomSelectionListener {

    void onRoomSelected(RankedPlayer room);
}
