/*
 * Computes each value on demand from both height maps at the same coordinate, picks the formula by
 * mode, and clamps the result to [-10000, 10000]. Later edits to either map show up on the next
 * read.
 */
package app.board;

import app.ui13.GameBase;
import app.math.MathUtil;

/** Lazily combines two height maps without copying their samples. */
public final class HeightMapCombiner extends GameBase {
    public final int mode;
    public final HeightMap first;
    public final HeightMap second;

    public HeightMapCombiner(HeightMap first, HeightMap second, int mode) {
        super();
        this.mode = mode;
        this.first = first;
        this.second = second;
    }

    @Override
    public final int valueAt(int x, int y) {
        int firstValue = this.first.valueAt(x, y);
        int secondValue = this.second.valueAt(x, y);
        int out;
        switch (this.mode) {
            // Mode 0 gives first minus second and mode 1 their sum; any other mode takes the
            // default branch.
            case 0 -> out = firstValue - secondValue;
            case 1 -> out = firstValue + secondValue;
            default -> out = firstValue >= 2 ? -firstValue : -firstValue + secondValue;
        }
        return MathUtil.clamp(out, -10000, 10000);
    }
}
