/*
 * A 48-bit linear congruential generator: each draw sets seed to seed * 0x5DEECE66D + 11 modulo
 * 2^48 and returns its top bits. Every other method builds on nextBits, so all of them advance the
 * same seed field.
 */
package app.math2;

import app.info.AppUtils;

import app.math.MathUtil;

public final class SeededRandom extends AppUtils implements Rng
{
    private static final long MODULO_BITS = 0xFFFFFFFFFFFFL;
    private static final float MODULO_HALF_BITS_F = 2147483648F;
    private static final long MULTIPLIER = 0x5DEECE66DL;
    private static final long INCREMENT = 11L;
    public long seed;

    public SeededRandom()
    {
        this(0);
    }

    public static SeededRandom newRandom()
    {
        SeededRandom random = new SeededRandom();
        random.seed = (long)(Math.random() * (double)Long.MAX_VALUE);
        return random;
    }

    @Override
    public final byte getType()
    {
        // The byte cast maps the 8 drawn bits onto -128 to 127.
        return (byte)this.nextBits(8);
    }

    public SeededRandom(long seed)
    {
        super();
        this.seed = seed;
    }
    /**
     * With amount from 1 to 48 this returns the top amount bits of the new state; for example,
     * from seed 0 the state becomes 11, and nextBits(31) returns 11 >>> 17 = 0.
     */
    public final long nextBits(int amount)
    {
        return (this.seed = (this.seed * MULTIPLIER + INCREMENT) & MODULO_BITS) >>> (48 - amount);
    }

    public final float nextFloat()
    {
        return (float)this.nextBits(31) / MODULO_HALF_BITS_F;
    }
    public final int nextIntBelow(int max)
    {
        // A max of zero throws ArithmeticException.
        return (int)(this.nextBits(31) % max);
    }

    @Override
    public final int nextInt(int bound)
    {
        return this.nextIntBelow(bound);
    }
    public final long nextFullLong()
    {
        return (this.nextBits(32) << 32L) + this.nextBits(32);
    }
    public final long nextLongBelow(long max)
    {
        return MathUtil.limit((this.nextBits(31) << 32L) + this.nextBits(32), max);
    }
}
