/*
 * Appends a new Subscription for entry, with its active flag taken from enabled, to the peer list
 * of the acting actor's movement tag.
 */
package effect;

import actor.Actor;
import app.collect.ObjectList;
import tags.Subscription;
import tags.Tag;
import app.codec.Vec3i;
import app.ids.IntCode;
import app.util.ArrayUtils;
import codec2.TargetedInput;
import game.mission.World;

/**
 * Adds a subscription for a cell to the acting player's tag.
 */
public final class AddEntryAction extends TargetedInput {
    public Vec3i entry;
    public boolean enabled;

    @Override
    public void apply(long elapsedTime, World world, Actor originalOwner) {
        if (originalOwner == null) return;
        Tag tag = originalOwner.movement;
        Vec3i entry = this.entry; boolean enabled = this.enabled;
        ObjectList peers = tag.peer;
        Subscription s = new Subscription(entry); s.active = enabled;
        peers.add(s);
    }

    @Override public byte priority() { return -20; }

    /**
     * Passes only when originalOwner equals the actor that target resolves to, entry is non-null
     * and the grid reports entry in bounds. apply still returns early on a null owner.
     */
    @Override public boolean isValid(World world, Actor originalOwner) {
        return ArrayUtils.equalsNullSafe(originalOwner, world.getActor(this.target))
                && this.entry != null && world.grid.isInBoundsAt(this.entry);
    }

    @Override public boolean requiresActor() { return false; }
}
