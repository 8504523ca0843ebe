package app.frames;

import app.collect.ObjectList;
import app.color.BlendFilter;
import app.crash.Diagnostics;
import app.editor3.MultiHandler;
import app.geometry2.Point;
import app.geometry2.Size;
import app.geometry3.Region;
import app.ids.Pair;
import app.math.MathUtil;
import app.pixel.Bitmap;
import app.pixel.ByteImage;
import app.pixel.SubImage;
import goal.ObjectCodec;

/**
 * Contains the layer data of the animation.
 */
public final class LayerManager {
    public final static ObjectCodec LAYER_POOL = new ObjectCodec(21);
    /** Supported step sizes, in preference order. */
    public final static int[] STEP_SIZES = new int[]{10, 20, 25, 40, 50, 100, 125, 200, 250, 500, 1000};

    /**
     * List of all layers in this animation.
     */
    public ObjectList layers;
    /**
     * Timeline movie that contains the layers.
     */
    public final Movie timeline;
    /**
     * Step size to use for layer operations on frames.
     */
    public int stepSize;

    public LayerManager(Movie timeline) {
        this.timeline = timeline;
    }
    /**
     * Sets the zoom for the layer and optionally modifies the geometry.
     *
     * @param layer The layer to modify.
     * @param percents The zoom percentage.
     * @param flipped If the sprite should be in 'flipped' mode.
     * @param keepSrcCenter Passed on to the geometry update of the layers.
     */
    public final void setZoom(Layer layer, int percents, boolean flipped, boolean keepSrcCenter) {
        // Nothing to do when the flipped state is unchanged and zoom is 100%.
        if (flipped == layer.flipped && percents == 100) {
            return;
        }

        // Update all layers with same frame area:
        short frameX = layer.frameX, frameY = layer.frameY;
        short frameWidth = layer.frameWidth, frameHeight = layer.frameHeight;
        // Collected before applyImage changes the layer's rectangle, since afterwards it would no
        // longer match its old fellows.
        final ObjectList sameRect = new ObjectList(layers.size, true);
        for (int i = 0; i < layers.size; i++) {
            final Layer fellow = getLayer(i);
            if (fellow.frameX == frameX && fellow.frameY == frameY
            && fellow.frameWidth == frameWidth && fellow.frameHeight == frameHeight) {
                sameRect.add(fellow);
            }
        }

        // Recenter the contents:
        final Movie timeline = this.timeline;
        // After the early return, this is only false when just the flipped state changes... it is
        // always true here, so the new image is always built.
        if (flipped || percents != 100) {
            // The layer's current area is taken from the shared graphic and re-added as new art,
            // resized and flipped as asked.
            applyImage(
                layer, ((Bitmap) timeline.graphic).subRegion(frameX, frameY, frameWidth, frameHeight),
                percents, flipped, keepSrcCenter
            );
            // Reference new coordinates
            frameX = layer.frameX;
            frameY = layer.frameY;
            frameWidth = layer.frameWidth;
            frameHeight = layer.frameHeight;
        }
        // Set up all same-rectangle layers from the (new) original properties:
        for (int i = 0; i < sameRect.size; i++) {
            ((Layer) sameRect.get(i)).setGeometry(frameX, frameY, frameWidth, frameHeight,
                    flipped, keepSrcCenter
            );
        }
        timeline.optimizeFrames(true, true);
    }

    /**
     * Installs the source image of the layer into the bitmap environment of the animation.
     *
     * @param layer The layer into which to place the new image.
     *
     * @param image The art to place.
     *
     * @param percents The zoom percentage to set for the image.
     * @param makeFlipped If the art is to be added in 'flipped' mode.
     * @param keepSrcCenter Passed on to the geometry update of the layer.
     */
    public final void applyImage(Layer layer, Bitmap image, int percents, boolean makeFlipped, boolean keepSrcCenter) {
        // Resize tile and recenter contents (if zooming):
        if (percents != 100) {
            // Zoomed size is at least 1 pixel. Example: 50 wide at 150% gives 75; 1 wide at 10%
            // gives 1 instead of 0.
            final int newWidth = Math.max(image.getWidth5() * percents / 100, 1);
            final int newHeight = Math.max(image.getHeight5() * percents / 100, 1);
            final Bitmap buffer = Bitmap.create(newWidth, newHeight);
            buffer.resampleFrom(image, newWidth, newHeight, true);
            image = buffer;
        }

        final Pair rect = buildImage(image, makeFlipped, true);
        final Point origin = ((Region) rect.first).origin;
        final Size extent = ((Region) rect.first).extent;
        layer.setGeometry(origin.x, origin.y, extent.width, extent.height, makeFlipped, keepSrcCenter);
        this.timeline.optimizeFrames(true, true);
    }

    /**
     * Removes a layer from the animation.
     *
     * @param layer The layer to remove.
     */
    public final void removeLayer(Layer layer) {
        // Remove layer tiles from movie:
        final Movie timeline = this.timeline;
        // Frames are removed from the movie but left in the layer's own list, which is dropped
        // with the layer.
        for (int i = 0; i < layer.segments.size; i++) {
            final SpriteFrame frame = layer.getSegment(i);
            timeline.frames.removeValue(frame, false);
            final TileLayer previewLayer = timeline.preview;
            if (previewLayer != null) {
                previewLayer.removeTile(frame);
            }
        }
        this.layers.removeValue(layer, false);
        timeline.optimizeFrames(true, true);
    }

    /**
     * Gets the layer at the given index.
     *
     * @param layerIndex The index.
     * @return The layer.
     */
    public final Layer getLayer(int layerIndex) {
        return (Layer) this.layers.get(layerIndex);
    }

    /**
     * Finds a layer containing a specific frame.
     *
     * @param frame A reference to the frame to find.
     * @return The layer, or {@code null}.
     */
    public final Layer findLayer(SpriteFrame frame) {
        for (int i = 0; i < layers.size; i++) {
            final Layer layer = (Layer) layers.get(i);
            if (layer.segments.contains(frame, false)) {
                return layer;
            }
        }
        // Returns null when no layer holds the frame.
        Diagnostics.logWarnMessage("Frame could not be found in any layer (coding error?).");
        return null;
    }

    /**
     * Gets the number of layers in this animation.
     *
     * @return The number of layers.
     */
    public final int getLayerCount() {
        return layers.size;
    }

    /**
     * Determines the step size used to progress frames in the animation.
     *
     * @param defaultStepSize The step size returned if none can be derived from the frames.
     * @return The largest supported step size that fits all frame times.
     */
    public final int computeStep(int defaultStepSize) {
        final Movie timeline = this.timeline;
        if (timeline.frames.size > 0) {
            // Starts at 1000 and shrinks to any nonzero remainder of each start and end time.
            // Example: times 0 and 250 give 250.
            int max = 1000;
            for (int i = 0; i < timeline.frames.size; i++) {
                final SpriteFrame frame = timeline.getFrame(i);
                int t = MathUtil.mod(frame.layer, max);
                if (t > 0) {
                    max = t;
                }
                t = MathUtil.mod(frame.layer + frame.order, max);
                if (t > 0) {
                    max = t;
                }
            }
            // Checks the largest supported step first, so the biggest step dividing the remainder
            // wins; 1000 stays when all times are whole multiples.
            for (int i = 10; i >= 0; i--) {
                if (MathUtil.mod(max, STEP_SIZES[i]) == 0) {
                    defaultStepSize = STEP_SIZES[i];
                    break;
                }
            }
        }
        return defaultStepSize;
    }

    /**
     * Computes the entire duration of the animation, depending on the contained frames.
     *
     * @return The duration.
     */
    public final int computeMaxExtent() {
        int x = timeline.getFrameCount();
        for (int i = 0; i < this.layers.size; i++) {
            final Layer layer = (Layer) this.layers.get(i);
            int maxStop = 0;
            for (int j = 0; j < layer.segments.size; j++) {
                final SpriteFrame frame = (SpriteFrame) layer.segments.get(j);
                maxStop = Math.max(maxStop, frame.layer + frame.order);
            }
            x = Math.max(x, maxStop);
        }
        return x;
    }

    /**
     * Creates a new layer in the content.
     *
     * @param atIndex The layer index at which to add the element.
     *
     * @param frameX The x-position of the layer's area on the graphic.
     *
     * @param frameY The y-position of the layer's area on the graphic.
     *
     * @param frameWidth The width of the layer's area on the graphic.
     *
     * @param frameHeight The height of the layer's area on the graphic.
     *
     * @param flipped {@code true} if the art is in 'flipped' mode.
     */
    public final Layer addLayer(int atIndex, int frameX, int frameY, int frameWidth, int frameHeight, boolean flipped) {
        // Compute a unique index:
        boolean again = true;
        int newLayerIndex = 0;
        // Repeats until no existing layer has the candidate index.
        while (again) {
            again = false;
            // Find new layer index:
            for (int i = 0; i < layers.size; i++) {
                if (newLayerIndex == ((Layer) layers.get(i)).getIndex()) {
                    newLayerIndex++;
                    again = true;
                }
            }
        }
        // Create and insert layer element:
        final Layer layer = new Layer(this, flipped, frameX, frameY, frameWidth, frameHeight);
        layers.insert(atIndex, layer);
        return layer;
    }

    /**
     * Adds a new layer to the animation.
     *
     * @param index Index of the new layer.
     *
     * @param image The art to place.
     *
     * @param makeFlipped If the art is to be added in 'flipped' mode.
     * @param keepSrcCenter If the art is to be trimmed to its visible area.
     *
     * @return (Layer, Point) With the new layer instance and the offset
     * of the added area within the art.
     */
    public final Pair createLayer(int index, Bitmap image, boolean makeFlipped, boolean keepSrcCenter) {
        final Pair hotspot = buildImage(image, makeFlipped, keepSrcCenter);
        final Point origin = ((Region) hotspot.first).origin;
        final Size extent = ((Region) hotspot.first).extent;
        final Layer layer = addLayer(index, origin.x, origin.y, extent.width, extent.height, makeFlipped);
        if (keepSrcCenter) {
            this.timeline.optimizeFrames(true, true);
        }
        return new Pair(layer, hotspot.second);
    }

    /**
     * Adds the image of the layer to the global graphic canvas of the movie.
     *
     * @param sourceImage The image to add. This instance is not affected
     * during the operation.
     *
     * @param flipped True for 'flipped' art, else false.
     *
     * @param keepSrcCenter If the image is to be trimmed to its visible area.
     *
     * @return The region of the added image on the graphic, and the
     * offset of the added area within the source image.
     */
    public final Pair buildImage(Bitmap sourceImage, boolean flipped, boolean keepSrcCenter) {
        SubImage bitmapToAdd
                = keepSrcCenter ? sourceImage.getTrimmedView() : sourceImage.subRegion(0, 0, sourceImage.getWidth5(),
                        sourceImage.getHeight5());
        // A trim with nothing visible yields null, replaced by a 0×0 image so the region is empty.
        if (bitmapToAdd == null) {
            // Nothing visible: use an empty image
            final ByteImage empty = Bitmap.create(0, 0);
            bitmapToAdd = empty.subRegion(0, 0, empty.getWidth5(), empty.getHeight5());
        }
        final MultiHandler drawMode = BlendFilter.BLEND_MODE_7;

        final Bitmap art;
        int x0 = 0, y0 = 0;
        if (flipped) {
            // Create temporary bitmap and add 1 px border for flipping:
            final ByteImage buffer = Bitmap.create(bitmapToAdd.wd + 2, bitmapToAdd.hg + 2);
            buffer.drawBitmap(bitmapToAdd, 1, 1, drawMode);

            // Repeat the edge pixels into the border:
            for (int i = 0; i < buffer.width; i++) {
                buffer.setArgb(i, 0, buffer.argbAt(MathUtil.clamp(i, 1, buffer.width - 2), 1));
                buffer.setArgb(i, buffer.height - 1, buffer
                        .argbAt(MathUtil.clamp(i, 1, buffer.width - 2), buffer.height - 2));
            }
            // Corners were set by the row loop, so only inner rows are filled here.
            for (int i = 1; i < buffer.height - 1; i++) {
                buffer.setArgb(0, i, buffer.argbAt(1, MathUtil.clamp(i, 1, buffer.height - 2)));
                buffer.setArgb(buffer.width - 1, i, buffer.argbAt(buffer.width - 2,
                        MathUtil.clamp(i, 1, buffer.height - 2)));
            }
            art = buffer;
            x0 = 1;
            y0 = 1;
        } else {
            art = bitmapToAdd;
        }

        // Add image copy to the right of, or below, the existing graphic:
        final int addedWidth = art.getWidth5();
        final int addedHeight = art.getHeight5();
        final Movie timeline = this.timeline;
        Bitmap bitmap = (Bitmap) timeline.graphic;
        int base_x = 0, base_y = 0;
        // The graphic grows to the right while its width stays within 4096; past that the art is
        // stacked below.
        if (bitmap.getWidth5() + addedWidth <= 4096) {
            base_x = bitmap.getWidth5();
            // Create copy with enough space to the right:
            final Bitmap buffer = Bitmap.create(bitmap.getWidth5() + addedWidth,
                    Math.max(bitmap.getHeight5(), addedHeight));
            buffer.drawBitmap(bitmap, 0, 0, drawMode);
            bitmap = buffer;
        } else {
            base_y = bitmap.getHeight5();
            // Create copy with enough space below:
            final Bitmap buffer = Bitmap.create(Math.max(bitmap.getWidth5(), addedWidth),
                    bitmap.getHeight5() + addedHeight);
            buffer.drawBitmap(bitmap, 0, 0, drawMode);
            bitmap = buffer;
        }
        bitmap.drawBitmap(art, base_x, base_y, drawMode);
        // The enlarged copy replaces the graphic; earlier layer coordinates stay valid since the
        // old image is drawn at 0,0.
        timeline.setBitmap(bitmap);

        // Setup bitmap for edit:
        final Point origin = Point.of(base_x + x0, base_y + y0);
        // The border is excluded from the region. Example: 10×8 art plus border is 12×10, origin
        // shifted by 1, extent 10×8.
        final Size extent = Size.of(addedWidth - x0 - x0, addedHeight - y0 - y0);
        final Region region = new Region(origin, extent);
        final Point offset = Point.of(bitmapToAdd.xOff, bitmapToAdd.yOff);
        return new Pair(region, offset);
    }

    /**
     * Sets the stepSize properties and snaps the frame timings of the
     * animation to the new step size.
     *
     * @param stepSize The new step size.
     */
    public final void setStepSize(int stepSize) {
        this.stepSize = stepSize;
        final Timeline timeline = this.timeline;
        if (timeline.frames.size > 0) {
            // Rounds to the nearest step, halves rounding up. Example: step 100, start 149 becomes
            // 100, start 150 becomes 200.
            int halfStep = stepSize / 2;
            for (int i = 0; i < timeline.frames.size; i++) {
                final SpriteFrame frame = timeline.getFrame(i);
                // A frame shorter than one step is widened to at least one step before snapping,
                // so it never becomes zero length.
                final int stop = frame.layer + Math.max(frame.order, stepSize);
                frame.layer = (frame.layer + halfStep) / stepSize * stepSize;
                frame.order = (stop + halfStep) / stepSize * stepSize - frame.layer;
            }
        }
    }
}
