/*
 * Sets one color of a balloon, chosen by mode, by calling copyFrom on that color with the stored
 * ColorStop. The constructor picks the label from the same mode and records the balloon's index in
 * the page sequence, which apply resolves again through the session overlay.
 */
package app.action3;

import app.color.ColorStop;
import app.editor5.EditorSession;
import app.editor6.TimelineEditor;
import balloon.Balloon;
import balloon.PageSequence;

public final class ColorStep extends Action {
    /**
     * Held as given, not copied, so any change made to this object before apply runs is what gets
     * copied.
     */
    public final ColorStop color;
    public final int elementIndex;
    /**
     * 0 writes cornerB, 1 cornerA, 2 marginA, and any other value marginB; the label reads Line
     * Color for 1, Text Color for 2 and 3, and Fill Color otherwise.
     */
    public final int mode;

    public ColorStep(PageSequence pageSequence, Balloon balloon, ColorStop colorStop, int i) {
        super(i == 1 ? "LineColor[i18n]: Line Color" : (i == 2 || i == 3) ? "TextColor[i18n]: Text Color" : "FillColor[i18n]: Fill Color");
        this.mode = i;
        this.elementIndex = pageSequence.indexOf(balloon);
        this.color = colorStop;
    }

    @Override
    public final void apply(EditorSession editorSession, TimelineEditor timelineEditor) {
        switch (this.mode) {
            case 0:
                Balloon shape = editorSession.overlay.getPage(this.elementIndex);
                shape.cornerB.copyFrom(this.color);
                if (timelineEditor != null) {
                    // After each write, an editor that is present is pointed at the changed
                    // balloon.
                    timelineEditor.setSource(shape);
                    return;
                }
                return;
            case 1:
                Balloon shape2 = editorSession.overlay.getPage(this.elementIndex);
                shape2.cornerA.copyFrom(this.color);
                if (timelineEditor != null) {
                    timelineEditor.setSource(shape2);
                    return;
                }
                return;
            case 2:
                Balloon shape3 = editorSession.overlay.getPage(this.elementIndex);
                shape3.marginA.copyFrom(this.color);
                if (timelineEditor != null) {
                    timelineEditor.setSource(shape3);
                    return;
                }
                return;
            default:
                Balloon shape4 = editorSession.overlay.getPage(this.elementIndex);
                shape4.marginB.copyFrom(this.color);
                if (timelineEditor != null) {
                    timelineEditor.setSource(shape4);
                    return;
                }
                return;
        }
    }
}
