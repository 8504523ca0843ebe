package widget3;

import app.behavior.ForwardingHandle;
import app.client.DownloadQueue;
import app.graphics.BatchApi;
import app.model5.Piece;
import app.overlay.MapView;
import app.pixel.SimpleCanvas;
import app.plot.PlotSource;
import app.scene.SceneView;

/**
 * A canvas that shows either one piece of a scene, drawn through a map view, or a data set drawn
 * by a painter.
 */
public final class CanvasWidget extends SimpleCanvas {

    /**
     * The scene a piece is drawn from, or the data that the painter draws (a rating page swaps it).
     */
    public Object data;

    /**
     * What is shown: the bound Piece, or the painter (a ForwardingHandle) for painted content.
     */
    public Object source;

    /**
     * The map view that draws the bound piece; null for painted content.
     */
    public final MapView view;

    /**
     * Shows the given piece of the scene; a null piece shows nothing until one is bound.
     */
    public CanvasWidget(SceneView scene, Piece piece) {
        this.data = scene;
        this.view = new MapView(scene, null);
        this.bind(piece);
    }

    /**
     * Draws the queue's data with the painter; the painter may also be set later through source.
     */
    public CanvasWidget(DownloadQueue queue, ForwardingHandle painter) {
        this.data = queue;
        this.source = painter;
        this.view = null;
    }

    public CanvasWidget(PlotSource plot, ForwardingHandle painter) {
        this.data = plot;
        this.source = painter;
        this.view = null;
    }

    /**
     * Shows the given piece from now on; null clears the view.
     */
    public void bind(Piece piece) {
        this.source = piece;
        this.view.updateLayout(piece != null ? piece.model : null, null);
    }

    @Override
    public void drawRegionTimed(BatchApi batch, int x, int y, int width, int height, long ms) {
        if (this.view != null) {
            this.view.drawRegionTimed(batch, x, y, width, height, ms);
            return;
        }
        if (this.source instanceof ForwardingHandle && width > 0 && height > 0) {
            // The painter draws at the origin with its own transform, so the state is saved around it.
            batch.pushState();
            batch.translate(x, y);
            ((ForwardingHandle) this.source).renderTo((DownloadQueue) this.data, batch, width, height);
            batch.popState();
        }
    }

    public void run() {
        if (this.view != null) {
            this.view.run();
        }
    }

    public void pause() {
        if (this.view != null) {
            this.view.pause();
        }
    }

    @Override
    public int getWidth() {
        if (this.view != null) {
            return this.view.getWidth();
        }
        return this.painter() != null ? this.painter().size() : 0;
    }

    @Override
    public int getHeight() {
        if (this.view != null) {
            return this.view.getHeight();
        }
        return this.painter() != null ? this.painter().indexFor((DownloadQueue) this.data) : 0;
    }

    @Override
    public int getWidthAt(int height) {
        if (this.view != null) {
            return this.view.getWidthAt(height);
        }
        return this.painter() != null ? this.painter().countFrom(height, (DownloadQueue) this.data) : 0;
    }

    @Override
    public int getHeightAt(int width) {
        if (this.view != null) {
            return this.view.getHeightAt(width);
        }
        return this.painter() != null ? this.painter().findIndex(width, (DownloadQueue) this.data) : 0;
    }

    /** The painter, once there is data to paint (a chart's panel gets its plot after it is made). */
    private ForwardingHandle painter() {
        return this.source instanceof ForwardingHandle && this.data != null ? (ForwardingHandle) this.source : null;
    }
}
