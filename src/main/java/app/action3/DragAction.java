/*
 * Moves one balloon by a stored offset and lets consecutive drags of the same balloon share a
 * single command on the editor. obtain returns the current command when it is a DragAction for the
 * same overlay index, and otherwise pushes a new one. The offset is added to the balloon's current
 * origin, so applying the action again moves it again.
 */
package app.action3;

import app.editor5.EditorSession;
import app.editor5.ImageEditor;
import app.editor6.TimelineEditor;
import app.geometry2.Size;
import app.geometry3.Region;
import balloon.Balloon;
import balloon.PageSequence;

public final class DragAction extends Action {
    /**
     * Offsets applied by apply; they start at zero and stay mutable, unlike the balloon index.
     */
    public int dragX;
    public int dragY;

    public final int balloonIndex;

    /** Reuses the current drag action of the editor if it moves the same balloon, else pushes a new one. */
    public static DragAction obtain(ImageEditor drawableEditor, Balloon p) {
        // The match is made by overlay index, so a drag of a different balloon starts a new
        // command.
        if (drawableEditor.getCurrentCommand() instanceof DragAction) {
            DragAction cs = (DragAction) drawableEditor.getCurrentCommand();
            int index = drawableEditor.getDocument().overlay.indexOf(p);

            if (cs.balloonIndex == index) {
                return cs;
            }
        }
        DragAction created = new DragAction(drawableEditor.getDocument().overlay, p);
        drawableEditor.pushCommand(created);
        return created;
    }

    /**
     * Adds the deltas to the origin and keeps the extent; origin (50, 40) with deltas (5, -3)
     * becomes (55, 37).
     */
    public Balloon moveBalloon(EditorSession u, int xDelta, int yDelta) {
        Balloon i = u.overlay.getPage(this.balloonIndex);

        Region b2 = i.bounds;

        int cx = b2.origin.x + xDelta;
        int cy = b2.origin.y + yDelta;
        Size bounds = b2.extent;
        i.setBounds(cx, cy, bounds.width, bounds.height);

        return i;
    }

    @Override
    public void apply(EditorSession u, TimelineEditor c) {

        Balloon i = moveBalloon(u, dragX, dragY);

        if (c != null) {
            c.setSource(i);
        }
    }

    public DragAction(PageSequence overlay, Balloon p) {
        super("Drag[i18n]: Drag");

        this.balloonIndex = overlay.indexOf(p);
        dragX = 0;
        dragY = 0;
    }




 }
