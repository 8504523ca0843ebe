/*
 * Records watch events on the pulse's delay lines. It adds one PulseEvent per target id on the
 * primary line and can add one more on the secondary line, keyed by level and target. Each event
 * carries the current tick, this input's time and its active flag. A missing list is created with
 * capacity 2 on first use.
 */
package effect;

import actor.Actor;
import app.collect.ObjectList;
import app.ids.IntCode;
import app.pulse.PulseEvent;
import app.pulse.WorldPulse;
import codec2.TargetedInput;
import game.mission.World;

public final class RegisterWatchAction extends TargetedInput {
    public static final EffectCodec SERIALIZER = new EffectCodec(20);

    public long[] targetIds;
    public int level;
    public long time;
    public boolean active;

    /**
     * steps is n, plus one if charged. A null actor or zero steps gives 0, and a zero price gives
     * Integer.MAX_VALUE. Otherwise rulesMultiplier times steps is divided by the price in long
     * arithmetic. For example, multiplier 1000, n 3, charged and price 8 give 4000 / 8 = 500.
     */
    public static int computeWeight(World world, Actor actor, boolean charged, int n) {
        WorldPulse pulse = world.pulse;
        int steps = (charged ? 1 : 0) + n;
        if (actor == null || steps <= 0) return 0;
        long total = Actor.computePrice(actor.damageCount, actor.damageSum);
        if (total == 0L) return Integer.MAX_VALUE;
        return (int) (((long) pulse.ruleSet.rulesMultiplier * steps) / total);
    }

    @Override
    public void apply(long elapsedTime, World world, Actor originalOwner) {
        WorldPulse pulse = world.pulse;
        long tick = pulse.currentTick();
        for (int i = 0, len = this.targetIds.length; i < len; i++) {
            ObjectList list = (ObjectList) pulse.primaryDelayLine.map.get(this.targetIds[i]);
            if (list == null) pulse.primaryDelayLine.put(this.targetIds[i], list = new ObjectList(2, true));
            PulseEvent evt = new PulseEvent();
            evt.value = this.actorId; evt.tick = tick; evt.time = this.time; evt.flag = this.active;
            list.add(evt);
        }
        // The secondary entry is written only when a target is set and level is non-negative,
        // matching the charged flag that count passes to computeWeight.
        if (this.target != null && this.level >= 0) {
            // Puts level in the high 32 bits and target.value, taken as unsigned, in the low 32.
            // For example, level 2 with value -1 gives 0x00000002FFFFFFFF.
            long key = ((long) this.level << 32) | ((long) this.target.value & 0xFFFFFFFFL);
            ObjectList list = (ObjectList) pulse.secondaryDelayLine.map.get(key);
            if (list == null) pulse.secondaryDelayLine.put(key, list = new ObjectList(2, true));
            PulseEvent evt = new PulseEvent();
            evt.value = this.target; evt.tick = tick; evt.time = this.time; evt.flag = this.active;
            list.add(evt);
        }
    }

    @Override public byte priority() { return 101; }

    @Override public boolean isValid(World world, Actor originalOwner) { return world.hasParent(); }

    @Override public boolean requiresActor() { return false; }

    @Override public int count(World world, long tick) {
        return computeWeight(world, world.getActor(this.actorId), this.target != null && this.level >= 0, this.targetIds.length);
    }

    @Override public boolean isStore() { return true; }
}
