/*
 * A canvas of balloons drawn over a shared page area whose width is pageWidth and whose height is
 * pageCount. drawExtended translates and optionally scales the batch, then draws each visible
 * balloon through one of three timelines chosen by the current time, preparing layouts on first
 * use. run and pause forward to every balloon and adjust depth. The size queries derive from
 * pageWidth and pageCount.
 */
package balloon;

import app.codec3.SerialCodec;

import app.collect.ObjectList;

import app.events.Cancelable;

import app.geometry3.Region;

import app.pixel.CanvasBase;

import app.pixel.Rect2;

import app.graphics.BatchApi;

import timeline.Timeline;

public final class PageSequence extends CanvasBase implements Cancelable {

    public static final SerialCodec SERIAL_CODEC = new SerialCodec(22);
    public int pageWidth;
    /**
     * Serves as the canvas height (getHeight, the clip rectangle and the timeline transform), not
     * as a count of pages.
     */
    public int pageCount;
    public ObjectList pages;
    /**
     * Unlike the view's counter, this does not gate forwarding; every run and pause reaches every
     * balloon.
     */
    public int depth = 0;

    @Override
    public void run() {
        for (int i = 0; i < pages.size; i++) {
            ((Balloon) pages.get(i)).run();
        }
        depth++;
    }

    @Override
    public void drawExtended(BatchApi batch, int x, int y, int w, int h, int src0, int src1, int dst0, int dst1, long time) {
        // Returning before any push means nothing must be popped, and it keeps the later division
        // by dst0 and dst1 away from zero.
        if (w == 0 || h == 0 || dst0 == 0 || dst1 == 0) {
            return;
        }
        batch.translate(x, y);
        // Scaling is skipped only when src0 and src1 are both 0 and w, h equal dst0, dst1; e.g. w
        // 100 with dst0 50 gives an x scale of 2.
        boolean sx = !(src0 == 0 && src1 == 0 && w == dst0 && h == dst1);
        if (sx) {
            batch.scale((float) w / dst0, (float) h / dst1);
        }
        int count = this.pages.size;
        for (int i = 0; i < count; i++) {
            Balloon balloon = (Balloon) this.pages.get(i);
            if (!balloon.visible) {
                continue;
            }
            // Clamped so times beyond Integer.MAX_VALUE map to the largest int instead of wrapping
            // on the cast.
            int elapsed = (int) Math.min(time, Integer.MAX_VALUE);
            if (!balloon.isVisibleAt(elapsed)) {
                continue;
            }
            Timeline timerA;
            long timerTime;
            // Oval balloons are clipped to the page area, and the clip is popped after this
            // balloon is drawn.
            if (balloon.oval) {
                batch.clipRect(0.0F, pageWidth, 0.0F, pageCount);
            }
            // A balloon without a text layout is prepared on first draw, together with each other
            // page of its host whose parent is this balloon.
            if (balloon.textLayout == null) {
                balloon.prepare();
                for (int j = 0; j < balloon.host.pages.size; j++) {
                    Balloon child = balloon.host.getPage(j);
                    if (child != balloon && child.parent == balloon) {
                        child.prepare();
                    }
                }
            }
            // select the timeline segment active at this time
            if (time < balloon.offsetX + balloon.topSpacing.getDuration()) {
                timerA = balloon.topSpacing;
                timerTime = time - balloon.offsetX;
            } else if ((balloon.lineWidth == Integer.MAX_VALUE || time < balloon.offsetX + balloon.lineWidth - balloon.insets.inner.getDuration())) {
                timerA = balloon.bottomSpacing;
                timerTime = time - balloon.offsetX - balloon.topSpacing.getDuration();
                // Guards the modulo, since a zero-length loop would throw ArithmeticException.
                if (timerA.getDuration() > 0L) {
                    timerTime %= timerA.getDuration();
                }
            } else {
                timerA = balloon.insets;
                timerTime = time - balloon.offsetX - (balloon.lineWidth - balloon.insets.inner.getDuration());
            }
            Region bounds = balloon.bounds;
            timerA.transform(balloon.callback, timerTime, balloon.host.pageWidth, balloon.host.pageCount, bounds.origin.x, bounds.origin.y, bounds.extent.width, bounds.extent.height, 0.0F, 0.0F).drawTimed(batch, timerTime);
            if (balloon.oval) {
                batch.popClip();
            }
        }
        // The pops undo the scale first, then the translate, in reverse order of the pushes.
        if (sx) {
            batch.popTransform();
        }
        batch.popTransform();
    }

    @Override
    public void cancel() {
        for (int i = 0; i < pages.size; i++) {
            ((Balloon) pages.get(i)).getClass();
        }
    }

    @Override
    public void pause() {
        --depth;
        for (int i = 0; i < pages.size; i++) {
            ((Balloon) pages.get(i)).pause();
        }
    }

    @Override
    public int getWidthAt(int y) {
        return Rect2.scaleDimensionOther(y, pageWidth, pageCount);
    }

    @Override
    public int getHeight() {
        return pageCount;
    }

    @Override
    public int getHeightAt(int x) {
        return Rect2.scaleDimension(x, pageWidth, pageCount);
    }

    @Override
    public int getWidth() { return pageWidth; }

    public Balloon getPage(int i) {
        return (Balloon) pages.get(i);
    }

    public int indexOf(Balloon balloon) {
        return pages.indexOf(balloon, false);
    }

    @Override
    public String toString() {
        // Shows the first balloon's text, or the literal <null> when there are no pages.
        return pages.size > 0 ? ((Balloon) pages.get(0)).text : "<null>";
    }
}
