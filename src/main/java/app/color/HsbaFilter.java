/*
 * Shifts each pixel's hue, saturation, value and alpha by one fixed HsbaAdjust; type code 2, with
 * a spec that wraps the adjust's colon form in filter-hsba.
 */
package app.color;

public final class HsbaFilter extends Filter {
    public final HsbaAdjust hsba;
    /**
     * Reused for every pixel of this instance; each mapPixel call overwrites all of it through
     * setArgb before reading it.
     */
    public final HsvColor state;

    public HsbaFilter(HsbaAdjust hsba) {
        this.hsba = hsba;
        this.state = new HsvColor();
    }

    @Override
    public final byte type() {
        return 2;
    }

    @Override
    public final int mapPixel(int srcRGB) {
        HsvColor state = this.state;
        state.setArgb(srcRGB);
        HsbaAdjust hsba = this.hsba;
        state.shift(hsba.hueDelta, hsba.saturationDelta, hsba.valueDelta, hsba.alphaDelta);
        return state.toArgb();
    }

    @Override
    public final String spec() {
        return "filter-hsba(" + this.hsba.format() + ")";
    }
}
