/*
 * Sets the movie's baseTime to fixedTime, and its preview's too when there is one; a negative
 * fixedTime leaves both unchanged.
 */
package app.action3;

import app.editor5.EditorSession;
import app.editor6.TimelineEditor;
import app.frames.Movie;
import app.frames.Timeline;

public final class YPositionStep extends Action {
    /**
     * Not set by the constructor, so it is 0 unless assigned before apply.
     */
    public int fixedTime;

    @Override
    public final void apply(EditorSession editorSession, TimelineEditor timelineEditor) {
        int i = this.fixedTime;
        if (i >= 0) {
            Movie movie = editorSession.view;
            movie.baseTime = i;
            Timeline timeline = movie.preview;
            if (timeline != null) {
                timeline.baseTime = i;
            }
        }
    }

    public YPositionStep(String str, Object[] objArr) {
        super(str, objArr);
    }
}
