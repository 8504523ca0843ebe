/*
 * Layer node built from a LayerConfig found by typeKey; it draws nothing and, when attached to a
 * HUD view, hands cursor control from the old host to the new one. attach calls resetCursor on the
 * application reached through the previous host's game world unless that application is paused,
 * then stores the new host and applies transform as its cursor.
 */
package app.layer;

import app.android.AnimatedCursor;
import app.android.GdxApplication;
import app.android.MouseHandler;
import app.events2.NodeVisitor;
import app.font.FontMetrics;
import app.gameui.GameHudView;
import app.graphics.Batch;
import app.pixel.Canvas;
import app.skin.AbstractStyleParser;
import app.ui12.MultiCallback;
import app.geometry.Insets;
import timeline.Timeline;
import widget.Widget;

public final class LayerNode implements NodeVisitor {
    public static final MultiCallback typeKey = new MultiCallback(26);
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
    public GameHudView host;

    public LayerNode(AbstractStyleParser parser) {
        // Throws ClassCastException if the value under typeKey is not a LayerConfig.
        LayerConfig config = (LayerConfig)parser.lookup(typeKey);
        startEffect = config.startEffect;
        endEffect = config.endEffect;
        transform = config.transform;
        paint = config.paint;
        mask = config.mask;
        count = config.count;
        scale = config.scale;
        offset = config.offset;
        spread = config.spread;
        shading = config.shading;
    }

    @Override
    public final void bind(Batch batch) {}

    /** The owner-node draw of EventBus: the same step as bind, which draws nothing for a layer. */
    @Override
    public final void render(Batch batch) {
        bind(batch);
    }

    @Override
    public final void attach(Widget widget) {
        // A widget that is not a GameHudView throws here; null passes the cast and only skips the
        // cursor step.
        GameHudView c = (GameHudView)widget;
        GameHudView gc = host;

        if (gc != null && gc.gameWorld != null) {
            GdxApplication h = ((MouseHandler)gc.gameWorld).host;

            if (!h.paused) {
                h.resetCursor();
            }
        }

        // Set after the old host is handled, so the reset uses the previous view's game world.
        host = c;

        if (c != null && c.gameWorld != null) {
            ((MouseHandler)c.gameWorld).applyCursor(transform);
        }
    }
}
