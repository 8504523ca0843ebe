package actor;

/**
 * What an actor's player may do in a match; the actor sets it as its state changes.
 */
public final class ActorRights {
    /** True while the player may place things with the create tool: until its actor is dead. */
    public boolean canBuild = true;
}
