/*
 * Adds frames to one layer of the movie at a given time. They are either copies of existing frames
 * of that layer or a single new frame. The constructor turns the layer and the frames into
 * indices, and apply looks them up again through the session's layer manager, so it works on
 * whatever sits at those indices then. The layer manager's stepSize sets the length of a new frame
 * and also how much a copy is shortened when it would overlap.
 */
package app.action3;

import app.editor5.EditorSession;
import app.editor6.TimelineEditor;
import app.frames.Layer;
import app.frames.LayerManager;
import app.frames.SpriteFrame;
import app.frames.Timeline;

public final class AddFrameStep extends Action {
    /**
     * Index of the target layer, as returned by getIndex.
     */
    public final int frame;
    /**
     * Index of each source frame within the layer; null selects the new-frame path in apply.
     * Calling the constructor with no frames gives an empty array, not null, and then apply adds
     * nothing at all.
     */
    public final int[] frameIds;
    public final int time;

    public AddFrameStep(int i, Layer layer, SpriteFrame... spriteFrameArr) {
        super("AddFrame[i18n]: Add Frame");
        int i2 = 0;
        this.frame = layer.getIndex();
        this.time = i;
        if (spriteFrameArr != null) {
            this.frameIds = new int[spriteFrameArr.length];
            while (true) {
                int[] iArr = this.frameIds;
                if (i2 >= iArr.length) {
                    return;
                }
                iArr[i2] = layer.indexOf(spriteFrameArr[i2]);
                i2++;
            }
        } else {
            this.frameIds = null;
        }
    }

    @Override
    public final void apply(EditorSession editorSession, TimelineEditor timelineEditor) {
        LayerManager layerManager = editorSession.view.layerMetadata;
        int i2 = layerManager.stepSize;
        Layer layer = layerManager.getLayer(this.frame);
        int[] iArr = this.frameIds;
        int i3 = this.time;
        boolean z = false;
        if (iArr != null) {
            int length = iArr.length;
            SpriteFrame[] spriteFrameArr = new SpriteFrame[length];
            for (int i4 = 0; i4 < iArr.length; i4++) {
                spriteFrameArr[i4] = layer.getSegment(iArr[i4]);
            }
            for (int i5 = 0; i5 < length; i5++) {
                SpriteFrame spriteFrame = spriteFrameArr[0];
                SpriteFrame spriteFrame2 = spriteFrameArr[i5];
                // keep the frames' distances to the first one
                int i6 = i5 > 0 ? (spriteFrame2.layer - spriteFrame.layer) + i3 : i3;
                int i7 = spriteFrame2.order;
                // shorten by whole steps until the copy fits
                while (i7 > 0 && layer.overlaps(i6, i7)) {
                    i7 -= i2;
                }
                if (i7 > 0) {
                    SpriteFrame spriteFrame3 = layer.insertSegment(i6, i7, spriteFrame2.srcX, spriteFrame2.srcY, spriteFrame2.srcWidth, spriteFrame2.srcHeight, spriteFrame2.color, spriteFrame2.alpha, spriteFrame2.flags);
                    if (timelineEditor != null) {
                        timelineEditor.addEffect(spriteFrame3);
                        // Only the first copy that is inserted moves the playhead, to half a step
                        // past time, e.g. 45 for time 40 and stepSize 10.
                        if (!z) {
                            timelineEditor.timeline.position = (long) ((layerManager.stepSize / 2) + i3);
                            z = true;
                        }
                    }
                }
            }
            return;
        }
        // a new frame of the layer's default size, centered
        Timeline timeline = layer.manager.timeline;
        short s = layer.frameWidth;
        short s2 = layer.frameHeight;
        // For a timeline 640 wide and a frame width of 100, x is (640 - 100) / 2 = 270; the new
        // frame is one stepSize long.
        SpriteFrame segment = layer.addSegment(i3, i2, (timeline.width - s) / 2, (timeline.height - s2) / 2, s, s2, -1);
        if (timelineEditor != null) {
            timelineEditor.addEffect(segment);
            timelineEditor.timeline.position = (long) ((layerManager.stepSize / 2) + i3);
        }
    }
}
