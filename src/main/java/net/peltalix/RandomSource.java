package net.peltalix;

import java.security.SecureRandom;

import app.info.AppUtils;

import app.math2.SeededRandom;

/**
 * A source of random bytes, backed either by a self-seeded
 * {@link SecureRandom} or by another source.
 */
public final class RandomSource extends AppUtils
{
    public final int mode;
    public final Object source;

    public RandomSource()
    {
        super();

        this.mode = 0;
        this.source = new SecureRandom();

        SecureRandom secureRng = ((SecureRandom) this.source);
        // Explicit seeding with 16 bytes from generateSeed, followed by discarding 20 bytes of
        // output.
        secureRng.setSeed(secureRng.generateSeed(16));
        secureRng.nextBytes(new byte[20]);
    }

    @Override
    public final byte getType()
    {
        // Mode 0 holds a SecureRandom and mode 1 a SeededRandom; the cast relies on the mode and
        // source set together.
        switch (this.mode)
        {
            // secure RNG case.
            case 0:
            {
                SecureRandom nextSecureRandom = (SecureRandom) this.source;
                // Keeps only the low 8 bits of the random int.
                return (byte) nextSecureRandom.nextInt();
            }
            // seeded RNG case.
            default:
            {
                SeededRandom nextSeededRandom = (SeededRandom) this.source;
                return nextSeededRandom.getType();
            }
        }
    }

    /**
     * Creates an instance of {@code RandomSource} that reads from the given source.
     * 
     * @param source the source to read bytes from.
     */
    public RandomSource(SeededRandom source)
    {
        super();

        this.mode = 1;
        this.source = source;
    }
}
