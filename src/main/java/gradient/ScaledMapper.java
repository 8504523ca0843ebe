package gradient;

import app.color.ColorUtils;

/**
 * Transform class which passes each {@link #source} result together with the
 * {@link #threshold} value to {@link ColorUtils#fadeToGray}.
 */
public final class ScaledMapper implements ValueMapper {
    /**
     * Parameter passed to the transform together with each {@link #source} result.
     */
    public float threshold;

    /**
     * Source mapper providing the value to be transformed.
     */
    public ValueMapper source;

    /**
     * The source must be set; its result is evaluated first and then passed on with threshold.
     */
    @Override
    public final int apply (float x, float y, float layoutX, float layoutY, float layoutWidth, float layoutHeight) {
        return ColorUtils.fadeToGray(source.apply(x, y, layoutX, layoutY, layoutWidth, layoutHeight), threshold);
    }
}
