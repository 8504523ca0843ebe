/*
 * Moves a set of frames by an accumulated offset. create starts both totals at zero and pushes the
 * action onto the editor, and apply replays the whole offset in one moveBy call before reporting
 * each moved frame to the timeline editor.
 */
package app.action3;

import app.editor5.EditorSession;
import app.editor5.ImageEditor;
import app.editor6.TimelineEditor;
import app.frames.Layer;
import app.frames.LayerManager;
import app.frames.Movie;
import app.frames.SpriteFrame;
import app.frames.Timeline;

public final class DragAction2 extends FrameAction {
    public int totalDx, totalDy;

    public static DragAction2 create(ImageEditor editor, SpriteFrame... frames) {
        Movie movie = editor.getDocument().view;
        DragAction2 action = new DragAction2("Drag[i18n]: Drag", movie, frames);
        action.totalDx = 0;
        action.totalDy = 0;
        editor.pushCommand(action);
        return action;
    }

    @Override
    public final void apply(EditorSession sa, TimelineEditor editor) {
        moveBy(sa, totalDx, totalDy);
        if (editor != null) {
            Timeline timeline = sa.view;
            // Frames are fetched again by stored index after the move, and each is passed to the
            // editor separately.
            for (int i = 0; i < frameIds.length; i++) {
                SpriteFrame frame = timeline.getFrame(frameIds[i]);
                editor.addEffect(frame);
            }
        }
    }

    public DragAction2(String name, Movie movie, SpriteFrame[] frames) {
        super(name, movie, frames);
    }

    /**
     * Shifts each frame's source position by dx and dy and passes its current width and height
     * through unchanged; it never touches totalDx or totalDy, so those change only where they are
     * assigned.
     */
    public final void moveBy(EditorSession sa, int dx, int dy) {
        Movie movie = sa.view;
        LayerManager meta = movie.layerMetadata;
        for (int i = 0; i < frameIds.length; i++) {
            SpriteFrame frame = movie.getFrame(frameIds[i]);
            Layer layer = meta.findLayer(frame);
            layer.setBounds(frame, frame.srcX + dx, frame.srcY + dy,
                frame.srcWidth, frame.srcHeight);
        }
    }
}
