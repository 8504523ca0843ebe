/*
 * Stacks TileLayers into one flattened picture and draws that picture instead of the separate
 * layers. Size queries read the first layer, so they return 0 while the list is empty. run and
 * pause keep a reference count: the first run builds and retains the merged image, and the pause
 * that brings the count back to zero releases it and drops it. Setting dirty makes the next draw
 * rebuild the image under the object's lock. The merged image therefore exists only between a run
 * and its matching pause.
 */
package app.avatar;

import app.collect.ObjectList;
import app.film.Film;
import app.film.FilmFormat;
import app.film.ParsedFilm;
import app.film.PictBase;
import app.film.PictFormat;
import app.film.PictImage;
import app.film.RetainedFilm;
import app.frames.Layer;
import app.frames.LayerManager;
import app.frames.Movie;
import app.frames.SpriteFrame;
import app.graphics.BatchApi;
import app.pixel.Bitmap;
import app.pixel.ByteImage;
import app.pixel.SimpleCanvas;

public final class MergedTileLayer extends SimpleCanvas {

    /**
     * Number of run calls not yet matched by pause; run keeps merged non-null while this is above
     * zero.
     */
    public int refCount;
    public PictImage merged;
    /**
     * When true, the next draw rebuilds merged; each merge in run or drawRegionTimed clears it.
     */
    public boolean dirty;

    /**
     * TileLayer elements in merge order, with later ones copied on top of earlier ones; layer 0
     * also supplies every size the canvas reports.
     */
    public ObjectList layers;

    @Override
    public final int getWidth() {
        return layers.size != 0 ? getLayer(0).mapView.width : 0;
    }

    @Override
    public final int getWidthAt(int pos) {
        return layers.size != 0 ? getLayer(0).mapView.getWidthAt(pos) : 0;
    }

    @Override
    public final int getHeight() {
        return layers.size != 0 ? getLayer(0).mapView.height : 0;
    }

    @Override
    public final int getHeightAt(int pos) {
        return layers.size != 0 ? getLayer(0).mapView.getHeightAt(pos) : 0;
    }

    public final TileLayer getLayer(int pos) {
        return (TileLayer) layers.get(pos);
    }

    @Override
    public final synchronized void run() {
        // Only the first run after a full release merges; later runs just add to the count.
        if (merged == null) {
            merged = mergeLayers();
            merged.retainWith(null);
            dirty = false;
        }
        ++refCount;
    }

    @Override
    public final synchronized void pause() {
        // The merged image is released only when the last holder pauses.
        if (--refCount == 0) {
            merged.pause();
            merged = null;
        }
    }

    @Override
    public final void drawRegionTimed(BatchApi canvas, int x, int y, int width, int height, long time) {
        // The field is read once without locking, so drawing an unchanged image takes no lock; a
        // null image means nothing is running and nothing is drawn.
        PictImage pict = merged;
        if (pict != null) {
            if (dirty) {
                synchronized (this) {
                    // Checked again under the lock because another thread may have rebuilt or
                    // released the image since the unlocked read.
                    if (dirty && merged != null) {
                        pict = merged;
                        // The old image is paused before its replacement is built, and the new one
                        // is retained only while run calls are outstanding, so retains stay
                        // matched with pauses.
                        pict.pause();
                        merged = pict = mergeLayers();
                        if (refCount > 0) {
                            pict.retainWith(null);
                        }
                        dirty = false;
                    }
                }
            }
            pict.drawRegionTimed(canvas, x, y, width, height, time);
        }
    }

    /**
     * Folds each styled layer's movie into one main movie, collapses deferred layers without gaps
     * into a single base bitmap, and then turns the result into a picture. Layers with a null
     * style, such as those made by TileLayer(int, int), are skipped; if every layer is skipped,
     * the main movie stays empty.
     */
    public final PictImage mergeLayers() {
        // The output size comes from the first layer's source image rather than its movie, so
        // layer 0 must exist.
        int width = ((TileLayer) layers.get(0b0)).source.getImageWidth();
        int height = ((TileLayer) layers.get(0b0)).source.getImageHeight();
        ByteImage canvas = Bitmap.create(0b0, 0b0);
        Movie mainMovie = new Movie(canvas, width, height, Integer.MAX_VALUE, 0b0, 0b0, 0b100000);
        for (int i2 = 0; i2 < layers.size; ++i2) {
            TileLayer tile2 = (TileLayer) layers.get(i2);
            if (tile2.style == null) continue;
            Movie movie = tile2.mapView;
            movie.initLayers();
            mainMovie.initLayersWithDuration(0b1100100);
            LayerManager foregroundLM = movie.layerMetadata;
            LayerManager backgroundLM = mainMovie.layerMetadata;
            // From here on, both movies use the smaller of their two step sizes.
            backgroundLM.setStepSize(backgroundLM.stepSize > foregroundLM.stepSize ? foregroundLM.stepSize : backgroundLM.stepSize);
            int j = backgroundLM.computeMaxExtent();
            int j2 = foregroundLM.computeMaxExtent();
            // Example: background extent j=40 and foreground extent j2=60 give maxExtent=60, so
            // background segments on sub-layer 0 whose order is 40 become 60, and foreground ones
            // at 60 stay unchanged.
            int maxExtent = j >= j2 ? j : j2;
            // Stretch base segments of both managers to the common extent
            int i4 = 0;
            while (i4 < backgroundLM.layers.size) {
                Layer layer = backgroundLM.getLayer(i4);
                int i3 = 0;
                while (i3 < layer.segments.size) {
                    SpriteFrame frame = layer.getSegment(i3);
                    if (frame.layer == 0b0 && frame.order == j) {
                        frame.order = maxExtent;
                    }
                    ++i3;
                }
                ++i4;
            }
            int i3 = 0;
            while (i3 < foregroundLM.layers.size) {
                Layer layer2 = foregroundLM.getLayer(i3);
                // Each foreground layer is recreated at the top of the background manager with the
                // same image and flip. Its label, segments and deferRefresh flag are then copied,
                // and segments at the foreground extent get maxExtent, as in the loop above.
                Layer target2 = (Layer) backgroundLM.createLayer(backgroundLM.layers.size, layer2.getImage(), layer2.flipped, false).first;
                target2.label = layer2.label;
                int i = 0b0;
                while (i < layer2.segments.size) {
                    SpriteFrame segment = layer2.getSegment(i);
                    int segmentLayer = segment.layer;
                    target2.insertSegment(segmentLayer, segmentLayer == 0b0 && segment.order == j2 ? maxExtent : segment.order, segment.srcX, segment.srcY, segment.srcWidth, segment.srcHeight, segment.color, segment.alpha, segment.flags);
                    ++i;
                }
                ObjectList layerList = backgroundLM.layers;
                // The layer just created is the last one in the list, so deferRefresh is set on it
                // before the timeline is refreshed.
                Layer target = (Layer) layerList.get(layerList.size - 0b1);
                target.deferRefresh = layer2.deferRefresh;
                target.manager.timeline.refreshView();
                ++i3;
            }
            mainMovie.initLayersWithDuration(0b1100100);
            LayerManager manager = mainMovie.layerMetadata;
            // With a single layer there is nothing to merge.
            if (manager.layers.size >= 0b10) {
                // Flatten the first deferred layer into the base when the base has gaps
                if (manager.getLayer(0b0).hasGaps()) {
                    // When the base layer has gaps, the first deferred layer without gaps is drawn
                    // alone into a full-size bitmap, removed, and inserted at index 0. It gets one
                    // segment covering the whole movie that keeps the source segment's layer and
                    // order. Only one layer is moved this way, then the search stops.
                    int i = 0;
                    while (i < manager.layers.size) {
                        Layer layer3 = manager.getLayer(i);
                        if (layer3.hasGaps() || !layer3.deferRefresh) {
                            ++i;
                            continue;
                        }
                        Bitmap bitmap2 = Bitmap.create(mainMovie.width, mainMovie.height);
                        SpriteFrame source = layer3.getSegment(0b0);
                        bitmap2.drawScaled(layer3.getImage(), source.srcX, source.srcY, source.srcWidth, source.srcHeight, source.buildFilter(), false);
                        manager.removeLayer((Layer) manager.layers.get(i));
                        Layer target = (Layer) manager.createLayer(0b0, bitmap2, false, false).first;
                        target.addSegment(source.layer, source.order, 0b0, 0b0, mainMovie.width, mainMovie.height, 0b0 - 0b1);
                        break;
                    }
                }
                // Keep merging deferred layers into the base layer until none is left
                boolean modified;
                // Each merge removes layer i and the base, then inserts their composite at index
                // 0, so the layer that followed the merged one now sits at index i; that is why i
                // is not advanced. The outer loop repeats until a full pass merges nothing.
                do {
                    int i = 0b1;
                    modified = false;
                    while (i < manager.layers.size) {
                        Layer layer = manager.getLayer(i);
                        if (layer.hasGaps() || !layer.deferRefresh) {
                            ++i;
                            continue;
                        }
                        Bitmap bitmap3 = Bitmap.create(mainMovie.width, mainMovie.height);
                        SpriteFrame baseFrame = manager.getLayer(0b0).getSegment(0b0);
                        // Only the first segment of each layer is drawn, base first, so the
                        // deferred layer lands on top.
                        bitmap3.drawScaled(manager.getLayer(0b0).getImage(), baseFrame.srcX, baseFrame.srcY, baseFrame.srcWidth, baseFrame.srcHeight, baseFrame.buildFilter(), false);
                        SpriteFrame frame = layer.getSegment(0b0);
                        bitmap3.drawScaled(layer.getImage(), frame.srcX, frame.srcY, frame.srcWidth, frame.srcHeight, frame.buildFilter(), false);
                        manager.removeLayer((Layer) manager.layers.get(i));
                        manager.removeLayer((Layer) manager.layers.get(0b0));
                        Layer target3 = (Layer) manager.createLayer(0b0, bitmap3, false, false).first;
                        target3.addSegment(frame.layer, frame.order, 0b0, 0b0, mainMovie.width, mainMovie.height, 0b0 - 0b1);
                        modified = true;
                    }
                } while (modified);
            }
        }
        // No duplicate yields a blank bitmap of width by height; a still movie is encoded in the
        // default film format; any other movie has frame 0 rendered to a bitmap.
        Movie flattened = mainMovie.duplicateWith(false, false, false);
        if (flattened == null) {
            return PictBase.fromBitmap(Bitmap.create(width, height), PictFormat.INT_SMOOTH);
        }
        if (flattened.isStill()) {
            FilmFormat format = Film.defaultFormat;
            return PictBase.fromPictData(new ParsedFilm(RetainedFilm.encode(flattened, format, null)));
        }
        return PictBase.fromBitmap(!flattened.isStill() ? flattened.renderFrame2(0b0) : null, PictFormat.INT_SMOOTH);
    }
}
