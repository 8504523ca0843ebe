package gradient;

import app.color.ColorUtils;
import app.math.Vector2;
import app.error2.ArenaException;
import app.math.MathUtil;
import com.badlogic.gdx.math.MathUtils;

/**
 * Describes a mapping function interpolating two colors along a linear gradient.
 * It can be constructed from 2 points or from an angle. If created from an angle, it
 * uses {@code 0.5 0.5} as the center of the anchor start and end points and calculates the anchors based on
 * its angle.
 */
public final class LinearGradientMapper extends AbstractMapper {
    /**
     * Anchor points, in the units given by mode; length caches the squared-free magnitude of end -
     * start.
     */
    public Vector2 start;
    public float length;
    public Vector2 end;

    /**
     * Start and end colors of the gradient.
     */
    public int startColor;
    public int endColor;

    /**
     * Direction vector of this gradient, {@code end - start}. Must be recomputed with
     * {@link #computeDirection()} every time {@link #start} or {@link #end} is changed.
     */
    public Vector2 direction;

    /**
     * Mode of the anchor points.
     */
    public AnchorMode mode;

    /**
     * Creates a new gradient with the anchor semantic depending on the {@code AnchorMode}.
     * <p>
     * <b>RELATIVE:</b> anchors are fractions of the layout width and height, measured from {@code layoutX}
     * and {@code layoutY}.
     * <p>
     * <b>RELATIVE_OFFSET:</b> anchors are offsets from the provided {@code layoutX} and {@code layoutY} coordinates.
     * <p>
     * <b>ABSOLUTE:</b> anchors are raw coordinates, compared directly with the evaluated position.
     *
     * @param startX     the start anchor point in x coordinate
     * @param startY     the start anchor point in y coordinate
     * @param startColor the color to be mapped to start color
     * @param endX       the end anchor point in x coordinate
     * @param endY       the end anchor point in y coordinate
     * @param endColor   the color to be mapped to end color
     * @param mode       the metric describing the behavior of the anchor point
     */
    public static LinearGradientMapper create
    (
            float startX,
            float startY,
            int startColor,
            float endX,
            float endY,
            int endColor,
            AnchorMode mode) {
        // The direction must be computed after start and end are set, since apply divides by
        // length.
        final LinearGradientMapper gradient = new LinearGradientMapper();
        gradient.mode = mode;
        gradient.start = new Vector2(startX, startY);
        gradient.end = new Vector2(endX, endY);
        gradient.startColor = startColor;
        gradient.endColor = endColor;
        gradient.direction = new Vector2();
        gradient.computeDirection();
        return gradient;
    }

    /**
     * Creates a new linear gradient mapper from angle degree. The anchor points are computed from the angle
     * so that the gradient line goes through {@code [0.5 0.5]}, each anchor lying at distance 0.5 from it.
     * <p>
     * Angle of <b>270 degrees</b> corresponds to a gradient going from left to right and angle of <b>180 degrees</b> to
     * a gradient going from top to bottom.
     *
     * @param startColor the starting color of the gradient
     * @param endColor   the ending color of the gradient
     * @param angle      the angle in degrees
     * @return the new mapper
     */
    public static LinearGradientMapper createFromAngle (int startColor, int endColor, int angle) {
        final float anchorTranslation = 0.5f;
        // Degrees to radians, negated. Example: angle 270 gives dx = -0.5, dy = 0, so start is (0,
        // 0.5) and end (1, 0.5), left to right.
        final double rad = -(angle * MathUtils.degreesToRadians);
        final float dx = -(float)Math.sin(rad) * anchorTranslation;
        final float dy = -(float)Math.cos(rad) * anchorTranslation;
        // Anchors are symmetric around (0.5, 0.5), so the gradient always spans the unit square in
        // RELATIVE mode.
        return create(anchorTranslation + dx, anchorTranslation + dy, startColor,
                anchorTranslation - dx, anchorTranslation - dy, endColor, AnchorMode.RELATIVE);
    }

    /**
     * Recomputes {@link #direction} and {@link #length} from the anchor points.
     */
    public final void computeDirection () {
        this.direction.x = end.x - start.x;
        this.direction.y = end.y - start.y;
        this.length = this.direction.length();
    }

    @Override
    public final int apply (float x, float y, float layoutX, float layoutY, float layoutWidth, float layoutHeight) {
        // Coincident anchors give no direction; every position maps to the end color instead of
        // dividing by zero.
        if (MathUtil.abs(length) < 1e-08f) return endColor;

        float u = 0;
        float v = 0;

        switch (mode) {
            case RELATIVE: {
                // A zero-sized layout cannot be normalised, so the end color is used.
                if (layoutWidth < 1e-08f || layoutHeight < 1e-08f) return endColor;
                u = (x - layoutX) / layoutWidth;
                v = (y - layoutY) / layoutHeight;
                break;
            }
            case RELATIVE_OFFSET:
                u = x - layoutX;
                v = y - layoutY;
                break;
            case ABSOLUTE: {
                u = x;
                v = y;
                break;
            }
            default:
                throw new ArenaException("Type not implemented: " + mode, 0);
        }

        // Projection of the point onto the gradient line, measured from the start anchor.
        float dot = direction.x * (u - start.x) + direction.y * (v - start.y);
        // Dividing by the squared length yields a 0..1 fraction along the line. Example: start
        // (0,0), end (2,0), point (1,0): dot 2, t 0.5, the midpoint.
        float t = dot / (length * length);

        // Points before the start or past the end are clamped to the solid colors.
        if (t <= 0f) return startColor;
        else if (t >= 1f) return endColor;
        return ColorUtils.interpolate(t, startColor, endColor);
    }
}
