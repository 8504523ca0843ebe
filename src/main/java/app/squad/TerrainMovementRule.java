/*
 * Movement rule backed by blockage maps stored by definition id. An actor outside a group may pass
 * where its own definition's map is clear. An actor in a group may pass only where no member's map
 * blocks the point.
 */
package app.squad;

import actor.Actor;
import app.codec.Vec3i;
import app.collect.ByteBuffer2;

public final class TerrainMovementRule extends MovementRule
{
    public final ByteBuffer2 blockages;
    public final Actor                map;

    public TerrainMovementRule(ByteBuffer2 blockages, Actor map)
    {
        this.blockages = blockages;
        this.map = map;
    }

    public final boolean isPassable(int x, int y)
    {
        if (this.map.group != null)
        {
            for (Actor instance : this.map.group.members)
            {
                // Members whose definition has no map place no restriction.
                BlockageMap blockage = (BlockageMap) this.blockages.get(instance.def.id);
                if (blockage != null && !BlockageMap.isClear(blockage, x, y))
                {
                    return false;
                }
            }

            return true;
        }

        // Without a group, the actor's own map must exist, or isClear throws on the null map.
        return BlockageMap.isClear((BlockageMap) this.blockages.get(this.map.def.id), x, y);
    }

    public final boolean isPassableTile(Vec3i tile)
    {
        // Passes xPos and yPos unchanged, so BlockageMap treats them as fine coordinates and
        // shifts them to tiles.
        return isPassable(tile.xPos, tile.yPos);
    }
}
