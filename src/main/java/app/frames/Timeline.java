/*
 * Holds an ordered list of sprite frames taken from one sized graphic, and subclasses supply
 * renderFrame. The frame count is the largest layer-plus-order end among the frames, unless a
 * nonzero cached count is set. That count drives the priority, the end time and the still test.
 * Frames enter through insertFrame, which checks them against the graphic.
 */
package app.frames;

import app.collect.ObjectList;
import app.graphics.Batch;
import app.crash.Diagnostics;
import app.pixel.Bitmap;
import app.pixel.ExtendedCanvas;
import app.pixel.Rect2;
import app.pixel.Sized;
import app.scale.PriorityProvider;

public abstract class Timeline implements PriorityProvider, ExtendedCanvas
{
    public int height;
    public int frameDuration;
    public int baseTime;
    public int baseOffset;
    public final ObjectList frames;
    public Sized graphic;
    public int width;
    /**
     * Zero means not set, so getFrameCount rescans the frames on every call.
     */
    public int cachedFrameCount;

    public abstract void renderFrame(int frameIndex);

    @Override
    public final int getPriority() {
        return this.getFrameCount();
    }

    @Override
    public final int getWidthAt(int value) {
        return Rect2.scaleDimensionOther(value, this.width, this.height);
    }

    @Override
    public final int getHeight() {
        return this.height;
    }

    /**
     * Draws the frame showing at time with its top left at (x + offsetX, y + offsetY); a pushed
     * button passes a vertical offset of 1, so its highlight moves down with the pushed look.
     */
    public final void draw(Batch batch, int offsetX, int offsetY, int x, int y, long time) {
        this.drawTimedAt(batch, x + offsetX, y + offsetY, time);
    }

    public final void addFrame(SpriteFrame frame) {
        // Passing the current size places the frame after all existing ones.
        this.insertFrame(frame, this.frames.size);
    }

    @Override
    public final int getHeightAt(int value) {
        return Rect2.scaleDimension(value, this.width, this.height);
    }

    @Override
    public final int getWidth() {
        return this.width;
    }

    /**
     * Bounds are checked against the graphic's own size, not the width and height fields, and the
     * check is skipped when graphic is null.
     */
    public void insertFrame(SpriteFrame frame, int index) {
        Sized graphic = this.graphic;
        if (graphic != null) {
            int graphicWidth = graphic.getWidth5();
            int graphicHeight = this.graphic.getHeight5();
            short left = frame.dstX;
            short top;
            int right;
            int bottom;
            // Only warns; the frame is inserted even when it lies outside the graphic.
            if (left < 0 || (top = frame.dstY) < 0 || (right = frame.dstWidth + left) < 0 || (bottom = frame.dstHeight + top) < 0 || left >= graphicWidth || top >= graphicHeight || right > graphicWidth || bottom > graphicHeight) {
                StringBuilder message = new StringBuilder("Movie: frame (");
                message.append(frame.dstX);
                message.append(",");
                message.append(frame.dstY);
                message.append(")");
                message.append(frame.dstWidth);
                message.append("x");
                message.append(frame.dstHeight).append(" is out of bounds for graphic with ").append(graphicWidth).append("x");
                Diagnostics.logWarnMessage(message.append(graphicHeight).append(".").toString());
            }
        }

        this.frames.add(index, frame);
    }

    public final SpriteFrame getFrame(int index) {
        return (SpriteFrame) this.frames.get(index);
    }

    public final int getFrameCount() {
        return this.cachedFrameCount == 0 ? this.computeFrameCount() : this.cachedFrameCount;
    }

    /**
     * A frame with layer 2 and order 3 ends at 5; an empty list, or frames whose ends are all zero
     * or below, yield 0.
     */
    public final int computeFrameCount() {
        int index = 0;
        int maxEnd = 0;

        while (true) {
            ObjectList frames = this.frames;
            if (index >= frames.size) {
                return maxEnd;
            }

            SpriteFrame frame = (SpriteFrame) frames.get(index);
            int end = frame.layer + frame.order;
            if (end > maxEnd) {
                maxEnd = end;
            }

            ++index;
        }
    }

    public final long getEndTime() {
        // Long arithmetic avoids int overflow; with baseTime 2, baseOffset 1, frameDuration 10 and
        // 6 frames, the result is 2 + 10 × 3 + 1 = 33.
        return this.frameDuration == Integer.MAX_VALUE ? Long.MAX_VALUE : (long) this.baseTime + (long) this.frameDuration * ((long) this.getFrameCount() - this.baseTime - this.baseOffset) + (long) this.baseOffset;
    }

    // True when at least one frame does not span the whole frame count.
    public final boolean isStill() {
        int frameCount = this.getFrameCount();
        // A count of zero is reported as not still, even when frames exist.
        if (frameCount != 0) {
            for (int index = 0; index < this.frames.size; ++index) {
                SpriteFrame frame = (SpriteFrame) this.frames.get(index);
                if (frame.layer != 0 || frame.order != frameCount) {
                    return true;
                }
            }

            return false;
        } else {
            return false;
        }
    }

    public final void markAllLocked() {
        ObjectList frames = this.frames;
        int count = frames.size;

        for (int index = 0; index < count; ++index) {
            SpriteFrame frame = (SpriteFrame) frames.get(index);
            // Masking with -17 and or-ing 16 sets bit 16 and keeps the other bits; frames that
            // already have it are skipped.
            if ((frame.flags & 16) == 0) {
                frame.flags = (byte) (((frame.flags & -17) | 16));
            }
        }

    }

    /**
     * Sizes the timeline from the bitmap and sets frameDuration to Integer.MAX_VALUE, which makes
     * getEndTime return Long.MAX_VALUE.
     */
    public Timeline(Bitmap graphic, boolean skipDefaultFrame) {
        this.graphic = graphic;
        this.width = graphic.getWidth5();
        this.height = graphic.getHeight5();
        this.frameDuration = Integer.MAX_VALUE;
        this.baseTime = 0;
        this.baseOffset = 0;
        this.frames = new ObjectList(1, true);
        if (!skipDefaultFrame) {
            // The graphic is already assigned here, so this frame goes through the bounds check
            // against the bitmap.
            this.addFrame(new SpriteFrame(0, 0, 0, 0, this.width, this.height, 0, 0, this.width, this.height, -1));
        }
    }

    /**
     * Adds no default frame; width and height need not match the graphic, whose size alone governs
     * the bounds warning.
     */
    public Timeline(Sized graphic, int width, int height, int frameDuration, int baseTime, int baseOffset, int capacity) {
        this.graphic = graphic;
        this.width = width;
        this.height = height;
        this.frameDuration = frameDuration;
        this.baseTime = baseTime;
        this.baseOffset = baseOffset;
        this.frames = new ObjectList(capacity, true);
    }
}
