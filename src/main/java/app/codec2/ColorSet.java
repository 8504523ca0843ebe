package app.codec2;

/**
 * One colour set of a campaign configuration: the colours of a palette, as RGBA ints. Each set
 * keeps its own copy, so that editing one set leaves the palette and the other sets alone.
 */
public final class ColorSet {
    /** The colours, as RGBA ints. */
    public final int[] colors;

    private ColorSet(int[] colors) {
        this.colors = colors;
    }

    /** A set that holds a copy of the given colours. */
    public static ColorSet of(int[] colors) {
        return new ColorSet(colors.clone());
    }
}
