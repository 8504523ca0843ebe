/*
 * Shifts the layer value of the stored frames by a signed offset, keeps each frame's order, and
 * hands the moved frames to the timeline editor.
 */
package app.action3;

import app.editor5.EditorSession;
import app.editor6.TimelineEditor;
import app.frames.Layer;
import app.frames.LayerManager;
import app.frames.Movie;
import app.frames.SpriteFrame;

public final class ReorderAction extends FrameAction {
    /**
     * The delta used by apply; the constructor leaves it at zero, so it must be set afterwards.
     */
    public int offset;

    public ReorderAction(String name, Movie movie, SpriteFrame[] frames) {
        super(name, movie, frames);
    }

    @Override
    public final void apply(EditorSession sa, TimelineEditor editor) {
        SpriteFrame[] frames = reorder(sa, offset);
        if (editor != null) {
            editor.addEffects(frames);
        }
    }

    public final SpriteFrame[] reorder(EditorSession sa, int delta) {
        Movie movie = sa.view;
        LayerManager meta = movie.layerMetadata;
        SpriteFrame[] frames = new SpriteFrame[frameIds.length];
        if (delta > 0) {
            /* Positive offsets are applied from the last frame backwards. */
            for (int i = frames.length - 1; i >= 0; i--) {
                frames[i] = movie.getFrame(frameIds[i]);
                Layer layer = meta.findLayer(frames[i]);
                // The new layer is the frame's current layer plus delta, so layer 3 with delta 2
                // becomes 5.
                layer.resizeSegment(frames[i], frames[i].layer + delta, frames[i].order);
            }
        } else {
            // Zero and negative deltas run from the first frame forwards, the reverse of the
            // positive branch.
            for (int i = 0; i < frames.length; i++) {
                frames[i] = movie.getFrame(frameIds[i]);
                Layer layer = meta.findLayer(frames[i]);
                layer.resizeSegment(frames[i], frames[i].layer + delta, frames[i].order);
            }
        }
        return frames;
    }
}
