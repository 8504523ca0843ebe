package actor;

/**
 * The profile of an actor's player in a match, as the play toolbar reads it: the rights that the
 * player holds there.
 */
public final class ActorProfile {
    /** What the actor's player may do in the match. */
    public final ActorRights rights = new ActorRights();
}
