package gradient;

import app.color.ColorUtils;

/**
 * Describes a radial gradient mapping function from 2 colors. The gradient starts with a single {@link #outerColor}
 * on the border of the parent layout and continuously interpolates to a {@link #innerColor} by approaching its center.
 */
public final class RadialGradientMapper extends AbstractMapper {
    public int outerColor, innerColor;

    @Override
    public final int apply (float x, float y, float layoutX, float layoutY, float layoutWidth, float layoutHeight) {
        // The ellipse inscribed in the layout: center at its middle, radii half the width and
        // height.
        final float centerX = layoutX + layoutWidth / 2;
        final float centerY = layoutY + layoutHeight / 2;
        final float radiusX = layoutWidth / 2;
        final float radiusY = layoutHeight / 2;

        x -= centerX;
        y -= centerY;

        // After scaling, the ellipse border lies at distance 1. A zero width or height divides by
        // zero here.
        x /= radiusX;
        y /= radiusY;

        final float factor = (float)Math.sqrt(y * y + x * x);

        // Distance 1 or more (on or outside the border) is the outer color; the center, distance
        // 0, is the inner color.
        if (factor >= 1) return outerColor;
        return ColorUtils.interpolate(factor, innerColor, outerColor);
    }
}
