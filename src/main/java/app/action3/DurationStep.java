/*
 * Sets a balloon's start (offsetX) and length (lineWidth) on the timeline, either from the stored
 * fields in apply or through direct calls to setDuration. Both fields start as Integer.MIN_VALUE,
 * so an untouched step keeps the balloon's values.
 */
package app.action3;

import app.editor5.EditorSession;
import app.editor6.TimelineEditor;
import balloon.Balloon;
import balloon.PageSequence;

public final class DurationStep extends Action {
    public final int elementIndex;
    public int start = Integer.MIN_VALUE;
    public int duration = Integer.MIN_VALUE;

    public DurationStep(PageSequence pageSequence, Balloon balloon) {
        super("Duration[i18n]: Duration");
        this.elementIndex = pageSequence.indexOf(balloon);
    }

    @Override
    public final void apply(EditorSession editorSession, TimelineEditor timelineEditor) {
        Balloon duration = setDuration(editorSession, this.start, this.duration);
        if (timelineEditor != null) {
            timelineEditor.setSource(duration);
        }
    }

    // Integer.MIN_VALUE keeps the current value
    public final Balloon setDuration(EditorSession editorSession, int i, int i2) {
        Balloon shape = editorSession.overlay.getPage(this.elementIndex);
        shape.offsetX = i == Integer.MIN_VALUE ? shape.offsetX : i;
        if (i2 == Integer.MIN_VALUE) {
            i2 = shape.lineWidth;
        }
        // Only a change of length invalidates the balloon; moving the start alone does not.
        if (i2 != shape.lineWidth) {
            shape.lineWidth = i2;
            shape.invalidate();
        }
        if (!shape.isUnbounded() && editorSession.view.getFrameCount() <= shape.offsetX + shape.lineWidth) {
            // E.g. with 120 frames, start 100 and length 30 end at 130, so the length becomes
            // Integer.MAX_VALUE; a balloon that is already unbounded skips the check.
            shape.lineWidth = Integer.MAX_VALUE;
        }
        return shape;
    }
}
