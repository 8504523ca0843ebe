package app.screen;

/**
 * Something that puts its own view on the screen when asked.
 */
public interface BitmapCodec {

    /**
     * Shows the view.
     */
    void show();
}
