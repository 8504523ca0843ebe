package actor;

/**
 * Who may act for an actor, as the editor's create tool asks before it places anything for the
 * selected actor: the actor itself and the actors allied with it.
 */
public final class ActorAccess {
    public final Actor actor;

    public ActorAccess(Actor actor) {
        this.actor = actor;
    }

    /** True when the player is the actor or a member of its board; a null player is permitted nothing. */
    public final boolean permits(Actor player) {
        return this.actor.isAlliedWith(player);
    }
}
