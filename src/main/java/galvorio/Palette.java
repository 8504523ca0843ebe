package galvorio;

/**
 * A table of opaque ARGB colors that pixels are mapped onto: {@link #getIndex} is the palette's own
 * (fast) lookup, {@link #findIndex} the one used when applying it, and {@link #getColor} turns an
 * index back into its color.
 */
public abstract class Palette {

    public abstract int getColor(int index);

    public abstract int getColorCount();

    public abstract int getIndex(int argb);

    public abstract int findIndex(int argb);

    /**
     * The index of the color closest to the given one, by squared distance in RGB; alpha is
     * ignored. The first of equally close colors wins.
     */
    public final int nearestIndex(int argb) {
        int red = (argb >> 16) & 0xff;
        int green = (argb >> 8) & 0xff;
        int blue = argb & 0xff;
        int best = 0;
        int bestDistance = Integer.MAX_VALUE;
        int count = getColorCount();
        for (int i = 0; i < count; i++) {
            int color = getColor(i);
            int dr = ((color >> 16) & 0xff) - red;
            int dg = ((color >> 8) & 0xff) - green;
            int db = (color & 0xff) - blue;
            int distance = dr * dr + dg * dg + db * db;
            if (distance < bestDistance) {
                bestDistance = distance;
                best = i;
                if (distance == 0) {
                    break;
                }
            }
        }
        return best;
    }
}
