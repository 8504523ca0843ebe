package app.action2;

import app.map.PlaybackController;

/**
 * The layout data of a map view: target is the playback that draws the view, which the view's
 * tick task flushes.
 */
public final class LayData {
    /** The playback that draws the view. */
    public final PlaybackController target;

    public LayData(PlaybackController target) {
        this.target = target;
    }
}
