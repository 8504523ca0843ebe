/*
 * Builds random strings from a given alphabet; instances share one process-wide random source by
 * default.
 */
package text.markup;

import app.collect.TextBuilder;

import app.math2.SeededRandom;

import net.peltalix.RandomSource;

public final class RandomText {

    public static final RandomSource DEFAULT_RANDOM = new RandomSource(SeededRandom.newRandom());
    public static final RandomText INSTANCE = new RandomText();

    public final RandomSource random;

    public RandomText() {
        this.random = DEFAULT_RANDOM;
    }

    /**
     * Picks each of the len characters at an index below the alphabet length; len 0 gives an empty
     * string, and a source that is not a SeededRandom makes the cast throw ClassCastException.
     */
    public static String randomString(final String alphabet, final int len, RandomSource random) {
        TextBuilder sb = new TextBuilder();
        for (int i = 0; i < len; i++) {
            int idx = ((SeededRandom) random.source).nextIntBelow(alphabet.length());
            sb.append(alphabet.charAt(idx));
        }
        return sb.toString();
    }

}
