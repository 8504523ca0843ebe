package actor;

/**
 * The account panel of a player in a game: while it is open, leaving the game closes it without
 * asking whether to disjoin.
 */
public final class ActorPanel {
    /** True while the player has its account panel open. */
    public boolean open;

    public final boolean isOpen() {
        return this.open;
    }
}
