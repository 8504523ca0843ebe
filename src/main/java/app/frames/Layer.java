package app.frames;

import app.collect.ObjectList;
import app.crash.Diagnostics;
import app.effects.Box;
import app.error2.ArenaException;
import app.math.MathUtil;
import app.pixel.Bitmap;
import app.pixel.ByteImage;
import app.pixel.ExtendedCanvas;
import app.util.ArrayUtils;
import goal.ObjectCodec;

import java.util.Arrays;

/**
 * Single animation layer of the sprite.
 */
public final class Layer {
    public final static ObjectCodec SEGMENT_POOL = new ObjectCodec(20);

    // Fields

    /**
     * User-visible label.
     */
    public String label;

    /**
     * Longer user-visible text that lists show under the label; null when there is none.
     */
    public String description;

    /**
     * The containing layer manager.
     */
    public final LayerManager manager;

    /** True if frame changes are not propagated to the view each time. */
    public boolean deferRefresh;

    /** Frames contained by the layer. */
    public ObjectList segments;

    /** Styles specified for the frames. */
    public ObjectList styles;

    // Layer geometry:
    public boolean flipped;     // True for 'flipped' art
    public short frameX;        // Area of the layer's image on the
    public short frameY;        // shared graphic of the movie
    public short frameWidth;
    public short frameHeight;
    public short centerX;       // Most opaque pixel closest to the middle of the area
    public short centerY;
    /**
     * Reused result of {@link #getBounds()}.
     */
    public final Box scratch = new Box(0, 0, 0, 0, null);

    public Layer(LayerManager manager) {
        this.manager = manager;
    }

    /** The layer's title as lists show it: its user-visible label. */
    public final String getTitle() {
        return label;
    }

    /**
     * Adds a frame segment to this layer.
     *
     * @param at The time at which the frame is added.
     * @param order How long the frame stays active.
     * @param sx The source x-coordinate of the image for the frame (relative to the source canvas of the movie).
     * @param sy The source y-coordinate of the image for the frame (relative to the source canvas of the movie).
     * @param sw The width of the source image for the frame (relative to the source canvas of the movie).
     * @param sh The height of the source image for the frame (relative to the source canvas of the movie).
     * @param modIndex Index of the modification to use.
     * @return The resulting frame segment.
     */
    public final SpriteFrame addSegment(int at, int order, int sx, int sy, int sw, int sh, int modIndex) {
        return insertSegment(at, order, sx, sy, sw, sh, modIndex,
                (byte) -1, (byte) (this.flipped ? 0x20 : 0x00));
    }

    /**
     * Inserts a frame segment to this layer.
     *
     * @param at The time at which the frame is added.
     * @param order How long the frame stays active.
     * @param sx The source x-coordinate of the image for the frame (relative to the source canvas of the movie).
     * @param sy The source y-coordinate of the image for the frame (relative to the source canvas of the movie).
     * @param sw The width of the source image for the frame (relative to the source canvas of the movie).
     * @param sh The height of the source image for the frame (relative to the source canvas of the movie).
     * @param modIndex Index of the modification to use.
     * @param alpha Alpha value for the frame.
     * @param flags Frame flags.
     * @return The resulting frame segment.
     */
    public final SpriteFrame insertSegment(int at, int order, int sx, int sy, int sw, int sh, int modIndex, byte alpha, byte flags) {
        final LayerManager manager = this.manager;
        final int stepSize = manager.stepSize;

        // MathUtil.mod is used rather than % so negative times are also tested; an off-step time
        // is only logged and the frame is still added.
        if ((MathUtil.mod(at, stepSize) != 0) || (MathUtil.mod(order, stepSize) != 0)) {
            Diagnostics.logDebug("Frame not following step size.");
        }
        // A negative index means the span [at, at+order) overlaps an existing segment, so nothing
        // is created and the layer stays unchanged.
        final int insertAt = findInsertIndex(at, order, (SpriteFrame[]) null);
        if (insertAt < 0) {
            throw new ArenaException("Frame cannot be added (time overlap or wrong source).", 0);
        }

        // Create the frame instance:
        final SpriteFrame frame = new SpriteFrame(
            at, order, sx, sy, sw, sh,
            frameX, frameY, frameWidth, frameHeight,
            modIndex, alpha, flags
        );
        // Add it to the segment list:
        segments.insert(insertAt, frame);

        // If this is the layer's only frame, place it in the timeline after the last frame of a preceding layer:
        if (this.segments.size <= 1) {
            // Find an anchor element in another layer
            final ObjectList layers = manager.layers;
            // Walks the layers above this one, nearest first, looking for one with at least one
            // segment to anchor after.
            int t = layers.indexOf(this, false);
            if (t > 0) {
                t--;
                do {
                    final ObjectList otherSegments = ((Layer) layers.get(t)).segments;
                    final int otherFrameCount = otherSegments.size;
                    if (otherFrameCount > 0) {
                        final Movie timeline = manager.timeline;
                        // The new frame goes directly after the anchor layer's last segment in the
                        // movie's frame order, keeping layers grouped in layer order.
                        timeline.appendFrame(frame, timeline.frames.indexOf(
                                (SpriteFrame) otherSegments.get(otherFrameCount - 1), false
                        )  + 1);
                        // Setting t to Integer.MAX_VALUE marks success, so the "no anchor" branch
                        // below is skipped.
                        t = Integer.MAX_VALUE;
                        break;
                    }
                } while (--t >= 0);
            }
            // No anchor found: place at the start
            if (t <= 0) {
                // Reached when this is the first layer or no earlier layer has segments; t is then
                // 0 or -1.
                manager.timeline.appendFrame(frame, 0);
            }

        }
        else if (insertAt <= 0) {
            // Inserted before all other segments: it takes the movie position of the former first
            // segment, now at index 1.
            manager.timeline.appendFrame(frame, manager.timeline.frames.indexOf((SpriteFrame) this.segments.get(1), false));
        }
        else {
            final Movie timeline = manager.timeline;
            // Otherwise it goes right after its predecessor within this layer, so the movie order
            // follows the layer's time order.
            timeline.appendFrame(frame, timeline.frames.indexOf((SpriteFrame) this.segments.get(insertAt - 1), false) + 1);
        }

        // Layers built by the six-argument constructor start with deferRefresh set, so batch
        // inserts don't redraw each time.
        if (!this.deferRefresh) {
            manager.timeline.refreshView();
        }
        return frame;
    }

    /**
     * Tests if a frame can be moved to a new time span without
     * overlapping the other frames of the layer.
     *
     * @param frame The frame that is ignored in the overlap test
     * if <code>ignore</code> is <code>null</code>.
     *
     * @param startAt The starting time of the span.
     *
     * @param length The length of the span.
     *
     * @param ignore An array of frames to ignore when determining
     * existence of a space to place the frame to, or
     * <code>null</code>.
     *
     * @return <code>true</code> if there is room for the new segment, else
     * <code>false</code>.
     */
    public final boolean isPlaceable(SpriteFrame frame, int startAt, int length, SpriteFrame... ignore) {
        // Negative start times are never placeable.
        if (startAt < 0) {
            return false;
        }
        // With no ignore list, the frame itself is ignored so it does not collide with its own
        // current span.
        if (ignore == null) {
            ignore = new SpriteFrame[]{frame};
        }
        return findInsertIndex(startAt, length, ignore) >= 0;
    }

    /**
     * Splits all frames in this layer that span over the given time.
     *
     * @param at The time at which to split across.
     */
    public final void splitAt(int at) {
        final LayerManager manager = this.manager;

        if (MathUtil.mod(at, manager.stepSize) != 0) {
            Diagnostics.logDebug("Split not following step size.");
        }

        final ObjectList segments = this.segments;
        // Iterates backwards because insertSegment adds the second half at a higher index; going
        // downward keeps unvisited indices stable.
        for (int i = segments.size - 1; i >= 0; i--) {
            final SpriteFrame frame = (SpriteFrame) segments.get(i);
            // Only strictly spanning frames are split; a frame starting or ending exactly at "at"
            // is left alone.
            if ((frame.layer < at) && (frame.layer + frame.order > at)) {
                // The length is saved before resizeSegment shortens the frame, since the remainder
                // needs the old value. Example: layer 100, order 300, at 250 gives 150 and 150.
                final int length = frame.order;

                // Update original:
                resizeSegment(frame, frame.layer, at - frame.layer);

                // Create second part:
                insertSegment(
                    at, length - (at - frame.layer),
                    frame.srcX, frame.srcY, frame.srcWidth, frame.srcHeight,
                    frame.color, frame.alpha, frame.flags
                );
            }
        }
    }
    /**
     * Removes a frame from a layer.
     *
     * @param frame The frame to remove.
     */
    public final void removeSegment(SpriteFrame frame) {
        // The frame is removed from the layer, the movie's frame list and the preview, in that
        // order; any missing entry is skipped by removeValue.
        this.segments.removeValue(frame, false);

        // Remove from timeline:
        final Movie timeline = manager.timeline;
        timeline.frames.removeValue(frame, false);

        // Remove from tile layer:
        final TileLayer tileLayer = timeline.preview;
        if (tileLayer != null) {
            tileLayer.removeTile(frame);
        }
    }

    /**
     * Merges frames segments that are temporally adjacent.
     *
     * @param segs The list of frames to merge.
     * @return The first frame after sorting, or <code>null</code>.
     */
    public final SpriteFrame mergeSegments(SpriteFrame[] segs) {
        // Fewer than two frames means nothing to merge, signalled by null.
        if (segs.length < 2) {
            return null;
        }
        // Merge all fragments:
        Arrays.sort(segs);
        // Walks back so each merge folds a later piece into its predecessor; a chain of three
        // touching pieces ends up as one frame at segs[0].
        for (int i = segs.length - 1; i > 0; i--) {
            // Only exact adjacency merges: the earlier frame must end at the later one's start.
            // Gaps are kept.
            if (segs[i - 1].layer + segs[i - 1].order == segs[i].layer) {
                segs[i - 1].order += segs[i].order;
                removeSegment(segs[i]);
            }
        }
        return segs[0];
    }

    /**
     * Combines adjacent frames in the layer that have the same properties.
     */
    public final void mergeAdjacent() {
        final ObjectList segments = this.segments;
        // Pairs are compared from the end so a merge removing index i leaves the lower indices
        // still to be visited valid.
        for (int i = segments.size - 1; i > 0; i--) {
            // Try to merge elements:
            final SpriteFrame s0 = (SpriteFrame) segments.get(i - 1);
            final SpriteFrame s1 = (SpriteFrame) segments.get(i);
            // Merged only when every visual property matches; timing adjacency is checked again
            // inside mergeSegments.
            if (s0.hasSameDestRect(s1)
            &&  s0.srcX == s1.srcX
            &&  s0.srcY == s1.srcY
            &&  s0.srcWidth == s1.srcWidth
            &&  s0.srcHeight == s1.srcHeight
            &&  s0.color == s1.color
            &&  s0.alpha == s1.alpha
            &&  s0.flags == s1.flags) {
                mergeSegments(new SpriteFrame[]{s0, s1});
            }
        }
    }

    /**
     * Removes any unused styles from the layer.
     */
    public final void updateStyles() {
        final ObjectList styles = this.styles;
        // Backward iteration lets removeIndex(j) run without skipping the next style.
        for (int j = styles.size - 1; j >= 0; j--) {
            final FrameStyle style = (FrameStyle) styles.get(j);

            int i = 0;
            for (; i < segments.size; i++) {
                if (style.matches((SpriteFrame) segments.get(i))) {
                    break;
                }
            }
            // The inner loop ran to the end without a match, so no segment uses this style.
            if (i >= segments.size) {
                styles.removeIndex(j);
            }
        }
    }

    /**
     * Recomputes the center of the layer.
     */
    public final void computeCenter() {
        // Find point with maximum alpha:
        final Bitmap bitmap = (Bitmap) this.manager.timeline.graphic;

        // Starts at the int maximum so the first pixel with any alpha (even 0) is accepted.
        long maxDist = Integer.MAX_VALUE;
        centerX = 0; centerY = 0;
        int alphaMax = 0;
        for (int i = 0; i < this.frameHeight; i++) {
            for (int j = 0; j < this.frameWidth; j++) {
                final int alpha = bitmap.getAlpha(frameX + j, frameY + i) & 255;
                // ">=" lets pixels of equal alpha compete on distance; lower alpha is never taken.
                if (alpha >= alphaMax) {
                    // Compute squared distance
                    final long x = j, y = i;
                    // Squared distance from the area centre using integer halves; for width 5 the
                    // centre column is 2.
                    final long distSq = (x - this.frameWidth / 2) * (x - this.frameWidth / 2)
                            + (y - this.frameHeight / 2) * (y - this.frameHeight / 2);

                    // Take as new center pixel if closer to the middle or more opaque:
                    if (distSq < maxDist || alpha > alphaMax) {
                        maxDist = distSq;
                        alphaMax = alpha;
                        this.centerX = (short) j;
                        this.centerY = (short) i;
                    }
                }
            }
        }
    }

    /**
     * Gets the <code>i</code>th segment of this layer.
     *
     * @param i Relative to the layer.
     * @return The for-<code>i</code> <code>SpriteFrame</code> instance.
     */
    public final SpriteFrame getSegment(int i) {
        return (SpriteFrame) segments.get(i);
    }

    /**
     * Gets the index of an arbitrary <code>SpriteFrame</code>
     * instance, within the layer.
     *
     * @param instance <code>(SpriteFrame)</code> instance.
     * @return Index of the segment within the layer
     */
    public final int indexOf(SpriteFrame instance) {
        return segments.indexOf(instance, false);
    }

    /**
     * Gets the (first) segment at a given time.
     *
     * @param time The time to query.
     * @return The sprite frame, or <code>null</code>.
     */
    public final SpriteFrame segmentAt(int time) {
        for (int i = 0; i < segments.size; i++) {
            final SpriteFrame frame = (SpriteFrame) segments.get(i);
            // Spans are half-open: a frame covers [layer, layer+order), so a frame ending at
            // "time" does not match.
            if ((frame.layer <= time)
                    && (frame.layer + frame.order > time)) {
                return frame;
            }
        }
        return null;
    }

    /**
     * Gets the style of a sprite frame.
     *
     * @param frame The input sprite frame for which to find the style.
     * @return The <code>FrameStyle</code> of the sprite frame, or
     * <code>null</code> if no style matches.
     */
    public final FrameStyle findStyle(SpriteFrame frame) {
        for (int k = 0; k < this.styles.size; k++) {
            final FrameStyle style = (FrameStyle) this.styles.get(k);
            if (style.matches(frame)) {
                return style;
            }
        }
        return null;
    }

    /**
     * Gets the index of the layer.
     *
     * @return The layer's index.
     */
    public final int getIndex() {
        return manager.layers.indexOf(this, false);
    }

    /**
     * Gets the layer's bounds in the associated preview layer tile.
     *
     * @return The bounds; empty bounds if there is no preview.
     */
    public final Box getBounds() {
        final Timeline preview = manager.timeline.preview;
        if (preview == null) {
            // The shared scratch box is reconfigured and returned, so callers must copy it before
            // the next getBounds call.
            scratch.configure(0, 0, 0, 0, null);
            return scratch;
        }
        else {
            final ExtendedCanvas image = (ExtendedCanvas) preview.graphic;
            scratch.configure(frameX, frameY, frameWidth, frameHeight, image);
            return scratch;
        }
    }

    /**
     * Gets the image corresponding to the layer.
     *
     * @return The image.
     */
    public final ByteImage getImage() {
        return ((Bitmap) manager.timeline.graphic).crop(frameX, frameY, frameWidth, frameHeight);
    }

    /**
     * Tests if the layer is not made of a single frame spanning the
     * whole animation.
     *
     * @return {@code true} if there are frame gaps, else {@code false}.
     */
    public final boolean hasGaps() {
        final int frameCount = this.manager.timeline.getFrameCount();
        // True unless there is exactly one segment starting at 0 whose length equals the movie's
        // frame count; an empty layer counts as having gaps.
        return this.segments.size != 1
                || ((SpriteFrame) this.segments.get(0)).layer != 0
                || ((SpriteFrame) this.segments.get(0)).order != frameCount;
    }

    /**
     * Tests if a rectangle of time is currently in use by any of the
     * frame segments of this layer.
     *
     * @param at The starting time.
     *
     * @param length The length of the time rectangle.
     *
     * @return {@code true} if the time rectangle is used by the
     * sprite frames of the layer, else {@code false}.
     */
    public final boolean overlaps(int at, int length) {
        for (int i = 0; i < segments.size; i++) {
            final SpriteFrame prev = (SpriteFrame) segments.get(i);
            final int prevLayer = prev.layer;

            // Half-open overlap test: touching spans (one ending where the other starts) do not
            // overlap.
            if ((prevLayer < at + length) && (prevLayer + prev.order > at)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Finds a position to insert a frame with the specified timing.
     *
     * @param at The position at which the element is to be inserted.
     *
     * @param length The number of time units needed.
     *
     * @param ignore An array of frames to ignore when determining
     * existence of a space to place the frame to. These may be
     * <code>null</code> to indicate that no frame is ignored.
     *
     * @return The index at which the element is to be inserted, or
     * <code>-1</code> if such an index could not be found.
     */
    public final int findInsertIndex(int at, int length, SpriteFrame... ignore) {
        // Assumes segments are sorted by start time and non-overlapping; insertAt counts
        // non-ignored segments wholly before the span.
        int insertAt = 0;

        for (int i = 0, t = segments.size; i < t; i++) {
            final SpriteFrame prev = (SpriteFrame) segments.get(i);
            if (ignore == null || ArrayUtils.indexOfObject(ignore, prev) < 0) {
                // The span ends at or before this segment, so it fits in the gap before it.
                if (at + length <= prev.layer) {
                    return insertAt;
                } else if (at >= (prev.layer + prev.order)) {
                    insertAt++;
                } else {
                    // Any partial overlap with a non-ignored segment makes the span unplaceable.
                    return -1;
                }
            }
        }
        // Past every segment, it goes at the end. This is the full list size even when ignored
        // segments were skipped.
        return this.segments.size;
    }

    /**
     * Sets the bounds of the specified sprite frame inside the
     * canvas of this layer.
     *
     * @param frame The frame for which to set the bounds.
     *
     * @param srcX The X-coordinate of the inclusive top-left corner.
     *
     * @param srcY The Y-coordinate of the inclusive top-left corner.
     *
     * @param srcWidth The width of the required area starting from
     * <code>(srcX, srcY)</code>.
     *
     * @param srcHeight The height of the required area starting from
     * <code>(srcX, srcY)</code>.
     */
    public final void setBounds(SpriteFrame frame, int srcX, int srcY, int srcWidth, int srcHeight) {
        // The style is looked up before the bounds change, while it still matches the frame's old
        // values.
        final FrameStyle style = findStyle(frame);

        // Adjust bounds (of the individual frame)
        frame.srcX = (short) srcX;
        frame.srcY = (short) srcY;
        frame.srcWidth = (short) srcWidth;
        frame.srcHeight = (short) srcHeight;

        if (style != null) {
            style.copyFrom(frame);
            // Updating the style may leave other styles without users, so unused ones are pruned.
            updateStyles();
        }
    }

    /**
     * Adjusts the start and length of a sprite frame in the animation.
     *
     * @param frame The <code>SpriteFrame</code> whose new timings
     * are to become as specified by the remaining parameters.
     *
     * @param at The new starting time for the sprite frame.
     *
     * @param length The new length of the sprite frame.
     */
    public final void resizeSegment(SpriteFrame frame, int at, int length) {
        final LayerManager manager = this.manager;
        final int stepSize = manager.stepSize;

        if ((MathUtil.mod(at, stepSize) != 0) || (MathUtil.mod(length, stepSize) != 0)) {
            Diagnostics.logDebug("Frame not following step size.");
        }
        // Checked before any change, so a rejected resize leaves the frame untouched.
        if (!isPlaceable(frame, at, length, (SpriteFrame[]) null)) {
            throw new ArenaException("Frame cannot be added (time overlap).", 0);
        }
        final int index = segments.indexOf(frame, false);
        // If the new start falls inside the previous frame's span, the frame must move earlier in
        // the list, so it is reinserted rather than edited.
        if ((index > 0)
        && ((SpriteFrame) segments.get(index - 1)).layer + ((SpriteFrame) segments.get(index - 1)).order > at) {
            // Moves past the previous frame. Remove frame and replace with new one
            removeSegment(frame);
            // The frame's source fields are read after removal; removeSegment leaves them intact.
            insertSegment(at, length, frame.srcX, frame.srcY, frame.srcWidth,
                frame.srcHeight, frame.color, frame.alpha, frame.flags);
        }
        else if (index >= this.segments.size - 1) {
            // Already the rightmost in the layer. Resize
            frame.layer = at;
            frame.order = length;
            // Refreshes even when deferRefresh is set, unlike insertSegment.
            manager.timeline.refreshView();
        }
        else if (((SpriteFrame) segments.get(index + 1)).layer < at + length) {
            // Moves past the next frame. Remove frame and replace with new one
            removeSegment(frame);
            insertSegment(at, length, frame.srcX, frame.srcY, frame.srcWidth,
                frame.srcHeight, frame.color, frame.alpha, frame.flags);
        }
        else {
            // Resize
            frame.layer = at;
            frame.order = length;
            manager.timeline.refreshView();
        }
    }

    /**
     * Changes the layer's frame bounds, attempting to recenter, scale
     * and (optionally) flip the original contents.
     *
     * @param frameX The x-coordinate, relative to the palette, of
     * the new bounding box for the frames in the layer.
     *
     * @param frameY The y-coordinate, relative to the palette, of
     * the new bounding box for the frames in the layer.
     *
     * @param frameWidth The width, in pixels, of the new bounding
     * box for the frames in the layer.
     *
     * @param frameHeight The height, in pixels, of the new bounding
     * box for the frames in the layer.
     *
     * @param flipped {@code (boolean)} If {@code true} the frames of
     * the layer are marked as flipped.
     *
     * @param keepSrcCenter If {@code true}, the source areas of the
     * frames are scaled along with the new size.
     */
    public final void setGeometry(int frameX, int frameY, int frameWidth, int frameHeight, boolean flipped, boolean keepSrcCenter) {
        // Nothing is recomputed when geometry is unchanged; the center is only recomputed on a
        // real change.
        if (flipped != this.flipped || frameX != this.frameX || frameY != this.frameY || frameWidth != this.frameWidth
                || frameHeight != this.frameHeight) {
            this.flipped = flipped;
            this.frameX = (short) frameX;
            this.frameY = (short) frameY;
            this.frameWidth = (short) frameWidth;
            this.frameHeight = (short) frameHeight;

            for (int i = 0; i < segments.size; i++) {
                final SpriteFrame layerFrame = (SpriteFrame) segments.get(i);
                // Adjust the frame styles if existent and required
                final FrameStyle style = findStyle(layerFrame);
                // dstWidth still holds the old width here; it is overwritten further down.
                if (keepSrcCenter && layerFrame.dstWidth != this.frameWidth) {
                    // With an unscaled source (src equal to dst) the source simply follows the new
                    // width.
                    if (layerFrame.dstWidth == layerFrame.srcWidth) {
                        layerFrame.srcWidth = this.frameWidth;
                    } else {
                        // Scale is the new destination width over the old one. Example: dst 40 to
                        // 80 gives 2.0, so srcWidth 40 becomes 80.
                        final float scale = (float) this.frameWidth / layerFrame.dstWidth;
                        layerFrame.srcX += (short) MathUtil.round((layerFrame.srcWidth - layerFrame.srcWidth * scale) / 2f);
                        layerFrame.srcWidth = (short) MathUtil.round(layerFrame.srcWidth * scale);
                    }
                }
                if (keepSrcCenter && layerFrame.dstHeight != this.frameHeight) {
                    if (layerFrame.dstHeight == layerFrame.srcHeight) {
                        layerFrame.srcHeight = this.frameHeight;
                    } else {
                        final float scale = (float) this.frameHeight / layerFrame.dstHeight;
                        layerFrame.srcY += (short) MathUtil.round((layerFrame.srcHeight - layerFrame.srcHeight * scale) / 2f);
                        layerFrame.srcHeight = (short) MathUtil.round(layerFrame.srcHeight * scale);
                    }
                }

                // Bit 0x20 holds the flipped state; other flag bits are preserved.
                layerFrame.flags = (byte) ((layerFrame.flags & ~0x20) | (this.flipped ? 0x20 : 0x00));
                layerFrame.dstX = this.frameX;
                layerFrame.dstY = this.frameY;
                layerFrame.dstWidth = this.frameWidth;
                layerFrame.dstHeight = this.frameHeight;

                if (style != null) {
                    style.copyFrom(layerFrame);
                }
            }
            // Styles are pruned once after all frames change, since some may no longer match any
            // frame.
            updateStyles();
            // Runs last so it reads the new frame area of the shared graphic.
            computeCenter();
        }
    }

    /**
     * Constructor.
     */
    public Layer(LayerManager manager, boolean flipped, int frameX, int frameY, int frameWidth, int frameHeight) {
        this(manager);
        this.deferRefresh = true;
        this.flipped = flipped;
        this.frameX = (short) frameX;
        this.frameY = (short) frameY;
        this.frameWidth = (short) frameWidth;
        this.frameHeight = (short) frameHeight;
        // Runs before the segment lists exist; it only reads the graphic and frame area.
        computeCenter();
        // A layer from the one-argument constructor has no lists until they are assigned
        // elsewhere.
        this.segments = new ObjectList(0x0008, true);
        this.styles = new ObjectList(0x0002, true);
    }

}
