/*
 * A per-room bundle of a room controller and four entry stores, read as pending plays, active play
 * entries, games and game entries. removeFor drops everything tied to a play key, cascading from
 * each removed game to the game entries that share its game key. findGame returns the first active
 * entry for a play key. Any store may be null, and both methods skip null ones.
 */
package app.view4;

import app.codec5.Game;
import app.codec5.GameEntry;
import app.codec5.PlayEntry;
import app.codec5.PlayKey;
import app.ids.EntryStore;
import media.discovery.RoomController;

public final class RoomEntry {
    public RoomController session;
    public EntryStore pendingJoins;
    public EntryStore activeGames;
    public EntryStore waiting;
    public EntryStore finished;

    public static RoomEntry create(RoomController roomController, EntryStore entryStore, EntryStore entryStore2, EntryStore entryStore3, EntryStore entryStore4) {
        RoomEntry roomEntry = new RoomEntry();
        roomEntry.session = roomController;
        roomEntry.pendingJoins = entryStore;
        roomEntry.activeGames = entryStore2;
        roomEntry.waiting = entryStore3;
        roomEntry.finished = entryStore4;
        return roomEntry;
    }

    public final void removeFor(PlayKey key) {
        long l;
        if (pendingJoins != null) {
            EntryStore joins = pendingJoins;
            // Removes the single value that findById yields for the key.
            joins.buffer.removeValue(joins.findById(key), false);
        }
        if (activeGames != null) {
            // The walk runs backward so a removal does not shift entries still to be visited;
            // every match is removed, not only the first.
            for (l = activeGames.buffer.size - 1L; l >= 0L; --l) {
                if (!((PlayEntry) activeGames.get(l)).getPlayKey().equals(key)) continue;
                activeGames.remove(l);
            }
        }
        if (waiting != null) {
            // Same backward walk; for each removed game the whole finished store is scanned, and
            // every game entry with that game key is dropped.
            l = waiting.buffer.size;
            while (true) {
                --l;
                if (l < 0L) break;
                Game game = (Game) waiting.get(l);
                if (!game.kind.equals(key)) continue;
                waiting.remove(l);
                // With no finished store, games are still removed, but nothing cascades.
                if (finished == null) continue;
                long l2 = finished.buffer.size;
                while (true) {
                    --l2;
                    if (l2 < 0L) break;
                    if (!((GameEntry) finished.get(l2)).getGameKey().equals(game.gameKey)) continue;
                    finished.remove(l2);
                }
            }
        }
    }

    /**
     * Linear scan from the front that returns the first entry with the play key, or null when
     * there is none or the store is null.
     */
    public final PlayEntry findGame(PlayKey playKey) {
        if (activeGames != null) {
            long l = activeGames.buffer.size;
            for (long l2 = 0L; l2 < l; ++l2) {
                PlayEntry playEntry = (PlayEntry) activeGames.get(l2);
                if (!playEntry.getPlayKey().equals(playKey)) continue;
                return playEntry;
            }
        }
        return null;
    }
}
