package games;

import app.time.DateTime;

/**
 * How a listed game is played: its form (basic, never ending, single match, tournament or league)
 * and the facts shown for every form.
 */
public abstract class GameForm {

    /**
     * The forms a game can take. Tournaments and leagues are played in rounds.
     */
    public enum Kind {
        BASIC,
        NEVER_ENDING,
        SINGLE_MATCH,
        TOURNAMENT,
        LEAGUE;

        public boolean hasRounds() {
            return this == TOURNAMENT || this == LEAGUE;
        }

        /** A competition (tournament or league) rather than a plain game. */
        public boolean isCompetition() {
            return this == TOURNAMENT || this == LEAGUE;
        }

        public boolean isGame() {
            return !isCompetition();
        }
    }

    /** Number of players taking part. */
    public long players;

    /** When the game starts; null when it has no set start. */
    public DateTime startDate;

    /** The owner is hidden from viewers without access. */
    public boolean incognito;

    /** Anyone may watch the game. */
    public boolean publiclyViewable;

    public abstract Kind getKind();

    @Override
    public String toString() {
        return getKind() + " (" + players + " players)";
    }
}
