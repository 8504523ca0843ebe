package app.editor3;

import app.behavior.ForwardingHandle;
import app.boot.StatePlay;

/**
 * The handle that the zoom controls of a match act through: its delegate is the match's play
 * state, whose zoom group the controls scale.
 */
public final class ZoomHandle extends ForwardingHandle {

    public ZoomHandle(StatePlay play) {
        super(play);
    }
}
