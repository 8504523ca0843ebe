/*
 * Draws the time ruler above an animation timeline and turns pointer input into a position marker.
 * render reads the movie from the toolbar's document and converts times to x positions with
 * fromPixels. Both pointer dispatchers share handleMarker, which either stops playback or moves
 * the marker and, when asked, the document position. detach clears the marker.
 */
package app.editor6;

import app.crash.Diagnostics;
import app.editor5.ImageEditor;
import app.font.Alignment;
import app.font.ScaledFont;
import app.frames.Movie;
import app.graphics.Batch;
import app.input.PointerTracker;
import app.skin.AbstractStyleParser;
import app.ui6.GameSceneBase;

public final class TimelineRuler extends GameSceneBase {
    public final ScaledFont labelFont;
    public final TimelineToolbar toolbar;
    /**
     * A value of -1 means no marker; render draws one only when this is 0 or more.
     */
    public int markerX;
    public boolean markerSet;

    public TimelineRuler(final TimelineToolbar toolbar) {
        this.labelFont = ScaledFont.ofWidth(((AbstractStyleParser)Diagnostics.currentGame).getTextSizeNormal(), 10f);
        this.markerX = -1;
        this.markerSet = false;
        this.toolbar = toolbar;
    }

    @Override
    public int getMarginLeft() {
        return 28;
    }

    @Override
    public int measurePreferredWidth(final int n) {
        return 0;
    }

    @Override
    public void detach() {
        this.markerX = -1;
        this.markerSet = false;
    }

    @Override
    public int measurePreferredHeight(final int n) {
        return 28;
    }

    @Override
    public int getMaxWidth() {
        return 0;
    }

    @Override
    public void render(final Batch batch) {
        final Movie movie = this.toolbar.document.getDocument().view;
        if (movie == null) {
            return;
        }
        final int step = movie.layerMetadata.stepSize;
        final int stepWidth = this.toolbar.document.fromPixels(step);
        final int width = this.width;
        final int endX = this.toolbar.document.fromPixels((int) movie.getEndTime());
        final int height = this.height;
        final ImageEditor document = this.toolbar.document;
        // The ruler width, converted with toPixels and then back with fromPixels, bounds the ticks
        // and the shaded end area.
        final int visibleWidth = document.fromPixels(document.toPixels(width));
        final int offset = (int) this.toolbar.document.timeOffset;
        // When scrolled, drawing is clipped and shifted left by the offset in x units, so later
        // steps use unscrolled positions; both the clip and the shift are undone at the end.
        if (offset > 0) {
            batch.clipRect(0f, (float) visibleWidth, 0f, (float) height);
            batch.translate((float) -this.toolbar.document.fromPixels(offset), 0f);
        }
        batch.fillRect((float) endX, 0f, (float) (visibleWidth - endX), (float) (height - 1), -14671840);
        // a long tick and a seconds label on every full second
        int time = 0;
        // With a step of 250 ms, ticks fall at 0, 250, 500, 750 and 1000, and only 0 and 1000 get
        // the long tick; x must advance each pass, so the step width has to be positive.
        for (int x = 0; x < visibleWidth; x += stepWidth) {
            final int remainder = time % 1000;
            if (remainder == 0) {
                batch.drawLine((float) x, 16f, (float) x, (float) (height - 2), 1895825407);
            } else {
                batch.drawLine((float) x, 20f, (float) x, (float) (height - 2), 1358954495);
            }
            // Time 0 gets a long tick but no label; the other whole seconds are labelled, centered
            // in a 400-wide box around the tick.
            if (time > 0 && remainder == 0) {
                this.labelFont.drawAligned(batch, "" + time / 1000L, -1325400065, x - 200, 0, 400, 50, Alignment.CENTRED, Alignment.POPULAR);
            }
            time += step;
        }
        final int startMargin = movie.baseTime;
        // The bracket starts at baseTime and spans the end time minus baseTime and baseOffset,
        // with a 2-wide cap at each end.
        if (startMargin != 0 || movie.baseOffset != 0) {
            final int startX = this.toolbar.document.fromPixels(startMargin);
            final int rangeWidth = this.toolbar.document.fromPixels((int) (movie.getEndTime() - movie.baseTime - movie.baseOffset));
            batch.fillRect((float) startX, (float) (height - 4), (float) rangeWidth, 2f, -7168);
            final float bracketY = height - 6;
            batch.fillRect((float) startX, bracketY, 2f, 6f, -7168);
            batch.fillRect((float) (startX + rangeWidth - 1), bracketY, 2f, 6f, -7168);
        }
        if (this.markerX >= 0) {
            batch.fillRect((float) (this.markerX - 1), 0.0f, 3f, (float) height, -1);
        }
        if (offset > 0) {
            batch.popTranslate();
            batch.popClip();
        }
    }

    public boolean handleMarker(final boolean markerSet, final int n, final int n2, final PointerTracker event) {
        final boolean f;
        // An active pointer stops playback and counts as handled, without touching the marker.
        if (event.isActive()) {
            this.toolbar.document.stop();
            f = true;
        } else {
            final int offset = (int)this.toolbar.document.timeOffset;
            final int nPixels = this.toolbar.document.fromPixels(offset);
            // Adding the scroll offset keeps the marker in unscrolled ruler coordinates, while the
            // hit test uses the raw point.
            final int markerX = n + nPixels;
            // With no marker held and the point outside, the marker is cleared and the event is
            // left unhandled.
            if (!this.markerSet && !this.containsPoint(markerX - nPixels, n2)) {
                this.detach();
                f = false;
            } else {
                this.markerX = markerX;
                this.markerSet = markerSet;
                // Only a true flag moves the document position, passing the marker x, floored at
                // 0, to clampedTime.
                if (markerSet) {
                    final ImageEditor document = this.toolbar.document;
                    int n3;
                    if (markerX <= 0) {
                        n3 = 0;
                    }
                    else {
                        n3 = markerX;
                    }
                    document.position = document.clampedTime(n3);
                }
                f = true;
            }
        }
        return f;
    }

    @Override
    public boolean dispatchMotion(final int n, final boolean b, final float n2, final int n3, final int n4, final PointerTracker event) {
        return this.handleMarker(b, n3, n4, event);
    }

    @Override
    public boolean dispatchHover(final boolean buttonDown, final boolean b, final int n, final int n2, final PointerTracker event) {
        return this.handleMarker(buttonDown, n, n2, event);
    }
}
