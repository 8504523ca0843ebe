/*
 * Stores a grid at half the world grid's resolution in each axis, starting at zero, which valueAt
 * reads and applyBrush edits. Both map a full-resolution coordinate to a sample by shifting it
 * right one bit, so a 2x2 block of cells shares one sample.
 */
package app.board;

import app.ui13.GameBase;
import game.mission.World;
import app.math.MathUtil;

/** Half-resolution grid of values that edits keep within [-10000, 10000]. */
public final class HeightMap extends GameBase {
    public final int width;
    public final int height;
    public final short[] samples;

    public HeightMap(World world) {
        super();
        this.width = world.grid.width >> 1;
        this.height = world.grid.height >> 1;
        this.samples = new short[this.width * this.height];
    }

    @Override
    public final int valueAt(int x, int y) {
        // The shift floors, so x = -1 gives -1, which the clamp below turns into 0. With a world
        // width of 101 the map is 50 wide, so x = 100 maps to 50 and reads sample 49.
        int sampleX = x >> 1;
        int sampleY = y >> 1;
        // Coordinates outside the grid read the nearest edge sample.
        if (sampleX < 0) {
            sampleX = 0;
        } else if (sampleX >= this.width) {
            sampleX = this.width - 1;
        }
        if (sampleY < 0) {
            sampleY = 0;
        } else if (sampleY >= this.height) {
            sampleY = this.height - 1;
        }
        return this.samples[sampleX + sampleY * this.width];
    }

    /** Adds the full amount to the centre sample and half of it to the neighbouring samples. */
    public final void applyBrush(int x, int y, int amount) {
        int centerX = x >> 1;
        int centerY = y >> 1;
        // The shift rounds toward negative infinity: amount -5 gives softAmount -3.
        int softAmount = amount >> 1;
        int[] table = MathUtil.table;
        // The 3x3 box is clipped to the grid. A centre one sample outside it still gets the soft
        // amount added to the edge row or column, and a centre further out leaves the box empty.
        int minX = Math.max(centerX - 1, 0);
        int minY = Math.max(centerY - 1, 0);
        int maxX = Math.min(centerX + 1, this.width - 1);
        int maxY = Math.min(centerY + 1, this.height - 1);
        int row = minY * this.width;
        for (int py = minY; py <= maxY; py++) {
            for (int px = minX; px <= maxX; px++) {
                int index = row + px;
                short current = this.samples[index];
                int next = px == centerX && py == centerY ? current + amount : current + softAmount;
                // Clamping before the cast keeps the value inside short range, so the narrowing
                // never wraps.
                this.samples[index] = (short) MathUtil.clamp(next, -10000, 10000);
            }
            row += this.width;
        }
    }
}
