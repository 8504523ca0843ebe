/*
 * Draws the comic as a scrolling film strip, and in the same pass drives playback. Each draw first
 * syncs the book's frame timestamps with its index. It then eases the fractional position toward
 * the index and, while playing, advances the index once the current frame has been up for its
 * delay. Finally it sizes the frames from the first page, fills the background and film band,
 * draws the sprocket holes, and draws the pages near the position, faded according to whether they
 * have been read.
 */
package app.comic;

import app.animation.Easing;
import animation.Easings;

import app.book.ComicStrip;

import app.collect.LongList;

import app.controls.ButtonMode;

import app.geometry.Shapes;

import app.math.MathUtil;

import app.pages.Page;

import app.platform.Platform;

import app.graphics.BatchApi;

import app.scroll.ScrollContent;

import gradient.ValueMapper;

public final class TimelineView extends ScrollContent {
    public final ComicBookView book;
    public final ValueMapper background;
    /**
     * `Long.MIN_VALUE` means there has been no earlier draw, so the first draw jumps no position.
     */
    public long lastFrameTime = Long.MIN_VALUE;

    public TimelineView(ComicBookView book, ValueMapper background) {
        this.book = book;
        this.background = background;
        super();
    }

    @Override
    public final int getWidthAt(int index) {
        return 0;
    }

    @Override
    public final int getHeight() {
        return 0;
    }

    @Override
    public final int getHeightAt(int index) {
        return 0;
    }

    @Override
    public final int getWidth() {
        return 0;
    }

    @Override
    public final void draw(BatchApi canvas) {
        ComicBookView book = this.book;
        ComicStrip strip = book.strip;
        // An empty or missing strip draws nothing, not even the background.
        if (strip != null && strip.pages.size > 0) {
            long now = Platform.get().time();
            LongList frameTimes;
            // drop timestamps of frames past the current one
            while (true) {
                frameTimes = book.frameTimes;
                int size = frameTimes.size;
                // For example, with index 2 and five timestamps, two are removed, leaving three.
                if (size <= book.index + 1) {
                    break;
                }
                size--;
                frameTimes.removeAt(size);
            }
            int index;
            // remember when each frame up to the current one was reached
            while (true) {
                int size = frameTimes.size;
                index = book.index;
                if (size >= index + 1) {
                    break;
                }
                // After both loops there are exactly index + 1 timestamps, one per frame reached.
                frameTimes.add(now);
            }
            long last = lastFrameTime;
            if (last != Long.MIN_VALUE) {
                // The position moves 0.003 frames per millisecond, or 3 frames a second. For
                // example, 100 ms since the last draw moves it 0.3, stopping exactly at the index.
                float step = (now - last) * 0.003F;
                float target = index;
                float position = book.position;
                if (target > position) {
                    float next = position + step;
                    book.position = !(target <= next) ? next : target;
                } else {
                    float next = position - step;
                    book.position = !(target >= next) ? next : target;
                }
            }
            lastFrameTime = now;
            // In PLAY_PAUSE mode the strip is playing. The last page never advances on its own.
            if (book.playButton.mode == app.ui3.PlaybackAction.PLAY_PAUSE) {
                ComicStrip current = book.strip;
                if (index < current.pages.size - 1) {
                    long duration = current.page(index).getDuration();
                    // Each frame stays at least one second. For example, a 400 ms page waits 1000
                    // ms and a 2500 ms page waits 2500 ms, counted from when the frame was
                    // reached.
                    long delay = 1000L >= duration ? 1000L : duration;
                    if (now - frameTimes.get(book.index) > delay) {
                        book.index++;
                    }
                }
            }
            int width = this.width;
            int height = this.height;
            if (width > 0 && height > 0) {
                // Every frame is laid out with the first page's size.
                Page firstPage = book.strip.page(0);
                int pageWidth = firstPage.getWidth();
                int pageHeight = firstPage.getHeight();
                if (pageWidth > 0 && pageHeight > 0) {
                    int available = height - 20;
                    // A page taller than the height minus 20 shrinks to fit. A shorter one grows
                    // to the height minus twice the smaller fifth-margin and 20. For example, a
                    // 200x100 page in a 1000x500 view gets margins 200 and 100, so 500 - 200 - 20
                    // = 280 and the page becomes 560x280.
                    if (available < pageHeight) {
                        pageWidth = pageWidth * available / pageHeight;
                        pageHeight = available;
                    } else {
                        int marginX = width / 5;
                        int marginY = height / 5;
                        available = height - (marginX > marginY ? marginY : marginX) * 2 - 20;
                        if (available > pageHeight) {
                            pageWidth = pageWidth * available / pageHeight;
                            pageHeight = available;
                        }
                    }
                    int scaledWidth = width * 100;
                    int frameWidth;
                    // The frame width is capped at 4/3 of the view width, with the height scaled
                    // to match. For example, width 300 and page width 560 give 30000 / 560 = 53,
                    // which is below 75, so the frame becomes 400 wide and 280 * 400 / 560 = 200
                    // high.
                    if (75 > scaledWidth / pageWidth) {
                        frameWidth = scaledWidth / 75;
                        pageHeight = pageHeight * frameWidth / pageWidth;
                    } else {
                        frameWidth = pageWidth;
                    }
                    Easing easing = Easings.SMOOTH;
                    float position = book.position;
                    // Only the fractional part is eased. The integer part plus the eased fraction
                    // gives the scroll offset used by the holes and the frames.
                    float eased = easing.apply(position - (int) position);
                    int left = (width - frameWidth) / 2;
                    int top = (height - pageHeight) / 2;
                    canvas.pushPaint(background);
                    float right = width;
                    canvas.fillRect(0.0F, 0.0F, right, height);
                    canvas.popPaint();
                    // The band above and below the frames is a quarter of the page height. Each
                    // hole is 80% of that, 80% as wide as it is high, with gaps of a quarter of
                    // the hole width. For example, a page 200 high gives a band of 50, holes
                    // 40x32, a gap of 8 and a step of 40.
                    int stripHeight = pageHeight / 4;
                    int holeHeight = stripHeight * 80 / 100;
                    int holeWidth = holeHeight * 80 / 100;
                    int holeGap = holeWidth / 4;
                    int stripTop;
                    canvas.fillRect(0.0F, stripTop = top - stripHeight, right, stripHeight + pageHeight + stripHeight, -16250872);
                    int holeStep = holeWidth + holeGap;
                    // film holes above and below the frames, scrolling with the position
                    for (int holeX = -holeStep; holeX < width + holeWidth + holeGap; holeX += holeStep) {
                        // The offset repeats every hole step. Java's `%` keeps the dividend's
                        // sign, and the loop starting at minus one step covers the left edge as
                        // the holes scroll.
                        int offset = -MathUtil.round(((int) book.position + eased) * (frameWidth + holeGap)) % holeStep;
                        int inset = (stripHeight - holeHeight) / 2;
                        float x = offset + holeX;
                        float w = holeWidth;
                        float h = holeHeight;
                        Shapes.drawShape(canvas, x, stripTop + inset, w, h, 10.0F, -14671840);
                        Shapes.drawShape(canvas, x, top + pageHeight + inset, w, h, 10.0F, -14671840);
                    }
                    // Only pages from floor(position) - 1 to ceil(position) + 1 are drawn, clamped
                    // to the strip. For example, position 2.4 draws pages 1 to 4 when they exist.
                    int pageIndex = MathUtil.floor(book.position) - 1;
                    if (pageIndex <= 0) {
                        pageIndex = 0;
                    }
                    int lastPage = book.strip.pages.size - 1;
                    int end = MathUtil.ceil(book.position) + 1;
                    int limit = lastPage <= end ? lastPage : end;
                    for (; pageIndex <= limit; pageIndex++) {
                        int x = MathUtil.round((pageIndex - ((int) book.position + eased)) * (frameWidth + holeGap)) + left;
                        long elapsed;
                        boolean faded;
                        // Pages with a timestamp have been reached and get the time since then.
                        // Earlier pages use the strip's fadeRead setting, the current page is
                        // never faded, and pages not yet reached use fadeUnread with no elapsed
                        // time.
                        if (pageIndex < frameTimes.size) {
                            elapsed = now - frameTimes.get(pageIndex);
                            if (pageIndex < frameTimes.size - 1) {
                                faded = book.strip.display.fadeRead;
                            } else {
                                faded = false;
                            }
                        } else {
                            faded = book.strip.display.fadeUnread;
                            elapsed = 0L;
                        }
                        if (faded) {
                            // These three settings apply to this page only and are undone by the
                            // three restoreState calls after it is drawn.
                            canvas.setSaturation(0.0F);
                            canvas.setBrightness(0.0F);
                            canvas.setTint(-14671840);
                        }
                        book.strip.page(pageIndex).draw(canvas, x, top, frameWidth, pageHeight, elapsed);
                        if (faded) {
                            canvas.restoreState();
                            canvas.restoreState();
                            canvas.restoreState();
                        }
                    }
                    return;
                }
            }
            return;
        }
    }
}
