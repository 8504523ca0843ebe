/*
 * Four quarter-turn rotations that store only radians, computed as degrees × 2π / 360, so DEG_090
 * holds π/2.
 */
package app.layout2;

import com.badlogic.gdx.math.MathUtils;

public enum Rotation {
    DEG_000 (  0),
    DEG_090 ( 90),
    DEG_180 (180),
    DEG_270 (270);

    public final float radians;

    Rotation(final int degrees) {
        this.radians = (float) degrees * MathUtils.PI2 / 360.0F;
    }
}
