package app.noise;

/**
 * Two-dimensional simplex noise: a smooth value in about -1 to 1 that changes gradually with x and
 * y, the same for the same point and seed.
 */
public final class NoiseGenerator {

  public static final NoiseGenerator DEFAULT = new NoiseGenerator(0);

  private static final float SKEW = 0.36602540378f; // (sqrt(3) - 1) / 2
  private static final float UNSKEW = 0.2113248654f; // (3 - sqrt(3)) / 6

  private static final int[][] GRADIENTS = {
    {1, 1}, {-1, 1}, {1, -1}, {-1, -1}, {1, 0}, {-1, 0}, {0, 1}, {0, -1}
  };

  private final int[] perm = new int[512];

  public NoiseGenerator(long seed) {
    int[] p = new int[256];
    for (int i = 0; i < 256; i++) {
      p[i] = i;
    }
    // shuffle with a small linear congruential generator so that a seed always gives the same table
    long state = seed;
    for (int i = 255; i > 0; i--) {
      state = state * 6364136223846793005L + 1442695040888963407L;
      int j = (int) ((state >>> 33) % (i + 1));
      int tmp = p[i];
      p[i] = p[j];
      p[j] = tmp;
    }
    for (int i = 0; i < 512; i++) {
      perm[i] = p[i & 255];
    }
  }

  public final float noise(float x, float y) {
    float s = (x + y) * SKEW;
    int i = (int) Math.floor(x + s);
    int j = (int) Math.floor(y + s);
    float t = (i + j) * UNSKEW;
    float x0 = x - (i - t);
    float y0 = y - (j - t);
    // the lower or the upper triangle of the skewed cell
    int i1 = x0 > y0 ? 1 : 0;
    int j1 = x0 > y0 ? 0 : 1;
    float x1 = x0 - i1 + UNSKEW;
    float y1 = y0 - j1 + UNSKEW;
    float x2 = x0 - 1f + 2f * UNSKEW;
    float y2 = y0 - 1f + 2f * UNSKEW;
    int ii = i & 255;
    int jj = j & 255;
    float n = corner(perm[ii + perm[jj]], x0, y0)
        + corner(perm[ii + i1 + perm[jj + j1]], x1, y1)
        + corner(perm[ii + 1 + perm[jj + 1]], x2, y2);
    // scales the sum of the three corners to about -1 to 1
    return 70f * n;
  }

  private static float corner(int hash, float x, float y) {
    float t = 0.5f - x * x - y * y;
    if (t < 0f) {
      return 0f;
    }
    int[] g = GRADIENTS[hash & 7];
    t *= t;
    return t * t * (g[0] * x + g[1] * y);
  }
}
