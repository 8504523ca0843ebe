/*
 * Holds two packed colors and a signed spread, and lazily turns them into one cached ValueMapper.
 * Equal colors give a constant, a negative spread gives a radial gradient from the first to the
 * second color, and otherwise spread is passed as the angle of a linear gradient.
 */
package app.color;

import app.codec2.TypedCodec;
import app.ui13.GameBase;
import gradient.ConstantValue;
import gradient.LinearGradientMapper;
import gradient.RadialGradientMapper;
import gradient.ValueMapper;

public final class ColorStop {
    public static final TypedCodec POOL = new TypedCodec(12);
    public int from;
    public int to;
    public short spread;
    /**
     * Filled on the first toRange call and reused after that; only copyFrom clears it, so writing
     * from, to or spread directly leaves the old mapper in place.
     */
    public ValueMapper cachedRange = null;

    public ColorStop() {
    }

    public static ColorStop of(int from, short spread, int to) {
        ColorStop stop;
        stop = new ColorStop();
        stop.from = from;
        stop.to = to;
        stop.spread = spread;

        return stop;
    }

    /**
     * A negative value shows the translated radial label, matching how toRange treats a negative
     * spread; 45 gives "45°".
     */
    public static String formatDegrees(int degrees) {
        return degrees < 0 ? GameBase.translate("radialABB[i18n]: rad") : degrees + "\u00b0";
    }

    public final ValueMapper toRange() {
        if (this.cachedRange == null) {
            // Equal colors win over spread, so a stop with from == to and spread -1 is still a
            // constant, not a radial gradient.
            if (this.from == this.to) {
                this.cachedRange = ConstantValue.of(this.from);
            } else if (this.spread < 0) {
                RadialGradientMapper gradient;
                gradient = new RadialGradientMapper();
                gradient.innerColor = this.from;
                gradient.outerColor = this.to;
                this.cachedRange = gradient;
            } else {
                this.cachedRange = LinearGradientMapper.createFromAngle(this.from, this.to, this.spread);
            }
        }

        return this.cachedRange;
    }

    /**
     * Clearing the cache makes the next toRange call rebuild the mapper from the copied fields.
     */
    public final void copyFrom(ColorStop other) {
        this.from = other.from;
        this.to = other.to;
        this.spread = other.spread;
        this.cachedRange = null;
    }
}
