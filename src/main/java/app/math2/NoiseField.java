package app.math2;

/**
 * Smooth two-dimensional value noise in [0, 1): three octaves of interpolated lattice values. The
 * same point always gives the same value, and nearby points give nearby values.
 */
public final class NoiseField implements BinaryFloatFunction
{
    /** The shared field, with a fixed seed so that every client sees the same noise. */
    public static final NoiseField INSTANCE = new NoiseField(0x2545F491);

    private static final int OCTAVES = 3;

    public final int seed;

    public NoiseField(int seed)
    {
        super();
        this.seed = seed;
    }

    /** The noise value at (x, y), in [0, 1). */
    public final float sample(float x, float y)
    {
        float value = 0f;
        float amplitude = 1f;
        float amplitudeSum = 0f;
        float frequency = 1f;
        for (int i = 0; i < OCTAVES; i++)
        {
            value += lattice(x * frequency, y * frequency, this.seed + i) * amplitude;
            amplitudeSum += amplitude;
            amplitude *= 0.5f;
            frequency *= 2f;
        }
        return value / amplitudeSum;
    }

    @Override
    public final float apply(float x, float y)
    {
        return sample(x, y);
    }

    /** Value noise of one octave: the corner values of the lattice cell, smoothly blended. */
    private static float lattice(float x, float y, int seed)
    {
        int x0 = (int) Math.floor(x);
        int y0 = (int) Math.floor(y);
        float fx = smooth(x - x0);
        float fy = smooth(y - y0);
        float top = lerp(corner(x0, y0, seed), corner(x0 + 1, y0, seed), fx);
        float bottom = lerp(corner(x0, y0 + 1, seed), corner(x0 + 1, y0 + 1, seed), fx);
        return lerp(top, bottom, fy);
    }

    private static float corner(int x, int y, int seed)
    {
        int h = x * 374761393 + y * 668265263 + seed * 144269504;
        h = (h ^ (h >>> 13)) * 1274126177;
        h ^= h >>> 16;
        return (h & 0xFFFFFF) / 16777216f;
    }

    private static float smooth(float t)
    {
        return t * t * (3f - 2f * t);
    }

    private static float lerp(float a, float b, float t)
    {
        return a + (b - a) * t;
    }
}
