/*
 * For each targeted id, looks for a pending input of the same actor whose counter refers to that
 * id. On a match it stores the id in the pulse's delay queue with the current tick. count weighs
 * the targets through RegisterWatchAction.computeWeight without the charged step.
 */
package effect;

import actor.Actor;
import app.ids.IntCode;
import app.pulse.WorldPulse;
import app.util.ArrayUtils;
import codec2.TargetedInput;
import game.mission.World;
import research.effect.CounterEffect;

/**
 * Schedules each targeted id on the pulse's delay queue when a pending input of the same actor refers to it.
 */
public final class QueueAction extends TargetedInput {
    public long[] targetIds;

    @Override
    public void apply(long elapsedTime, World world, Actor originalOwner) {
        WorldPulse pulse = world.pulse;
        long tick = pulse.currentTick();
        for (int i = 0, len = this.targetIds.length; i < len; i++) {
            long uid = this.targetIds[i];
            IntCode value = this.actorId;
            // The scan runs from the last pending input backward, and the break stops at the first
            // match. Every pending input must be a CounterEffect, or the cast throws.
            for (int j = pulse.pendingInputs.size - 1; j >= 0; j--) {
                CounterEffect statE = (CounterEffect) pulse.pendingInputs.getObject(j);
                if (ArrayUtils.equalsNullSafe(value, statE.counter.actorId) && statE.counter.refersTo(uid)) {
                    pulse.delayQueue.putLong(uid, tick);
                    break;
                }
            }
        }
    }

    @Override public byte priority() { return 102; }

    @Override public boolean isValid(World world, Actor originalOwner) { return world.hasParent(); }

    @Override public boolean requiresActor() { return false; }

    @Override public int count(World world, long tick) {
        return RegisterWatchAction.computeWeight(world, world.getActor(this.actorId), false, this.targetIds.length);
    }

    @Override public boolean isStore() { return true; }
}
