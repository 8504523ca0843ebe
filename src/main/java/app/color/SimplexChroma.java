/*
 * Level is sampled from NoiseGenerator.DEFAULT at the cycle step plus MathUtil.cycleFraction of
 * the phase start time.
 */
package app.color;

import app.math.MathUtil;
import app.noise.NoiseGenerator;

public final class SimplexChroma extends AutoChroma {
  @Override
  public final byte getVariant() {
    return 3;
  }

  @Override
  public final float computeLevel(float step, long innerTime, long totalTime)
  {
    float t = step + MathUtil.cycleFraction(innerTime, 7731L);
    return NoiseGenerator.DEFAULT.noise(t, 0);
  }
}
