package app.video;

import app.pixel.Bitmap;
import app.math.AffineTransform;

/**
 * Where an export takes its frames from: the canvas that renders the frame, and the transform
 * that places the frame in the picture saved.
 */
public final class FrameSource {

    /**
     * Renders frames of a fixed size into bitmaps; each draw comes between begin and end.
     */
    public interface FrameCanvas {
        int getWidth();

        int getHeight();

        void begin();

        /**
         * Renders the current frame into target with its top left corner at x, y, mapped through
         * transform.
         */
        void draw(Bitmap target, int x, int y, AffineTransform transform);

        void end();
    }

    public final FrameCanvas canvas;
    public final AffineTransform transform;

    public FrameSource(FrameCanvas canvas, AffineTransform transform) {
        this.canvas = canvas;
        this.transform = transform;
    }
}
