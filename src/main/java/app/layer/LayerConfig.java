/*
 * Immutable bundle of the ten values a layer node reads. getType returns LayerNode.typeKey, and
 * the LayerNode constructor looks a config up by that key, casts it to this class and copies every
 * field, so the two field lists must stay in step.
 */
package app.layer;

import app.android.AnimatedCursor;
import app.font.FontMetrics;
import app.pixel.Canvas;
import app.skin.Typed;
import app.ui12.MultiCallback;
import app.geometry.Insets;
import timeline.Timeline;

public final class LayerConfig implements Typed {
    public final Timeline startEffect;
    public final Timeline endEffect;
    public final AnimatedCursor transform;
    public final Insets paint;
    public final FontMetrics mask;
    public final int count;
    public final double scale;
    public final double offset;
    public final double spread;
    public final Canvas shading;

    /**
     * Stores each argument as given, with no null or range checks.
     */
    public LayerConfig(Timeline startEffect, Timeline endEffect, AnimatedCursor transform, Insets paint, FontMetrics mask, int count, double scale, double offset, double spread, Canvas shading) {
        this.startEffect = startEffect;
        this.endEffect = endEffect;
        this.transform = transform;
        this.paint = paint;
        this.mask = mask;
        this.count = count;
        this.scale = scale;
        this.offset = offset;
        this.spread = spread;
        this.shading = shading;
    }

    @Override
    public final MultiCallback getType() {
        return LayerNode.typeKey;
    }
}
