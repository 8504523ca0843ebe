/*
 * Stores name as the label on the acting actor's movement tag. A null name is stored as null.
 */
package effect;

import actor.Actor;
import app.ids.IntCode;
import tags.Tag;
import app.util.ArrayUtils;
import codec2.TargetedInput;
import game.mission.World;

/**
 * Renames an actor; names longer than 256 characters are truncated.
 */
public final class SetNameAction extends TargetedInput {
    public static final ActionSerializer SERIALIZER = new ActionSerializer(1);

    public String name;

    @Override
    public void apply(long elapsedTime, World world, Actor originalOwner) {
        if (originalOwner == null) return;
        Tag tag = originalOwner.movement;
        String nm = this.name;
        if (nm != null && nm.length() > 256) nm = nm.substring(0, 256);
        tag.label = nm;
    }

    @Override public byte priority() { return -10; }

    /**
     * Valid only when originalOwner equals the actor that target resolves to.
     */
    @Override public boolean isValid(World world, Actor originalOwner) {
        return ArrayUtils.equalsNullSafe(originalOwner, world.getActor(this.target));
    }

    @Override public boolean requiresActor() { return false; }
}
