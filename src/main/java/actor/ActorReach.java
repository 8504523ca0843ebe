package actor;

import app.target.Target;

/**
 * The targets an actor can take on: those whose location lies on the board in the actor's view.
 */
public final class ActorReach {
    public final Actor actor;

    public ActorReach(Actor actor) {
        this.actor = actor;
    }

    /** True when the target stands on a tile that the actor sees; false before its view is set up. */
    public final boolean covers(Target target) {
        VisionMap view = this.actor.renderer;
        return target != null && view != null && view.isInView(target.location);
    }
}
