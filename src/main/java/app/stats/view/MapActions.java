package app.stats.view;

/**
 * Keeps a screen's shown content up to date: started when the screen becomes active, paused when
 * it leaves.
 */
public interface MapActions {

    void run();

    void pause();
}
