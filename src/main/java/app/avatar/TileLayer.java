/*
 * Wraps one picture as a movie whose graphic has been redrawn once with a style filter, and passes
 * sizing, run, pause and drawing straight to that movie. Beyond the three final fields set in the
 * constructor, no state is kept here.
 */
package app.avatar;

import app.color.BlendFilter;
import app.color.Filter;
import app.film.PictBase;
import app.film.PictFormat;
import app.frames.Movie;
import app.graphics.BatchApi;
import app.pixel.Bitmap;
import app.pixel.SimpleCanvas;

public final class TileLayer extends SimpleCanvas {

    public final Movie mapView;
    public final PictBase source;
    public final Filter style;

    @Override
    public final int getWidth() {
        return mapView.width;
    }

    @Override
    public final int getWidthAt(int pos) {
        return mapView.getWidthAt(pos);
    }

    @Override
    public final int getHeight() {
        return mapView.height;
    }

    @Override
    public final int getHeightAt(int pos) {
        return mapView.getHeightAt(pos);
    }

    @Override
    public final synchronized void run() {
        mapView.run();
    }

    @Override
    public final synchronized void pause() {
        mapView.pause();
    }

    @Override
    public final void drawRegionTimed(BatchApi canvas, int x, int y, int width, int height, long time) {
        mapView.drawRegionTimed(canvas, x, y, width, height, time);
    }

    public TileLayer(int width, int height) {
        // Blank layer of the given size with a null style; MergedTileLayer.mergeLayers skips such
        // layers.
        this(PictBase.fromBitmap(Bitmap.create(width, height), PictFormat.INT_SMOOTH), null);
    }

    public TileLayer(PictBase source, Filter style) {
        this.source = source;
        this.style = style;
        // The movie's graphic, cast to Bitmap, is drawn into a new bitmap of its getWidth5 by
        // getHeight5 size. The style is passed into that draw, or Filter.NONE when the style is
        // null, and the copy then replaces the movie's graphic.
        mapView = (Movie) Movie.FRAME_LIMIT.copy(source.getImageData());
        Bitmap scaledImg = Bitmap.create(((Bitmap) mapView.graphic).getWidth5(), ((Bitmap) mapView.graphic).getHeight5());
        com.android.billingclient.api.d transform = new com.android.billingclient.api.d(25, BlendFilter.BLEND_MODE_6, style == null ? Filter.NONE : style, false);
        scaledImg.drawBitmap((Bitmap) mapView.graphic, 0b0, 0b0, transform);
        mapView.setBitmap(scaledImg);
    }
}
