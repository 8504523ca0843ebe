package games;

/**
 * Whether a game counts for the players' ratings, and whether it is a ranked event.
 */
public final class RatingMode {

    public final boolean rated;

    public final boolean ranked;

    public RatingMode(boolean rated, boolean ranked) {
        this.rated = rated;
        this.ranked = ranked;
    }
}
