/*
 * Sets a balloon's bounds. Any of x, y, width and height may be left as Integer.MIN_VALUE to keep
 * the balloon's current value. setBounds records the given values in the fields and also applies
 * them at once; apply replays the fields.
 */
package app.action3;

import app.editor5.EditorSession;
import app.editor6.TimelineEditor;
import balloon.Balloon;
import balloon.PageSequence;

public final class ScaleStep extends Action {
    public final int elementIndex;
    public int x = Integer.MIN_VALUE;
    public int y = Integer.MIN_VALUE;
    public int width = Integer.MIN_VALUE;
    public int height = Integer.MIN_VALUE;

    public ScaleStep(PageSequence pageSequence, Balloon balloon) {
        super("Scale[i18n]: Scale");
        this.elementIndex = pageSequence.indexOf(balloon);
    }

    @Override
    public final void apply(EditorSession editorSession, TimelineEditor timelineEditor) {
        Balloon applyBounds = applyBounds(editorSession, this.x, this.y, this.width, this.height);
        if (timelineEditor != null) {
            timelineEditor.setSource(applyBounds);
        }
    }

    // Integer.MIN_VALUE leaves a coordinate as it is
    public final void setBounds(EditorSession editorSession, int i, int i2, int i3, int i4) {
        if (i != Integer.MIN_VALUE) {
            this.x = i;
        }
        if (i2 != Integer.MIN_VALUE) {
            this.y = i2;
        }
        if (i3 != Integer.MIN_VALUE) {
            this.width = i3;
        }
        if (i4 != Integer.MIN_VALUE) {
            this.height = i4;
        }
        applyBounds(editorSession, i, i2, i3, i4);
    }

    /**
     * Fills each sentinel from the balloon's current bounds, then sets all four values together.
     */
    public final Balloon applyBounds(EditorSession editorSession, int i, int i2, int i3, int i4) {
        Balloon shape = editorSession.overlay.getPage(this.elementIndex);
        if (i == Integer.MIN_VALUE) {
            i = shape.bounds.origin.x;
        }
        if (i2 == Integer.MIN_VALUE) {
            i2 = shape.bounds.origin.y;
        }
        if (i3 == Integer.MIN_VALUE) {
            i3 = shape.bounds.extent.width;
        }
        if (i4 == Integer.MIN_VALUE) {
            i4 = shape.bounds.extent.height;
        }
        shape.setBounds(i, i2, i3, i4);
        return shape;
    }
}
