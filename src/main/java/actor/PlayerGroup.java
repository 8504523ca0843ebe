package actor;

/**
 * Actors that play together, as the map and its overlays see them: the members and the tint
 * their pieces are drawn in.
 */
public abstract class PlayerGroup {

    public Actor[] members = new Actor[0];

    public abstract int getTint();
}
