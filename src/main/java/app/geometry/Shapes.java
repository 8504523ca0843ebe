/*
 * Fills rectangles and rounded rectangles by reshaping shared, lazily built shape instances rather
 * than allocating new ones per call.
 */
package app.geometry;

import app.graphics.Batch;
import app.graphics.BatchApi;
import app.math.MathUtil;

public abstract class Shapes {
    public static final PolygonShape[] shapeCache;
    public static final RoundedRectangle unitLine;

    public static void drawRect(Batch b, float x, float y, float width, float height, int color) {
        PolygonShape shape = getCachedShape(width, height);
        shape.reshape(x, y, width, height);
        b.fillPath(shape, color);
    }

    /**
     * unitLine is reshaped to the given rectangle and radius on every call before filling.
     */
    public static void drawShape(BatchApi b, float x, float y, float width, float height, float radius, int color) {
        RoundedRectangle shapeToDraw = unitLine;
        shapeToDraw.updateRoundedRect(x, y, width, height, radius);
        b.fillPath(shapeToDraw, color);
    }

    /**
     * Picks one of four cached polygons by summing the magnitudes of width and height against 128,
     * 256 and 512. Example: 100 by 60 sums to 160, bucket 1, built with 16 * 2 = 32 as the last
     * argument. One shape serves each bucket, so a returned shape is only valid until the next
     * call hitting that bucket.
     */
    public static PolygonShape getCachedShape(float width, float height) {
        int bucket;
        PolygonShape shape;

        width = MathUtil.magnitude(width);
        width += MathUtil.magnitude(height);
        if (width < 128) {
            bucket = 0;
        } else if (width < 256) {
            bucket = 1;
        } else if (width < 512) {
            bucket = 2;
        } else {
            bucket = 3;
        }
        shape = shapeCache[bucket];
        if (shape == null) {
            shape = PolygonShape.createPolygon(0, 0, 1, 1, 16 * (bucket + 1));
            shapeCache[bucket] = shape;
        }
        return shape;
    }

    static {
        shapeCache = new PolygonShape[4];
        unitLine = RoundedRectangle.createRoundedRect(10, 0, 0, 1, 1, 1);
        RoundedRectangle.createRoundedRect(1, 0, 0, 1, 1, 1);
    }
}
