/*
 * Evaluates both mappers at the same position and layout and merges the two results with
 * ColorUtils.multiplyColors; first and second must both be set before apply.
 */
package gradient;

import app.color.ColorUtils;

public final class CombinedMapper implements ValueMapper {
    public ValueMapper first, second;

    @Override
    public final int apply (float x, float y, float layoutX, float layoutY, float layoutWidth, float layoutHeight) {
        return ColorUtils.multiplyColors(
                first.apply(x, y, layoutX, layoutY, layoutWidth, layoutHeight),
                second.apply(x, y, layoutX, layoutY, layoutWidth, layoutHeight));
    }
}
