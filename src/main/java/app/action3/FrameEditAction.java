package app.action3;

import app.frames.MarkerColor;
import app.frames.Movie;
import app.frames.SpriteFrame;

/**
 * The frame edit that the frame strip's menu pushes: it sets, or with a null tag clears, the
 * marker colour of one frame, as {@link SetFrameTagAction} does.
 */
public final class FrameEditAction extends SetFrameTagAction {

    public FrameEditAction(Movie movie, SpriteFrame frame, MarkerColor tag) {
        super(movie, frame, tag);
    }
}
