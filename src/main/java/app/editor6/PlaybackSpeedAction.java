/*
 * Sets the zoom of the owning ZoomToolbar's label to a fixed factor chosen by this action's speed
 * index when its toggle goes off.
 */
package app.editor6;

import app.ui8.StateListenerAdapter;

public final class PlaybackSpeedAction extends StateListenerAdapter {

    public final int speedIndex;
    public final ZoomToolbar owner;

    public PlaybackSpeedAction(final ZoomToolbar _s, final int _index) {
        super();
        this.speedIndex = _index;
        this.owner = _s;
    }

    @Override
    public final void onToggleOff() {
        // Index 0 gives 0.5, index 1 gives 1, index 2 gives 4, and any other value, negative ones
        // included, gives 8.
        switch (this.speedIndex) {
            case 0: {
                this.owner.zoomLabel.zoom = 0.5F;
                return;
            }
            case 1: {
                this.owner.zoomLabel.zoom = 1.0F;
                return;
            }
            case 2: {
                this.owner.zoomLabel.zoom = 4.0F;
                return;
            }
            default: {
                this.owner.zoomLabel.zoom = 8.0F;
                return;
            }
        }
    }
}
