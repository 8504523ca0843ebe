/*
 * Passes each pixel through fadeToGray with one fixed angle; unlike the Filter subclasses it has
 * no type code or spec.
 */
package app.color;

public final class HueFilter extends ColorUtils {
    public final float angle;

    public HueFilter(float angle) {
        this.angle = angle;
    }

    @Override
    public final int mapPixel(int srcRGB) {
        return fadeToGray(srcRGB, this.angle);
    }
}
