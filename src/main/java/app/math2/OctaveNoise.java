/*
 * Builds layered noise from a two-argument float function. A single-source instance shifts both
 * inputs by random offsets before calling its function. A layered instance calls each of its
 * functions at a growing frequency, weights each result by amplitude and divides by the weight
 * total. mode records whether source holds one function (1) or an array (0).
 */
package app.math2;

public final class OctaveNoise implements BinaryFloatFunction
{
    public final float amplitudeStep;
    public final float frequencyStep;
    public final Object source;
    public final int mode;

    /**
     * Draws four floats from random, keeping the first two as offsets in [0, 1000) and discarding
     * two, so each octave advances the generator by four steps.
     */
    public OctaveNoise(BinaryFloatFunction noise, SeededRandom random)
    {
        super();
        this.mode = 1;
        this.source = noise;

        this.frequencyStep = random.nextFloat() * 1000f;
        this.amplitudeStep = random.nextFloat() * 1000f;
        random.nextFloat();// ignoring
        random.nextFloat();// ignoring
    }
    public static OctaveNoise create(BinaryFloatFunction noise, int octaves, SeededRandom random, float frequencyStep, float amplitudeStep)
    {
        BinaryFloatFunction[] array = new BinaryFloatFunction[octaves];

        for(int i = 0;i < octaves;i++) array[i] = new OctaveNoise(noise, random);

        return new OctaveNoise(array, frequencyStep, amplitudeStep);
    }

    public OctaveNoise(BinaryFloatFunction[] noises, float frequencyStep, float amplitudeStep)
    {
        super();
        this.mode = 0;
        this.source = noises;
        this.frequencyStep = frequencyStep;
        this.amplitudeStep = amplitudeStep;
    }

    @Override
    public final float apply(float x, float max)
    {
        switch(this.mode)
        {
            case 0:
            {
                float frequency = 1f;
                float amplitude = 1f;
                float value = 0f;
                float amplitudeSum = 0f;
                BinaryFloatFunction[] noises = (BinaryFloatFunction[])this.source;

                for(int i = 0;i < noises.length;i++)
                {
                    value += noises[i].apply(x * frequency, max * frequency) * amplitude;
                    amplitudeSum += amplitude;
                    frequency *= this.frequencyStep;
                    amplitude *= this.amplitudeStep;
                }

                // For example, three octaves with steps 2 and 0.5 use frequencies 1, 2, 4 and
                // weights 1, 0.5, 0.25, then divide by 1.75; with no octaves this is 0f/0f, which
                // is NaN.
                return value / amplitudeSum;
            }

            default:
            {
                x += this.frequencyStep;
                max += this.amplitudeStep;
                return ((BinaryFloatFunction)this.source).apply(x, max);
            }
        }
    }
}
