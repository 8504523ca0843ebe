/*
 * Sets a balloon's four paddings to absolute values and grows or shrinks its bounds by how much
 * each padding changed.
 */
package app.action3;

import app.editor5.EditorSession;
import app.editor6.TimelineEditor;
import app.geometry2.Rect2;
import app.geometry3.Region;
import balloon.Balloon;
import balloon.PageSequence;

public final class PaddingStep extends Action {
    public final int bottom;
    public final int elementIndex;
    public final int left;
    public final int right;
    public final int top;

    public PaddingStep(PageSequence pageSequence, Balloon balloon, int i, int i2, int i3, int i4) {
        super("Padding[i18n]: Padding");
        this.elementIndex = pageSequence.indexOf(balloon);
        this.left = i;
        this.top = i2;
        this.right = i3;
        this.bottom = i4;
    }

    @Override
    public final void apply(EditorSession editorSession, TimelineEditor timelineEditor) {
        Balloon shape = editorSession.overlay.getPage(this.elementIndex);
        Rect2 rect2 = shape.padding;
        int i = this.left;
        // Deltas are taken against the old padding before it is replaced; afterwards they would
        // all be 0.
        int i2 = i - rect2.left;
        int i3 = this.top;
        int i4 = i3 - rect2.top;
        int i5 = this.right;
        int i6 = i5 - rect2.right;
        int i7 = this.bottom;
        int i8 = i7 - rect2.bottom;
        Rect2 rect22 = new Rect2();
        rect22.left = i;
        rect22.top = i3;
        rect22.right = i5;
        rect22.bottom = i7;
        // Padding is replaced and the balloon invalidated only when the new rectangle differs;
        // bounds are set either way.
        if (!rect22.equals(rect2)) {
            shape.padding = rect22;
            shape.invalidate();
        }
        // grow or shrink the bounds by the change in padding
        Region region = shape.bounds;
        // Each delta counts once in origin and in extent, e.g. left +3 moves x by -3 and adds 3
        // plus the right delta to width.
        shape.setBounds(region.origin.x - i2, region.origin.y - i4, region.extent.width + i2 + i6, region.extent.height + i4 + i8);
        if (timelineEditor != null) {
            timelineEditor.setSource(shape);
        }
    }
}
