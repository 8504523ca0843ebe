/*
 * Triangle level over each active cycle: it rises to 0.5 at the midpoint, then falls back; step
 * 0.75 gives 0.25.
 */
package app.color;

public final class DefaultChroma extends AutoChroma {
  @Override
  public final byte getVariant() {
    return 1;
  }

  @Override
  public final float computeLevel(float step, long innerTime, long totalTime)
  {
    return step >= 0.5f ? (1f-step) : step;
  }
}
