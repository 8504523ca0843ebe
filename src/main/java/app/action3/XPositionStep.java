/*
 * Sets the movie's baseOffset to fixedOffset, and its preview's too when there is one; a negative
 * fixedOffset leaves both unchanged.
 */
package app.action3;

import app.editor5.EditorSession;
import app.editor6.TimelineEditor;
import app.frames.Movie;
import app.frames.Timeline;

public final class XPositionStep extends Action {
    /**
     * Not set by the constructor, so it is 0 unless assigned before apply.
     */
    public int fixedOffset;

    @Override
    public final void apply(EditorSession editorSession, TimelineEditor timelineEditor) {
        int i = this.fixedOffset;
        if (i >= 0) {
            Movie movie = editorSession.view;
            movie.baseOffset = i;
            Timeline timeline = movie.preview;
            if (timeline != null) {
                timeline.baseOffset = i;
            }
        }
    }

    public XPositionStep(String str, Object[] objArr) {
        super(str, objArr);
    }
}
