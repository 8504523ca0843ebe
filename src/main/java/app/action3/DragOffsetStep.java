/*
 * Moves a balloon along the timeline by adding offset to its offsetX, and stretches it to the end
 * when it then reaches the movie's frame count.
 */
package app.action3;

import app.editor5.EditorSession;
import app.editor6.TimelineEditor;
import balloon.Balloon;
import balloon.PageSequence;

public final class DragOffsetStep extends Action {
    public final int elementIndex;
    /**
     * Set by the caller after construction; it starts at 0. Each apply adds it again, so applying
     * twice moves the balloon twice.
     */
    public int offset;

    public DragOffsetStep(PageSequence pageSequence, Balloon balloon) {
        super("Drag[i18n]: Drag");
        this.elementIndex = pageSequence.indexOf(balloon);
        this.offset = 0;
    }

    @Override
    public final void apply(EditorSession editorSession, TimelineEditor timelineEditor) {
        Balloon shift = shift(editorSession, this.offset);
        if (timelineEditor != null) {
            timelineEditor.setSource(shift);
        }
    }

    public final Balloon shift(EditorSession editorSession, int i) {
        Balloon shape = editorSession.overlay.getPage(this.elementIndex);
        shape.offsetX += i;
        // reaching the end of the movie makes the shape last until the end
        if (!shape.isUnbounded() && editorSession.view.getFrameCount() <= shape.offsetX + shape.lineWidth) {
            // E.g. with 100 frames, offsetX 80 and lineWidth 20 reach 100, so lineWidth becomes
            // Integer.MAX_VALUE.
            shape.lineWidth = Integer.MAX_VALUE;
        }
        return shape;
    }
}
