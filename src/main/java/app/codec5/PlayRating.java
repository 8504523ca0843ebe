package app.codec5;

/** The rating a play is ranked by in play lists; higher sorts first. */
public final class PlayRating {
    public long value;

    public final boolean isHigherThan(final PlayRating other) {
        return this.value > other.value;
    }

    public final boolean isLowerThan(final PlayRating other) {
        return this.value < other.value;
    }
}
