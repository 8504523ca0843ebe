/*
 * Moves the movie to the frame held in elementIndex, which the caller sets after construction;
 * while it stays at the default -1, or any negative value, apply does nothing.
 */
package app.action3;

import app.editor5.EditorSession;
import app.editor6.TimelineEditor;

public final class TimingStep extends Action {
    public int elementIndex = -1;

    public TimingStep() {
        super("Timing[i18n]: Timing");
    }

    @Override
    public final void apply(EditorSession editorSession, TimelineEditor timelineEditor) {
        int i = this.elementIndex;
        if (i > 0) {
            editorSession.view.setFrame(i);
        } else if (i == 0) {
            editorSession.view.setFrame(0);
        }
    }
}
