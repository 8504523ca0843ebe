/*
 * Keeps a grid of short counters, one per world tile. Route tasks raise or lower these counters,
 * and a tile counts as clear while its counter is zero or less. create sizes the grid from the
 * world grid. addInfluence adds a signed amount to the block of tiles around a task's position,
 * and isClear maps a fine coordinate to a tile to test it.
 */
package app.squad;

import app.codec.Levels;
import app.codec.RouteState;
import app.codec.Vec3i;
import game.mission.World;

public final class BlockageMap
{
    public short cells[];
    public int width;
    public int height;

    public static boolean isClear(BlockageMap map, int x, int y)
    {
        // Coordinates carry 1024 fine units per tile, so x = 2500 gives tile 2; an arithmetic
        // shift keeps negative inputs negative, so they fall off the grid.
        int tileX = x >> 10;
        int tileY = y >> 10;

        // Off-grid tiles count as clear, so callers need no bounds check.
        return tileX < 0 || tileY < 0 || tileX >= map.width || tileY >= map.height || map.cells[tileY * map.width + tileX] <= 0;
    }

    public static BlockageMap create(World game)
    {
        BlockageMap bMap = new BlockageMap();
        // New cells are zero, so every tile starts clear.
        bMap.cells = new short[(bMap.width = game.grid.width) * (bMap.height = game.grid.height)];
        return bMap;
    }

    public final void addInfluence(boolean ignoreAir, Levels locus, RouteState task, int add)
    {
        // With ignoreAir set, an air-level locus leaves the map unchanged.
        if (ignoreAir && locus == Levels.AIR)
        {
            return;
        }

        // Only these route modes mark the cells around their position.
        switch (task.modus.index)
        {
            case 0:
            case 1:
            case 2:
            case 3:
            case 23:
            case 24:
            case 25:
                break;
            default:
                return;
        }

        Vec3i pos = task.position;

        // The block is the task's tile grown by one tile on each side and clipped to the grid:
        // tile (0,5) on a 10-wide grid covers x 0 to 1 and y 4 to 6.
        int x = pos.xTile() - 1;
        int y = pos.yTile() - 1;

        int minX = x <= 0 ? 0 : x;
        int minY = y <= 0 ? 0 : y;
        int maxX = (x = pos.xTile() + 1) <= this.width - 1 ? x : this.width - 1;
        int maxY = (y = pos.yTile() + 1) <= this.height - 1 ? y : this.height - 1;

        for (int yPos = minY <= 0 ? 0 : minY, posY = maxY; yPos <= posY; yPos++ )
        {
            int tileY = yPos * this.width;
            for (int xPos = minX, posX = maxX; xPos <= posX; xPos++ )
            {
                // Calling again with the negated amount at the same position restores each cell.
                this.cells[tileY + xPos] += add;
            }
        }
    }
}
