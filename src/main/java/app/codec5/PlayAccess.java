package app.codec5;

/** What the owner of a play lets others do with it: list its players, stop it. */
public final class PlayAccess {
    /** Players of an open play may be listed by everyone. */
    public boolean listing;
    /** The owner may stop the play. */
    public boolean stop;

    public final boolean allowsListing() {
        return this.listing;
    }

    public final boolean allowsStop() {
        return this.stop;
    }
}
