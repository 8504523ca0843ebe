/*
 * Puts an AnimationSpec on a balloon in one of three slots chosen by mode: 0 heightSpec, 1
 * spacingSpec, any other value widthSpec. The balloon is found again by its index in the page
 * sequence. Every mode invalidates it and, when an editor is present, makes it the editor's
 * source.
 */
package app.action3;

import app.editor5.EditorSession;
import app.editor6.TimelineEditor;
import balloon.Balloon;
import balloon.PageSequence;
import timeline.AnimationSpec;

public final class TransitionStep extends Action {
    public final int elementIndex;
    public final int mode;
    /**
     * The same object is assigned on every apply, so the balloon holds a reference shared with
     * this step rather than its own copy.
     */
    public final AnimationSpec transition;

    public TransitionStep(PageSequence pageSequence, Balloon balloon, AnimationSpec animationSpec, int i) {
        super("Transition[i18n]: Transition");
        this.mode = i;
        this.elementIndex = pageSequence.indexOf(balloon);
        this.transition = animationSpec;
    }

    @Override
    public final void apply(EditorSession editorSession, TimelineEditor timelineEditor) {
        switch (this.mode) {
            case 0:
                Balloon shape = editorSession.overlay.getPage(this.elementIndex);
                // Invalidated even when the assigned spec is the one already there.
                shape.heightSpec = this.transition;
                shape.invalidate();
                if (timelineEditor != null) {
                    timelineEditor.setSource(shape);
                    return;
                }
                return;
            case 1:
                Balloon shape2 = editorSession.overlay.getPage(this.elementIndex);
                shape2.spacingSpec = this.transition;
                shape2.invalidate();
                if (timelineEditor != null) {
                    timelineEditor.setSource(shape2);
                    return;
                }
                return;
            default:
                Balloon shape3 = editorSession.overlay.getPage(this.elementIndex);
                shape3.widthSpec = this.transition;
                shape3.invalidate();
                if (timelineEditor != null) {
                    timelineEditor.setSource(shape3);
                    return;
                }
                return;
        }
    }
}
