/*
 * Maps each pixel through tint with one fixed ARGB color; type code 1, and its spec is written in
 * the filter-argb form that Filter.parse reads.
 */
package app.color;

public final class ArgbFilter extends Filter {
    public final int argb;

    public ArgbFilter(int argb) {
        this.argb = argb;
    }

    @Override
    public final byte type() {
        return 1;
    }

    @Override
    public final int mapPixel(int srcRGB) {
        return tint(srcRGB, this.argb);
    }

    @Override
    public final String spec() {
        return "filter-argb(" + toHexString(this.argb, true, true) + ")";
    }
}
