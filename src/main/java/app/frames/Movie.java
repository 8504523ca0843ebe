/*
 * Keeps a movie as a list of sprite frames over one atlas bitmap (graphic): each frame's dst
 * rectangle picks pixels in the atlas and its src rectangle places them on the movie canvas, while
 * frame.layer acts as a start time and frame.order as a duration. Frames can be grouped into
 * layers by equal atlas rectangle and flip bit, which lets duplicateWith trim, regroup and relabel
 * frames before optimizeFrames removes repeated pixels and repacks the atlas into a smaller
 * bitmap. Drawing goes through a preview timeline that exists only between the outermost
 * beginLayer or run and its matching pause, and the setters mirror each change into that preview.
 */
package app.frames;

import app.error2.ArenaException;
import app.atlas.SoundGroup;
import app.codec3.SerialCodec;
import app.collect.ByteBuffer2;
import app.collect.ObjectList;
import app.color.BlendFilter;
import app.config.ConfigReport;
import app.crash.Diagnostics;
import app.crash.SplitHelper;
import app.geometry2.Point;
import app.geometry2.Size;
import app.graphics.Batch;
import app.graphics.BatchApi;
import app.ids.Pair;
import app.math.MathUtil;
import app.pixel.Bitmap;
import app.pixel.ByteImage;
import app.pixel.SubImage;
import app.scale.ScaleConfig;
import app.scale.ScaleMode;

public final class Movie extends Timeline {

    public static final SerialCodec FRAME_LIMIT = new SerialCodec(29);

    /**
     * Scale mode and sound group last passed to the outermost beginLayer; setBitmap reuses them to
     * build the preview's decoder for a new atlas.
     */
    public ScaleMode sourceKind;
    public SoundGroup sourceLayout;
    /**
     * Non-null only while nestingDepth is above zero; every timed draw call is forwarded to it and
     * does nothing without it.
     */
    public RefCountedTimeline preview;
    /**
     * Frames grouped by atlas rectangle and flip bit; null means frames are handled one by one. It
     * is built by initLayersWithDuration, dropped by clearLayers, and while it is set insertFrame
     * refuses new frames.
     */
    public LayerManager layerMetadata;
    /**
     * Count of beginLayer or run calls not yet matched by pause; only the step from 0 to 1 creates
     * the preview and only the step back to 0 releases it.
     */
    public int nestingDepth;
    /** The layer index at which a layer made with no layer chosen is put; 0, the bottom of the list, until set. */
    public int rootLayer;

    public Movie(final Bitmap bitmap, final boolean cached) {
        super(bitmap, cached);
    }

    /**
     * Passes every value straight to Timeline and starts with no layer metadata and no open
     * preview.
     */
    public Movie(final Bitmap bitmap, final int code, final int height, final int timeBudgetMs, final int baseX, final int baseY, final int positiveFieldCount) {
        super(bitmap, code, height, timeBudgetMs, baseX, baseY, positiveFieldCount);
        this.layerMetadata = null;
        this.nestingDepth = 0;
    }

    /**
     * Same as duplicateWith with all three flags false: only frames of layers marked deferRefresh
     * are kept when layers exist, labels are not kept, and the result ends up with no layer
     * metadata.
     */
    public final Movie duplicate() {
        return this.duplicateWith(false, false, false);
    }

    /**
     * Builds a trimmed copy over a repacked atlas, or returns null when no frame survives. With
     * rediscoverFlips1 and existing layers, the layers are rebuilt with this movie's stepSize and
     * keep their labels. all keeps frames from every layer, and rediscoverFlips2 sets the working
     * bitmap's flag and forces repacking.
     */
    public final Movie duplicateWith(final boolean rediscoverFlips1, final boolean all, final boolean rediscoverFlips2) {
        // The working bitmap gets flag value 4 when rediscoverFlips2 is set, else 0, and it
        // becomes the new movie's atlas.
        final Bitmap bitmap = ((Bitmap) this.graphic).asIntBitmap();
        bitmap.setFlags(rediscoverFlips2 ? 4 : 0);
        final ObjectList frames = this.frames;
        // Maps each kept copy to the label of its source layer, so labels can be put back once the
        // new movie's layers have been built; made only when labels are to be kept.
        ByteBuffer2 byteBuffer2 = null;
        if (rediscoverFlips1 && this.layerMetadata != null) {
            byteBuffer2 = new ByteBuffer2(frames.size);
        }
        final Movie movie = new Movie(bitmap, this.width, this.height, this.frameDuration, this.baseTime, this.baseOffset, frames.size);
        movie.cachedFrameCount = this.cachedFrameCount;
        for (int i = 0; i < frames.size; ++i) {
            final SpriteFrame frame = this.getFrame(i);
            final int flip = frame.getFlip();
            // The atlas rectangle is widened by the flip border on every side before trimming; for
            // a frame at 10,10 of size 8x8 with flip 1 the examined region is 9,9 of size 10x10.
            SubImage trimmedView = bitmap.subRegion(frame.dstX - flip, frame.dstY - flip, frame.dstWidth + flip + flip, frame.dstHeight + flip + flip).getTrimmedView();
            // Frames whose region trims to nothing, and empty frames, are dropped from the copy.
            if (trimmedView == null || frame.isEmpty()) {
                continue;
            }
            // Unless all is set, frames whose layer is not marked deferRefresh are left out.
            if (!all && this.layerMetadata != null && !this.layerMetadata.findLayer(frame).deferRefresh) {
                continue;
            }
            // Frames with a duration of zero or less are logged and skipped, so they never reach
            // the copy.
            if (frame.order <= 0) {
                Diagnostics.logDebug("Movie Frame: duration is negative " + frame.order + "ms (we ignore).");
            }
            else {
                // The trim offset moves the atlas origin, and the two flip borders come off the
                // trimmed size, which is clamped to at least 1 pixel.
                final int dstX = frame.dstX + trimmedView.xOff;
                final int dstY = frame.dstY + trimmedView.yOff;
                final int trimmedWidth = trimmedView.wd - flip - flip;
                final int trimmedHeight = trimmedView.hg - flip - flip;
                int dstWidth = (trimmedWidth < 1) ? 1 : trimmedWidth;
                int dstHeight = (trimmedHeight < 1) ? 1 : trimmedHeight;
                int srcX = trimmedView.xOff;
                int srcY = trimmedView.yOff;
                int srcWidth;
                int srcHeight;
                // Trimming is measured in atlas pixels and is converted to canvas pixels by the
                // ratio srcWidth / dstWidth. For srcWidth 40 and dstWidth 20 the scale is 2, so a
                // trim offset of 3 with width 10 gives srcX = frame.srcX + 6 and srcWidth 20.
                if (frame.dstWidth != frame.srcWidth) {
                    final float scaleX = frame.srcWidth / (float)frame.dstWidth;
                    srcWidth = MathUtil.round(dstWidth * scaleX);
                    srcX = frame.srcX + MathUtil.round(srcX * scaleX);
                }
                else {
                    srcX = frame.srcX + srcX;
                    srcWidth = dstWidth;
                }
                if (frame.dstHeight != frame.srcHeight) {
                    final float scaleY = frame.srcHeight / (float)frame.dstHeight;
                    srcHeight = MathUtil.round(dstHeight * scaleY);
                    srcY = frame.srcY + MathUtil.round(srcY * scaleY);
                }
                else {
                    srcY = frame.srcY + srcY;
                    srcHeight = dstHeight;
                }
                // A uniform region needs only one atlas pixel, stretched over the unchanged canvas
                // rectangle: isUniformAlong(true) collapses the width, isUniformAlong(false) the
                // height, and isUniform collapses both.
                if (trimmedView.isUniform()) {
                    dstWidth = 1;
                    dstHeight = 1;
                }
                else if (trimmedView.isUniformAlong(true)) {
                    dstWidth = 1;
                }
                else if (trimmedView.isUniformAlong(false)) {
                    dstHeight = 1;
                }
                // The copy keeps the source frame's timing, color, alpha and flags, and only its
                // rectangles change.
                final SpriteFrame copy = new SpriteFrame(frame.layer, frame.order, srcX, srcY, srcWidth, srcHeight, dstX, dstY, dstWidth, dstHeight, frame.color, frame.alpha, frame.flags);
                movie.addFrame(copy);
                // The label lookup uses the original frame, because the copy belongs to no layer
                // yet.
                if (rediscoverFlips1 && this.layerMetadata != null) {
                    final Layer layer = this.layerMetadata.findLayer(frame);
                    if (layer != null) {
                        byteBuffer2.put(copy, layer.label);
                    }
                }
            }
        }
        if (movie.frames.size <= 0) {
            return null;
        }
        // If the length is not pinned and dropping frames changed the computed length, the
        // original length is pinned through renderFrame, which stores it in cachedFrameCount.
        if (movie.cachedFrameCount == 0 && movie.computeFrameCount() != this.computeFrameCount()) {
            movie.renderFrame(this.computeFrameCount());
        }
        // A frameDuration of Integer.MAX_VALUE zeroes baseOffset, and also the preview's if one
        // exists.
        if (movie.frameDuration == Integer.MAX_VALUE) {
            movie.baseOffset = 0;
            if (movie.preview != null) {
                movie.preview.baseOffset = 0;
            }
        }
        if (rediscoverFlips1 && this.layerMetadata != null) {
            movie.initLayersWithDuration(this.layerMetadata.stepSize);
        }
        else {
            movie.initLayersWithDuration(1);
        }
        // Adjacent segments are merged in every new layer before the labels are read, so segment 0
        // is read after merging.
        for (int j = 0; j < movie.layerMetadata.layers.size; ++j) {
            movie.layerMetadata.getLayer(j).mergeAdjacent();
        }
        if (rediscoverFlips1 && this.layerMetadata != null) {
            for (int k = 0; k < movie.layerMetadata.layers.size; ++k) {
                final Layer layer = movie.layerMetadata.getLayer(k);
                // Segment 0 is looked up in the map of copies to labels filled in the frame loop
                // above.
                layer.label = (String) byteBuffer2.get(layer.getSegment(0));
            }
        }
        else {
            // Without kept labels the metadata is dropped, so optimizeFrames below works frame by
            // frame.
            movie.clearLayers();
        }
        movie.optimizeFrames(rediscoverFlips2, all);
        // Returns as soon as either flag is set; otherwise the repacked frames are regrouped and
        // merged once more with step 1 and the metadata is dropped again.
        if (rediscoverFlips1 || all) {
            return movie;
        }
        movie.initLayersWithDuration(1);
        for (int l = 0; l < movie.layerMetadata.layers.size; ++l) {
            movie.layerMetadata.getLayer(l).mergeAdjacent();
        }
        movie.clearLayers();
        return movie;
    }

    /**
     * Writes a canvas-sized image into the atlas cells of matching frames: every frame when all is
     * set, else only frames with layer 0 whose order equals the frame count. The image is scaled
     * by the ratio between each frame's atlas and canvas sizes before the canvas rectangle is cut
     * out of it.
     */
    public final void renderTo(final ByteImage byteImage, final Bitmap target, final boolean all) {
        final int frameCount = this.getFrameCount();
        for (int i = 0; i < this.frames.size; ++i) {
            final SpriteFrame frame = this.getFrame(i);
            if (all || (frame.layer == 0 && frame.order == frameCount)) {
                final int flip = frame.getFlip();
                final short dstX = frame.dstX;
                final short dstY = frame.dstY;
                final short dstWidth = frame.dstWidth;
                final short dstHeight = frame.dstHeight;
                int srcX = frame.srcX;
                int srcY = frame.srcY;
                int srcWidth = frame.srcWidth;
                int srcHeight = frame.srcHeight;
                ByteImage scaled;
                if (dstWidth != srcWidth || dstHeight != srcHeight) {
                    // A zero canvas size is treated as 1, so the ratio never divides by zero.
                    final float scaleX = dstWidth / (float)((srcWidth != 0) ? srcWidth : 1);
                    final float scaleY = dstHeight / (float)((srcHeight != 0) ? srcHeight : 1);
                    // Example: dstWidth 20 and srcWidth 40 give scaleX 0.5, so a 100-pixel-wide
                    // image is resampled to 50 and srcX 10 becomes 5.
                    scaled = Bitmap.create(MathUtil.round(byteImage.width * scaleX), MathUtil.round(byteImage.height * scaleY));
                    scaled.resampleFrom(byteImage, scaled.width, scaled.height, true);
                    srcX = MathUtil.round(srcX * scaleX);
                    srcY = MathUtil.round(srcY * scaleY);
                    srcWidth = MathUtil.round(srcWidth * scaleX);
                    srcHeight = MathUtil.round(srcHeight * scaleY);
                }
                else {
                    scaled = byteImage;
                }
                int offsetX = 0;
                // A negative source origin is clipped to 0, and the draw is moved by the same
                // amount, so pixels keep their places inside the cell.
                if (srcX < 0) {
                    offsetX = 0 - srcX;
                    srcX = 0;
                }
                int offsetY = 0;
                if (srcY < 0) {
                    offsetY = 0 - srcY;
                    srcY = 0;
                }
                // The target is the atlas cell widened by the flip border, so the draw offset is
                // moved by flip to land on the frame's own rectangle.
                target.subRegion(dstX - flip, dstY - flip, dstWidth + flip + flip, dstHeight + flip + flip).drawBitmap(scaled.subRegion(srcX, srcY, srcWidth, srcHeight), offsetX + flip, offsetY + flip, BlendFilter.BLEND_MODE_7);
            }
        }
    }

    /**
     * Composes one canvas image for time frameIndex. A frame is shown when layer <= frameIndex <
     * layer + max(1, order), so layer 3 with order 0 shows only at 3, and layer 3 with order 5
     * shows from 3 to 7.
     */
    public final ByteImage renderFrame2(final int frameIndex) {
        final ByteImage image = Bitmap.create(this.width, this.height);
        for (int i = 0; i < this.frames.size; ++i) {
            final SpriteFrame frame = this.getFrame(i);
            if (!frame.isEmpty() && frame.layer <= frameIndex) {
                final int order = frame.order;
                if (frame.layer + ((1 >= order) ? 1 : order) > frameIndex) {
                    final BlendFilter filter = frame.buildFilter();
                    // Each visible frame's atlas rectangle is scaled onto its canvas rectangle
                    // through the frame's own filter, in list order, so later frames draw over
                    // earlier ones.
                    image.drawScaled(((Bitmap) this.graphic).subRegion(frame.dstX, frame.dstY, frame.dstWidth, frame.dstHeight), frame.srcX, frame.srcY, frame.srcWidth, frame.srcHeight, filter, true);
                }
            }
        }
        return image;
    }

    @Override
    public final void renderFrame(final int cachedFrameCount) {
        this.cachedFrameCount = cachedFrameCount;
        if (this.preview != null) {
            this.preview.renderFrame(cachedFrameCount);
        }
    }

    @Override
    public final void drawPixmapAt(final Batch batch, final int x, final int y) {
        if (this.preview != null) {
            this.preview.drawPixmapAt(batch, x, y);
        }
    }

    /**
     * Takes the union of the canvas rectangles of all non-empty frames, ordering each rectangle's
     * two ends so the smaller goes to the minimum and the larger to the maximum. It returns null
     * for an empty union, this movie at 0,0 when the union is the whole canvas, and otherwise a
     * sub-movie cropped to the union paired with its origin.
     */
    public final Pair computeBounds() {
        int minX = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE;
        int maxY = Integer.MIN_VALUE;
        int minY = Integer.MAX_VALUE;
        for (int i = 0; i < this.frames.size; ++i) {
            final SpriteFrame frame = this.getFrame(i);
            if (!frame.isEmpty()) {
                int right = frame.srcX;
                final short srcWidth = frame.srcWidth;
                int left = right + srcWidth;
                final int[] table = MathUtil.table;
                if (right <= left) {
                    left = right;
                }
                final int endX = srcWidth + right;
                if (right < endX) {
                    right = endX;
                }
                int bottom = frame.srcY;
                final short srcHeight = frame.srcHeight;
                int top = bottom + srcHeight;
                if (bottom <= top) {
                    top = bottom;
                }
                final int endY = srcHeight + bottom;
                if (bottom < endY) {
                    bottom = endY;
                }
                if (minX > left) {
                    minX = left;
                }
                if (maxX < right) {
                    maxX = right;
                }
                if (minY > top) {
                    minY = top;
                }
                if (maxY < bottom) {
                    maxY = bottom;
                }
            }
        }
        // The minimums stay at Integer.MAX_VALUE when every frame is empty, so this test also
        // covers that case.
        if (minX >= maxX || minY >= maxY) {
            return null;
        }
        if (minX == 0 && maxX == this.width && minY == 0 && maxY == this.height) {
            return new Pair(this, Point.of(0, 0));
        }
        return new Pair(this.subMovie(minX, minY, maxX - minX, maxY - minY), Point.of(minX, minY));
    }

    /**
     * Shares the atlas and moves every frame's canvas rectangle by minus the offset, keeping empty
     * frames too; atlas rectangles are untouched and no preview is opened.
     */
    public final Movie subMovie(final int offsetX, final int offsetY, final int width, final int height) {
        final Movie movie = new Movie((Bitmap) this.graphic, width, height, this.frameDuration, this.baseTime, this.baseOffset, this.frames.size);
        movie.cachedFrameCount = this.cachedFrameCount;
        for (int i = 0; i < this.frames.size; ++i) {
            final SpriteFrame frame = this.getFrame(i);
            final SpriteFrame spriteFrame = new SpriteFrame(frame.layer, frame.order, frame.srcX - offsetX, frame.srcY - offsetY, frame.srcWidth, frame.srcHeight, frame.dstX, frame.dstY, frame.dstWidth, frame.dstHeight, frame.color, frame.alpha, frame.flags);
            movie.addFrame(spriteFrame);
        }
        return movie;
    }

    /**
     * Builds a tile view over a decoder made for the current atlas. Frames of layers not marked
     * deferRefresh become placeholders that keep only layer and order, while the others are added
     * as the same frame objects, and the buckets are rebuilt once all frames are in.
     */
    public final TileLayer createView(final ScaleMode scaleMode, final SoundGroup soundGroup) {
        final Bitmap bitmap = (Bitmap) this.graphic;
        final ScaleConfig config = ConfigReport.getApp().createTextureDecoder(bitmap, scaleMode, soundGroup, true);
        final TileLayer tileLayer = new TileLayer(config, this.width, this.height, this.frameDuration, this.baseTime, this.baseOffset, this.frames.size);
        tileLayer.cachedFrameCount = this.cachedFrameCount;
        for (int i = 0; i < this.frames.size; ++i) {
            final SpriteFrame frame = this.getFrame(i);
            if (this.layerMetadata != null && !this.layerMetadata.findLayer(frame).deferRefresh) {
                tileLayer.frames.add(new SpriteFrame(frame.layer, frame.order));
            }
            else {
                tileLayer.frames.add(this.getFrame(i));
            }
        }
        tileLayer.rebuildBuckets();
        return tileLayer;
    }

    /**
     * Refills the open preview with the same rules as createView; nothing happens when no preview
     * is open.
     */
    public final void refreshView() {
        if (this.preview != null) {
            this.preview.frames.clear();
            for (int i = 0; i < this.frames.size; ++i) {
                final SpriteFrame frame = this.getFrame(i);
                if (this.layerMetadata != null && !this.layerMetadata.findLayer(frame).deferRefresh) {
                    this.preview.frames.add(new SpriteFrame(frame.layer, frame.order));
                }
                else {
                    this.preview.frames.add(this.getFrame(i));
                }
            }
            this.preview.rebuildBuckets();
        }
    }

    /**
     * Only the outermost call makes the preview and stores the mode and sound group; nested calls
     * only raise the depth, so inner arguments are ignored.
     */
    public final void beginLayer(final ScaleMode sourceKind, final SoundGroup sourceLayout) {
        if (this.nestingDepth == 0) {
            final Bitmap bitmap = (Bitmap) this.graphic;
            final ScaleConfig config = ConfigReport.getApp().createTextureDecoder(bitmap, sourceKind, sourceLayout, true);
            final RefCountedTimeline preview = new RefCountedTimeline(this, config, this.width, this.height, this.frameDuration, this.baseTime, this.baseOffset, this.frames.size);
            preview.cachedFrameCount = this.cachedFrameCount;
            this.preview = preview;
            this.sourceKind = sourceKind;
            this.sourceLayout = sourceLayout;
            this.refreshView();
        }
        ++this.nestingDepth;
    }

    @Override
    public final void run() {
        // Opens a preview with the default scale mode and the app's active task as the sound
        // group.
        this.beginLayer(ScaleConfig.DEFAULT_MODE, ConfigReport.getApp().activeTask);
    }

    @Override
    public final void pause() {
        // The preview is paused and released only when the last open call is closed.
        if (--this.nestingDepth == 0) {
            this.preview.pause();
            this.preview = null;
        }
    }

    @Override
    public final void drawTimed(final BatchApi batchApi, final long time) {
        if (this.preview != null) {
            this.preview.drawTimed(batchApi, time);
        }
    }

    @Override
    public final void drawTimedAt(final BatchApi batchApi, final int x, final int y, final long time) {
        if (this.preview != null) {
            this.preview.drawTimedAt(batchApi, x, y, time);
        }
    }

    @Override
    public final void drawRegionTimed(final BatchApi batchApi, final int x, final int y, final int width, final int height, final long time) {
        if (this.preview != null) {
            this.preview.drawRegionTimed(batchApi, x, y, width, height, time);
        }
    }

    @Override
    public final void drawRegion(final BatchApi batchApi, final int x, final int y, final int width, final int height) {
        if (this.preview != null) {
            this.preview.drawRegion(batchApi, x, y, width, height);
        }
    }

    @Override
    public final void drawExtended(final BatchApi batchApi, final int srcX, final int srcY, final int srcWidth, final int srcHeight, final int x, final int y, final int width, final int height, final long time) {
        if (this.preview != null) {
            this.preview.drawExtended(batchApi, srcX, srcY, srcWidth, srcHeight, x, y, width, height, time);
        }
    }

    @Override
    public final void drawTile(final BatchApi batchApi, final int srcX, final int srcY, final int srcWidth, final int srcHeight, final int x, final int y, final int width, final int height) {
        throw null;
    }

    @Override
    public final void insertFrame(final SpriteFrame spriteFrame, final int index) {
        if (this.layerMetadata != null) {
            throw new ArenaException("Frame(+): metadata present, i.e. use layers.", 0);
        }
        this.appendFrame(spriteFrame, index);
    }

    /**
     * Inserts into this timeline and at the same index in the open preview, with no check for
     * layer metadata.
     */
    public final void appendFrame(final SpriteFrame spriteFrame, final int index) {
        super.insertFrame(spriteFrame, index);
        if (this.preview != null) {
            this.preview.insertFrame(spriteFrame, index);
        }
    }

    /**
     * Walks the layers from last to first, so removing one never moves a layer not yet visited.
     * Layers not marked deferRefresh are removed before the metadata is dropped.
     */
    public final void clearLayers() {
        if (this.layerMetadata != null) {
            for (int i = this.layerMetadata.layers.size - 1; i >= 0; --i) {
                final Layer layer = this.layerMetadata.getLayer(i);
                if (!layer.deferRefresh) {
                    this.layerMetadata.removeLayer(layer);
                }
            }
            this.layerMetadata = null;
        }
    }

    public final LayerManager getLayerMetadata() {
        return this.layerMetadata;
    }

    /**
     * Keeps the movie and the open preview on the same frameDuration.
     */
    public final void setDepth(final int frameDuration) {
        this.frameDuration = frameDuration;
        if (this.preview != null) {
            this.preview.frameDuration = frameDuration;
        }
    }

    /**
     * Sets the length that getFrameCount reports, on the movie and its preview; 0 goes back to
     * the length computed from the frames.
     */
    public final void setFrame(final int frameCount) {
        this.cachedFrameCount = frameCount;
        if (this.preview != null) {
            this.preview.cachedFrameCount = frameCount;
        }
    }

    /**
     * The preview's old decoder is paused before a new one is made for the new atlas with the
     * stored mode and sound group.
     */
    public final void setBitmap(final Bitmap bitmap) {
        this.graphic = bitmap;
        if (this.preview != null) {
            ((ScaleConfig) this.preview.graphic).pause();
            this.preview.graphic = ConfigReport.getApp().createTextureDecoder(bitmap, this.sourceKind, this.sourceLayout, true);
        }
    }

    public final void initLayers() {
        // Builds layers with a step of 100; nothing happens when layers already exist.
        this.initLayersWithDuration(100);
    }

    /**
     * Groups frames into layers keyed by the flip bit and the exact atlas rectangle, in frame
     * order. Nothing happens when metadata already exists, so the previous grouping and step are
     * kept.
     */
    public final void initLayersWithDuration(final int stepSize) {
        if (this.layerMetadata == null) {
            final LayerManager layerMetadata = new LayerManager(this);
            layerMetadata.stepSize = -1;
            layerMetadata.layers = new ObjectList(16, true);
            layerMetadata.setStepSize(layerMetadata.computeStep(stepSize));
            for (int i = 0; i < layerMetadata.timeline.frames.size; ++i) {
                final SpriteFrame frame = layerMetadata.timeline.getFrame(i);
                // Bit 0x20 of the frame's flags is stored as the layer's flipped value.
                final boolean flipped = (frame.flags & 0x20) != 0;
                int layerIndex;
                // Join the first layer with the same geometry that still has room for this frame
                for (layerIndex = 0; layerIndex < layerMetadata.layers.size; ++layerIndex) {
                    final Layer layer = (Layer)layerMetadata.layers.get(layerIndex);
                    // A negative result from findInsertIndex means this layer cannot take the
                    // frame's layer and order, and the search goes on to the next layer.
                    if (layer.flipped == flipped && layer.frameX == frame.dstX && layer.frameY == frame.dstY && layer.frameWidth == frame.dstWidth && layer.frameHeight == frame.dstHeight && layer.findInsertIndex(frame.layer, frame.order, null) >= 0) {
                        final int lower = layer.findInsertIndex(frame.layer, frame.order, null);
                        if (lower >= 0) {
                            layer.segments.insert(lower, frame);
                        }
                        break;
                    }
                }
                // No existing layer matched or had room, so a new layer with this frame's geometry
                // is added at the end.
                if (layerIndex == layerMetadata.layers.size) {
                    final Layer created = new Layer(layerMetadata, flipped, frame.dstX, frame.dstY, frame.dstWidth, frame.dstHeight);
                    final int lower = created.findInsertIndex(frame.layer, frame.order, null);
                    if (lower >= 0) {
                        created.segments.insert(lower, frame);
                    }
                    layerMetadata.layers.add(created);
                }
            }
            this.layerMetadata = layerMetadata;
        }
    }

    /**
     * Two passes: layers or frames whose atlas pixels equal those of an earlier one are pointed at
     * that earlier rectangle, and then the distinct rectangles are repacked. The repacked atlas
     * replaces the old one when force is set or it has a smaller area, and every layer or frame is
     * moved into its new cell.
     */
    public final void optimizeFrames(final boolean force, final boolean all) {
        if (this.layerMetadata != null) {
            for (int i = 0; i < this.layerMetadata.layers.size; ++i) {
                final Layer layer = this.layerMetadata.getLayer(i);
                final SubImage region = ((Bitmap) this.graphic).subRegion(layer.frameX, layer.frameY, layer.frameWidth, layer.frameHeight);
                // Each layer is compared only with earlier ones, and only when the rectangle
                // differs, the flip matches and the pixels are equal, so duplicates end up sharing
                // the earliest copy's rectangle.
                for (int j = 0; j < i; ++j) {
                    final Layer other = this.layerMetadata.getLayer(j);
                    if ((other.frameX == layer.frameX && other.frameY == layer.frameY && other.frameWidth == layer.frameWidth && other.frameHeight == layer.frameHeight) || other.flipped != layer.flipped || !((Bitmap) this.graphic).subRegion(other.frameX, other.frameY, other.frameWidth, other.frameHeight).sameAs(region)) {
                        continue;
                    }
                    layer.setGeometry(other.frameX, other.frameY, other.frameWidth, other.frameHeight, other.flipped, true);
                }
            }
        }
        else {
            // The same deduplication per frame when there are no layers: a different rectangle,
            // the same 0x20 bit and equal pixels make the frame reuse the earlier rectangle.
            for (int k = 0; k < this.frames.size; ++k) {
                final SpriteFrame spriteFrame = (SpriteFrame)this.frames.get(k);
                final SubImage region = ((Bitmap) this.graphic).subRegion(spriteFrame.dstX, spriteFrame.dstY, spriteFrame.dstWidth, spriteFrame.dstHeight);
                for (int l = 0; l < k; ++l) {
                    final SpriteFrame other = (SpriteFrame)this.frames.get(l);
                    if (!other.hasSameDestRect(spriteFrame)) {
                        if (((other.flags & 0x20) != 0x0) == ((spriteFrame.flags & 0x20) != 0x0)) {
                            if (((Bitmap) this.graphic).subRegion(other.dstX, other.dstY, other.dstWidth, other.dstHeight).sameAs(region)) {
                                spriteFrame.dstX = other.dstX;
                                spriteFrame.dstY = other.dstY;
                                spriteFrame.dstWidth = other.dstWidth;
                                spriteFrame.dstHeight = other.dstHeight;
                            }
                        }
                    }
                }
            }
        }
        // Cells are the distinct atlas rectangles widened by the flip border, and cellIndices maps
        // each layer or frame to its cell, with -1 for a layer that gets none.
        ObjectList cells;
        int[] cellIndices;
        if (this.layerMetadata != null) {
            cells = new ObjectList(this.layerMetadata.layers.size, true);
            cellIndices = new int[this.layerMetadata.layers.size];
            for (int layerIndex = 0; layerIndex < this.layerMetadata.layers.size; ++layerIndex) {
                final Layer layer = this.layerMetadata.getLayer(layerIndex);
                // For a flipped layer at 4,4 of size 8x8 the inset is 1, so its cell is 3,3 of
                // size 10x10.
                int inset = (layer.flipped ? 1 : 0);
                int cellIndex = -1;
                // Unless all is set, layers not marked deferRefresh get no cell, so their pixels
                // are not copied and their geometry is not moved.
                if (all || layer.deferRefresh) {
                    int search = 0;
                    while (search < cells.size) {
                        final Cell cell = (Cell)cells.get(search);
                        if (cell.x == layer.frameX - inset && cell.y == layer.frameY - inset && cell.width == layer.frameWidth + inset + inset && cell.height == layer.frameHeight + inset + inset) {
                            cellIndex = cell.index;
                            break;
                        }
                        else {
                            ++search;
                        }
                    }
                    if (cellIndex == -1) {
                        cellIndex = cells.size;
                        cells.add(new Cell(cellIndex, layer.frameX - inset, layer.frameY - inset, layer.frameWidth + inset + inset, layer.frameHeight + inset + inset));
                    }
                }
                cellIndices[layerIndex] = cellIndex;
            }
        }
        else {
            cells = new ObjectList(this.frames.size, true);
            cellIndices = new int[this.frames.size];
            for (int frameIndex = 0; frameIndex < this.frames.size; ++frameIndex) {
                final SpriteFrame frame = this.getFrame(frameIndex);
                final int flip = frame.getFlip();
                int cellIndex = -1;
                for (int search = 0; search < cells.size; ++search) {
                    final Cell cell = (Cell)cells.get(search);
                    if (cell.x == frame.dstX - flip && cell.y == frame.dstY - flip && cell.width == frame.dstWidth + flip + flip && cell.height == frame.dstHeight + flip + flip) {
                        cellIndex = cell.index;
                        break;
                    }
                }
                if (cellIndex == -1) {
                    cellIndex = cells.size;
                    cells.add(new Cell(cellIndex, frame.dstX - flip, frame.dstY - flip, frame.dstWidth + flip + flip, frame.dstHeight + flip + flip));
                }
                cellIndices[frameIndex] = cellIndex;
            }
        }
        // Pick the packing mode with the smallest resulting area
        int bestMode = -1;
        long bestArea = Long.MAX_VALUE;
        for (int mode = 0; mode < 3; ++mode) {
            // split returns the packed Size and the list of placements, and the strict comparison
            // keeps the lowest mode when two modes tie.
            final Pair split = SplitHelper.split(cells, mode);
            final Size size = (Size)split.first;
            final long area = size.width * size.height;
            if (area < bestArea) {
                bestMode = mode;
                bestArea = area;
            }
        }
        // The chosen mode is run again to get the placements that go with it.
        final Pair packed = SplitHelper.split(cells, bestMode);
        final Size packedSize = (Size)packed.first;
        // The current atlas's size is read through getWidth5 and getHeight5 for the comparison.
        if (force || packedSize.width * packedSize.height < ((Bitmap) this.graphic).getWidth5() * ((Bitmap) this.graphic).getHeight5()) {
            final Bitmap packedBitmap = Bitmap.create(packedSize.width, packedSize.height);
            final ObjectList placements = (ObjectList)packed.second;
            for (int p = 0; p < placements.size; ++p) {
                final Placement placement = (Placement)placements.get(p);
                final Cell target = placement.target;
                packedBitmap.drawBitmap(((Bitmap) this.graphic).subRegion(target.x, target.y, target.width, target.height), placement.offsetX, placement.offsetY, BlendFilter.BLEND_MODE_7);
            }
            // Setting the atlas before moving the geometry also rebuilds the open preview's
            // decoder for the new bitmap.
            this.setBitmap(packedBitmap);
            if (this.layerMetadata != null) {
                for (int layerIndex = 0; layerIndex < this.layerMetadata.layers.size; ++layerIndex) {
                    final Layer layer = this.layerMetadata.getLayer(layerIndex);
                    final int inset = (layer.flipped ? 1 : 0);
                    final int cellIndex = cellIndices[layerIndex];
                    for (int p = 0; p < placements.size; ++p) {
                        final Placement placement = (Placement)placements.get(p);
                        final Cell target = placement.target;
                        if (target.index == cellIndex) {
                            // The inset is taken back off the cell, so the layer's rectangle sits
                            // inside it, and the flipped value is set from the inset.
                            layer.setGeometry((short)(placement.offsetX + inset), (short)(placement.offsetY + inset), (short)(target.width - inset - inset), (short)(target.height - inset - inset), inset != 0, true);
                            break;
                        }
                    }
                }
            }
            else {
                for (int frameIndex = 0; frameIndex < this.frames.size; ++frameIndex) {
                    final SpriteFrame frame = this.getFrame(frameIndex);
                    final int flip = frame.getFlip();
                    final int cellIndex = cellIndices[frameIndex];
                    for (int p = 0; p < placements.size; ++p) {
                        final Placement placement = (Placement)placements.get(p);
                        final Cell target = placement.target;
                        if (target.index == cellIndex) {
                            // Bit 0x20 is cleared and set again from flip, and the rectangle moves
                            // inside the cell: a placement at 20,0 with a 10-wide cell and flip 1
                            // gives dstX 21 and dstWidth 8.
                            frame.flags = (byte)((0xFFFFFFDF & frame.flags) | ((flip != 0) ? 32 : 0));
                            frame.dstX = (short)(placement.offsetX + flip);
                            frame.dstY = (short)(placement.offsetY + flip);
                            frame.dstWidth = (short)(target.width - flip - flip);
                            frame.dstHeight = (short)(target.height - flip - flip);
                            break;
                        }
                    }
                }
            }
        }
    }
}
