/*
 * Base for player inputs aimed at the actor named by actorId. process is the entry point: it looks
 * the actor up in the world and rejects the input on an owner mismatch or a blocked phase.
 * Otherwise it asks the subclass's isValid, and only then calls apply with the clock. Subclasses
 * supply priority, which toString reports, and may mark themselves as system inputs through
 * isActive.
 */
package codec2;

import actor.Actor;
import app.account.UserId;
import app.crash.Diagnostics;
import app.ids.IntCode;
import app.util.ArrayUtils;
import effect.SetSideAction;
import game.mission.World;
import locale.AppLocale;
import spawn.SteerMode;

public abstract class ActorInput {
    public static final TypedObjectCodec CODEC = new TypedObjectCodec(1);
    public IntCode actorId;

    public abstract void apply(long clock, World world, Actor actor);

    public abstract byte priority();

    public abstract boolean isValid(World world, Actor actor);

    /**
     * Whether this is a system input, which goes in without an actor; inputs are not, unless a
     * subclass says so.
     */
    public boolean isActive() {
        return false;
    }

    public boolean isSideAction() {
        return this instanceof SetSideAction;
    }

    public final boolean process(World world, UserId user, long clock) {
        final var phase = world.state.turn;
        var valid = true;
        final var actor = world.getActor(actorId);
        // A user mismatch passes only when turn is at least 15 and the route filter is FULL_TOTAL.
        // For example, turn 12 with another user's actor is rejected whatever the filter is. A
        // missing actor skips this check.
        if (actor != null && !ArrayUtils.equalsNullSafe(user, actor.user)
                && (phase < 15 || world.state.route.filter != SteerMode.FULL_TOTAL)) {
            Diagnostics.logTrace("Player does not match actor: input invalid.");
            valid = false;
        } else if (phase >= 10 && world.state.owner.isInit()) {
            Diagnostics.logTrace("Player actions not possible before a game started.");
            valid = false;
        } else {
            // The subclass rule decides all remaining cases, and actor may be null here when
            // actorId matches no actor.
            valid = isValid(world, actor);
        }
        // apply runs only after validation, and the return value tells the caller whether the
        // input took effect.
        if (valid) {
            apply(clock, world, world.getActor(actorId));
            return true;
        } else { // input invalid
            return false;
        }
    }

    @Override
    public final String toString() {
        AppLocale.getCurrent();
        return "Input(" + priority() + ")";
    }
}
