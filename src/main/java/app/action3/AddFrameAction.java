/*
 * Records the geometry, flags and order of a new frame at construction and, on apply, inserts it
 * as a segment into the source layer, then reports it to the timeline editor and moves the
 * timeline position onto it.
 */
package app.action3;

import app.editor5.EditorSession;
import app.editor6.TimelineEditor;
import app.frames.Layer;
import app.frames.LayerManager;
import app.frames.Movie;
import app.frames.SpriteFrame;

public final class AddFrameAction extends Action {
    public final int sourceId;
    public final int posX, posY;
    public final short width, height;
    public final short flagsA, flagsB;
    public final int order;
    public final byte flagMask, flagValue;

    public AddFrameAction(Layer source, int x, int y, short w, short h,
                          short fA, short fB, int order, byte fm, byte fv) {
        super("AddFrame[i18n]: Add Frame");
        // Only the layer's index is kept, so apply looks the layer up again in whichever session
        // it runs against.
        this.sourceId = source.getIndex();
        posX = x;
        posY = y;
        width = w;
        height = h;
        flagsA = fA;
        flagsB = fB;
        this.order = order;
        flagMask = fm;
        flagValue = fv;
    }

    @Override
    public final void apply(EditorSession sa, TimelineEditor editor) {
        Movie movie = sa.view;
        LayerManager meta = movie.layerMetadata;
        SpriteFrame frame = meta.getLayer(sourceId).insertSegment(posX,
            posY, width, height, flagsA, flagsB, order, flagMask, flagValue
        );
        if (editor != null) {
            editor.addEffect(frame);
            // Sets the timeline position half a step past the frame's x: with stepSize 10 and posX
            // 40 it becomes 45.
            long px = meta.stepSize / 2 + posX;
            editor.timeline.position = px;
        }
    }
}
