/*
 * Button that overlays a count read from a ListSynchronizer on every render, caching the string so
 * it is rebuilt only when the count changes.
 */
package app.hud3;

import app.advice.InputRenderer;
import app.effects.Box;
import app.font.Alignment;
import app.font.FontMetrics;
import app.font.ScopedStateNode;
import app.graphics.Batch;
import app.ui8.Button;
import ui.widget.ListSynchronizer;

/**
 * Button that, while the synchronizer reports a positive count, draws that
 * count on a blinking bar along its bottom edge.
 */
public final class StatusTextOverlay extends Button {
    public final ListSynchronizer synchronizer;
    public final ScopedStateNode style;

    /**
     * Starts at 0, so nothing is drawn until a positive count appears.
     */
    public int lastCount = 0;
    public String text4 = null;

    public StatusTextOverlay(final InputRenderer renderer, final Box slot,
                                              final ListSynchronizer updater, final ScopedStateNode style) {
        super(renderer, null, slot, null);
        this.synchronizer = updater;
        this.style = style;
    }

    @Override
    public final void render(final Batch batch) {
        super.render(batch);

        final int count = synchronizer.getDefaultIndex();

        // rebuild the text only when the count changes
        if (count != lastCount) {
            lastCount = count;
            if (count <= 0) {
                text4 = null;
            } else {
                text4 = "" + count;
            }
        }
        if (text4 != null) {
            // colour alternates every 500 ms
            final int textColor = (batch.getTime() / 500L & 1L) == 0L ? -17920 : -25856;
            final int bottom = height;
            final FontMetrics fontMetrics = (FontMetrics) style.wrapped;
            final int textY = bottom - fontMetrics.lineHeight();
            final int labelWidth = this.width;
            final int lineHeight = fontMetrics.lineHeight();

            // The bar is inset 4 px on each side and sits on the last text line; the text is drawn
            // over it across nearly the same span.
            batch.fillRect(4, textY - 1, labelWidth - 8, lineHeight - 3, textColor);
            style.drawAligned(batch, text4, -1, 4, textY - 2, labelWidth - 10, lineHeight, Alignment.POPULAR_OPPOSITE, Alignment.POPULAR);
        }
    }

}
