/*
 * Result of RoomRegistry.computeSummary. It holds whether the best state across rooms is neither
 * INPUT_ALIVE nor CLEAR_ALIVE, the counts of such plays and of all pending plays, and the player,
 * play and game picked for display. Only label changes after construction.
 */
package app.view4;

import app.codec5.Game;
import app.codec5.Play;
import app.ranking2.RankedPlayer;

import locale.AppLocale;

public final class PlayerSummary {
    public final boolean isIdle;
    public final int joinedCount;
    public final int totalCount;
    public final RankedPlayer currentEntry;
    public final Play bestPlayer;
    public final Game stepState;
    public String label;

    public PlayerSummary(boolean bl, int n, int n2, RankedPlayer playerEntry, Play play, Game game) {
        isIdle = bl;
        joinedCount = n;
        totalCount = n2;
        currentEntry = playerEntry;
        bestPlayer = play;
        stepState = game;
        label = null;
    }

    /**
     * Built once and cached in label: joinedCount 3 with totalCount 5 gives "3/5", and zero joined
     * gives "∅/5". With totalCount 0, label stays null and null is returned.
     */
    public final String formatLabel() {
        if (label == null && totalCount > 0) {
            StringBuilder sb = new StringBuilder();
            sb.append(joinedCount <= 0 ? "\u2205/" : joinedCount + "/");
            sb.append(totalCount);
            label = sb.toString();
        }
        return label;
    }

    @Override
    public final String toString() {
        AppLocale.getCurrent();
        return formatLabel();
    }
}
