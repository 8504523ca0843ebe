package media.discovery;

import app.account.UserId;
import app.codec5.Game;
import app.codec5.GameKey;
import app.codec5.Play;
import app.codec5.PlayKey;
import app.ids.Value;
import app.lair.LairLinkHandler;
import app.network.AppState;
import app.ranking2.RankedPlayer;
import app.view4.RoomEntry;
import app.view4.RoomRegistry;
import app.util.ArrayUtils;
import app.wall.WallFilter;

// Accepts play keys (kind 0) or game keys (other kinds) whose play is owned by the given user.
public final class ItemFilter implements WallFilter {

    public final int kind;
    public final LairLinkHandler session;
    public final RankedPlayer server;

    public ItemFilter(LairLinkHandler session, RankedPlayer server, int kind) {
        this.kind = kind;
        this.session = session;
        this.server = server;
    }

    /**
     * Kind 0 receives play keys and any other kind receives game keys; the item is accepted only
     * while the room is still listed in the registry polled with BG_DEEP and a registered play
     * there has an owner equal to the user, compared null-safely.
     */
    @Override
    public final boolean accepts(Value item, UserId username) {
        switch (kind) {
        case 0: {
            PlayKey playKey = (PlayKey) item;
            AppState state = AppState.BG_DEEP;
            RoomRegistry rooms = session.poll(state);
            if (rooms != null) {
                RoomEntry room = rooms.findEntry(server.key);
                if (room != null) {
                    Play play = (Play) room.pendingJoins.findById(playKey);
                    if (play != null) {// We have a play registered for this key
                        return ArrayUtils.equalsNullSafe(play.owner, username);
                    }// have play
                }// have room
            }// have rooms
            return false;
        }
        default: {
            GameKey gameKey = (GameKey) item;
            AppState state = AppState.BG_DEEP;
            RoomRegistry rooms = session.poll(state);
            if (rooms != null) {
                RoomEntry room = rooms.findEntry(server.key);
                if (room != null) {
                    // A game key is resolved through the game's play key to its play; an unknown
                    // game or play rejects the item.
                    Game game = (Game) room.waiting.findById(gameKey);
                    Play play;
                    if (game != null) {
                        PlayKey playKey = game.kind;
                        play = (Play) room.pendingJoins.findById(playKey);
                    } else {
                        play = null;
                    }
                    if (play != null) {// We have a play registered for this key
                        return ArrayUtils.equalsNullSafe(play.owner, username);
                    }
                }// verify the room still exists
            }// verify the lobby still exists
            return false;
        }
        }
    }
}
