/*
 * Identity filter with type code 0: mapPixel returns each pixel unchanged, and its spec,
 * filter-none, parses back to Filter.NONE.
 */
package app.color;

public final class NoFilter extends Filter {

    public NoFilter() {
    }

    @Override
    public final byte type() {
        return 0;
    }

    @Override
    public final int mapPixel(int argb) {
        return argb;
    }

    @Override
    public final String spec() {
        return "filter-none";
    }
}
