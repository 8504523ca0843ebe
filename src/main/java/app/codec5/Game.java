/*
 * Mutable record of one game: its key, owner, titles, timing fields and progress tracker, with a
 * picture listener attached through PictHolder. Identity rests on gameKey alone, so equals and
 * hashCode ignore every other field, and the same key object serves as id(). toString gives the
 * raw title, without localization.
 */
package app.codec5;

import app.account.UserId;
import app.film.PictBase;
import app.film.PictHolder;
import app.ids.SlotFactory;
import app.ids.Value;
import app.state2.ListHolder;
import app.time.DateTime;
import app.timecontrol.TurnTracker;

/**
 * Holds the state of a game.
 */
public final class Game implements SlotFactory, PictHolder {
    public static final TypedCodec TYPE = new TypedCodec(1);

    public final GameKey gameKey;
    public PlayKey kind;
    public DateTime createdAt;
    public DateTime updatedAt;
    public UserId owner;
    public String title;
    public String subtitle;
    public ListHolder summary;
    public long lastTick;
    public int count;
    public String tag;
    public TurnTracker progress;
    public long startedAt;
    public long endedAt;
    public PictBase listener;

    public Game(final GameKey gameKey) {
        this.gameKey = gameKey;
    }

    @Override
    public final PictBase getPict() {
        return this.listener;
    }

    /**
     * Games are equal when their keys are equal, and two games with null keys count as equal.
     */
    @Override
    public final boolean equals(final Object o) {
        if ((o != null) && (o instanceof Game)) {
            final GameKey otherId = ((Game) o).gameKey;

            if (this.gameKey == null) {
                return otherId == null;
            } else {
                return this.gameKey.equals(otherId);
            }
        } else
            return false;
    }

    @Override
    public final int hashCode() {
        // A null key hashes to 0, which matches equals treating null keys as equal.
        if (this.gameKey == null) {
            return 0;
        } else {
            return this.gameKey.hashCode();
        }
    }

    @Override
    public final Value id() {
        return this.gameKey;
    }

    @Override
    public final void setPict(final PictBase listener) {
        this.listener = listener;
    }

    @Override
    public final String toString() {
        return this.title;
    }
}
