package app.social;

/**
 * An alliance of players, with its stance towards the local player.
 */
public final class Alliance {

    public Stance stance;

    public Alliance(Stance stance) {
        this.stance = stance;
    }
}
