/*
 * AutoChroma variant 2 whose level is sin(t·π): 0 at t=0, 1 at t=0.5, and 0 again at t=1.
 */
package app.color;

import com.badlogic.gdx.math.MathUtils;

public final class SineCurve extends AutoChroma {

  @Override
  public final float computeLevel(float t, long now, long duration) {
    return (float) Math.sin(t * MathUtils.PI);
  }

  @Override
  public final byte getVariant() {
    return 2;
  }
}
