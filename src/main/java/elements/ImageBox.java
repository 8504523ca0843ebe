package elements;

import app.model4.ContentView;
import app.pixel.Canvas;

/**
 * A view that shows one image at its own size; it starts empty and null clears it again.
 */
public class ImageBox extends ContentView {

    public ImageBox() {
        super();
    }

    /**
     * Shows the given image instead of the current one.
     */
    public void setContent(Canvas image) {
        setCanvas(image);
    }
}
