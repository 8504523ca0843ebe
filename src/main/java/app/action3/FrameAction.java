/*
 * Base for actions on existing frames. The constructor turns each frame into its index in the
 * movie's frame list, so later steps find frames by position rather than by object.
 */
package app.action3;

import app.editor5.ImageEditor;
import app.frames.Movie;
import app.frames.SpriteFrame;
import app.frames.Timeline;

public abstract class FrameAction extends Action {
    public final int[] frameIds;

    public FrameAction(String name, Movie movie, SpriteFrame[] frames) {
        super(name);
        this.frameIds = new int[frames.length];
        for (int i = 0; i < frames.length; i++) {
            SpriteFrame frame = frames[i];
            int id = movie.frames.indexOf(frame, false);
            this.frameIds[i] = id;
        }
    }

    /**
     * True only if frames has the same length and each frame sits at the recorded index in the
     * same order; the same frames passed in another order do not match.
     */
    public final boolean matches(ImageEditor editor, SpriteFrame... frames) {
        if (frames.length != frameIds.length) return false;
        Timeline timeline = editor.getDocument().view;
        for (int i = 0; i < frames.length; i++) {
            SpriteFrame frame = frames[i];
            int id = timeline.frames.indexOf(frame, false);
            if (id != frameIds[i]) return false;
        }
        return true;
    }
}
