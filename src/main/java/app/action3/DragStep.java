/*
 * Moves the two points of one child node of a balloon, and adjustKeys resizes a balloon's child
 * list to a given count. moveBy and apply find the node by its position in the balloon's children
 * list. They replace it with a new CaptionFormat instead of changing the old one.
 */
package app.action3;

import app.caption.CaptionFormat;
import app.collect.ObjectList;
import app.editor5.EditorSession;
import app.editor6.TimelineEditor;
import app.geometry2.Point;
import balloon.Balloon;
import balloon.PageSequence;

public final class DragStep extends Action {
    public final int elementIndex;
    /**
     * Position of the node in the balloon's children list, not a layer of the movie.
     */
    public final int layerIndex;
    /**
     * x and y shift textStyle, x2 and y2 shift outlineStyle; all start at 0, so an unchanged step
     * puts back a node with the same points.
     */
    public int x;
    public int x2;
    public int y;
    public int y2;

    public DragStep(PageSequence pageSequence, Balloon balloon, int i) {
        super("Drag[i18n]: Drag");
        this.elementIndex = pageSequence.indexOf(balloon);
        this.layerIndex = i;
        this.x = 0;
        this.y = 0;
        this.x2 = 0;
        this.y2 = 0;
    }

    /**
     * With no shape the list is emptied whatever i is. Otherwise nodes are removed from the end
     * until at most i remain, and then nodes are appended until there are exactly i.
     */
    public static void adjustKeys(Balloon balloon, int i) {
        if (balloon.shape != null) {
            while (true) {
                ObjectList objectList = balloon.children;
                if (objectList.size > i) {
                    objectList.removeIndex(objectList.size - 1);
                    balloon.invalidate();
                } else {
                    // new nodes are placed below the shape, spread 20 apart
                    while (balloon.children.size < i) {
                        // For origin (10, 30), extent 100 by 40 and two existing nodes, x is 10 +
                        // 40 + 50 = 100, textStyle y is 120 and outlineStyle y is 90.
                        Point of = Point.of((balloon.bounds.origin.x + (balloon.children.size * 20)) + (balloon.bounds.extent.width / 2), balloon.bounds.origin.y + balloon.bounds.extent.height + 50);
                        Point of2 = Point.of((balloon.bounds.origin.x + (balloon.children.size * 20)) + (balloon.bounds.extent.width / 2), balloon.bounds.origin.y + balloon.bounds.extent.height + 20);
                        CaptionFormat captionFormat = new CaptionFormat();
                        captionFormat.textStyle = of;
                        captionFormat.outlineStyle = of2;
                        balloon.children.add(captionFormat);
                        balloon.invalidate();
                    }
                    return;
                }
            }
        } else {
            balloon.children.clear();
            balloon.invalidate();
        }
    }

    @Override
    public final void apply(EditorSession editorSession, TimelineEditor timelineEditor) {
        Balloon moveBy = moveBy(editorSession, this.x, this.y, this.x2, this.y2);
        if (timelineEditor != null) {
            timelineEditor.setSource(moveBy);
        }
    }

    public final Balloon moveBy(EditorSession editorSession, int i, int i2, int i3, int i4) {
        Balloon shape = editorSession.overlay.getPage(this.elementIndex);
        int index = this.layerIndex;
        Point of = Point.of(shape.getNode(index).textStyle.x + i, shape.getNode(index).textStyle.y + i2);
        Point of2 = Point.of(shape.getNode(index).outlineStyle.x + i3, shape.getNode(index).outlineStyle.y + i4);
        CaptionFormat captionFormat = new CaptionFormat();
        captionFormat.textStyle = of;
        captionFormat.outlineStyle = of2;
        // The node is swapped for a new object, so code still holding the old CaptionFormat keeps
        // the old points.
        shape.children.set(index, captionFormat);
        shape.invalidate();
        return shape;
    }
}
