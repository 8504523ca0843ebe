/*
 * Level comes from four equal-weight sines of absolute time, raised to the third power.
 */
package app.color;

import app.math.MathUtil;

public final class ComplexChroma extends AutoChroma {
  @Override
  public final byte getVariant() {
    return 4;
  }

  @Override
  public final float computeLevel(float step, long innerTime, long totalTime)
  {
    // innerTime + totalTime equals the current time, so t is that time / 1000, and step is unused.
    float t = (float)(innerTime + totalTime) / 1000f;

    float scalar = 0f;
    scalar += 0.25f * (float)Math.sin(t * 6f);
    scalar += 0.25f * (float)Math.sin(t * 16f);
    scalar += 0.25f * (float)Math.sin(t * 19f);
    scalar += 0.25f * (float)Math.sin(t * 27f);

    return MathUtil.pow(scalar, 3f);
  }
}
