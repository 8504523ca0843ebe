package app.panels;

/**
 * Zoom control of a view: zooms in, or out.
 */
public interface EventHandler {

    void zoom(boolean in);
}
