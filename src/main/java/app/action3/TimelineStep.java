/*
 * Carries out one of several edits chosen by mode. Modes 0 to 3 change a balloon in the session
 * overlay; modes 4 to 7 and any other value change layers and frames of the movie. The
 * constructors fix the mode and what elementIndex and value mean: a balloon or layer index plus a
 * value, or a layer and a frame index for a split. The raw constructor instead takes a position
 * and length in time for modes 6 and 7, or an x and y shift for the default mode. Everything is
 * looked up again by index in apply.
 */
package app.action3;

import app.collect.ObjectList;
import app.crash.Diagnostics;
import app.editor5.EditorSession;
import app.editor6.TimelineEditor;
import app.frames.Layer;
import app.frames.LayerManager;
import app.frames.Movie;
import app.frames.SpriteFrame;
import app.frames.TileLayer;
import app.math.MathUtil;
import app.util.ArrayUtils;
import balloon.Balloon;
import balloon.PageSequence;

public final class TimelineStep extends Action {
    public final int elementIndex;
    public final int mode;
    public final int value;

    /**
     * Takes mode as given; only mode 8 gets the Offset label, every other value the Timeline
     * label.
     */
    public TimelineStep(int i, int i2, int i3) {
        super(i3 == 8 ? "Offset[i18n]: Offset" : "Timeline[i18n]: Timeline");
        this.elementIndex = i;
        this.value = i2;
        this.mode = i3;
    }

    /**
     * Modes 1 and 3 get their own labels; any other mode is labelled Text Height.
     */
    public TimelineStep(PageSequence pageSequence, Balloon balloon, int i, int i2) {
        super(i2 == 1 ? "Crop[i18n]: Crop" : i2 == 3 ? "MoveLayer[i18n]: Move Layer" : "TextHeight[i18n]: Text Height");
        this.mode = i2;
        this.elementIndex = pageSequence.indexOf(balloon);
        this.value = i;
    }

    /**
     * Mode 5: value is the index the layer is moved to.
     */
    public TimelineStep(Layer layer, int i) {
        super("MoveLayer[i18n]: Move Layer");
        this.mode = 5;
        this.elementIndex = layer.getIndex();
        this.value = i;
    }

    /**
     * Mode 4: value is the frame's index in the layer.
     */
    public TimelineStep(Layer layer, SpriteFrame spriteFrame) {
        super("Split[i18n]: Split");
        this.mode = 4;
        this.elementIndex = layer.getIndex();
        this.value = layer.indexOf(spriteFrame);
    }

    @Override
    public final void apply(EditorSession editorSession, TimelineEditor timelineEditor) {
        int i7 = this.value;
        int i8 = this.elementIndex;
        switch (this.mode) {
            case 0:
                Balloon shape = editorSession.overlay.getPage(i8);
                // Set directly with no invalidate, unlike modes 1 and 2.
                shape.borderWidth = i7;
                if (timelineEditor != null) {
                    timelineEditor.setSource(shape);
                    return;
                }
                return;
            case 1:
                Balloon shape2 = editorSession.overlay.getPage(i8);
                // tailLength changes, and the balloon is invalidated, only when the value differs.
                if (i7 != shape2.tailLength) {
                    shape2.tailLength = i7;
                    shape2.invalidate();
                }
                if (timelineEditor != null) {
                    timelineEditor.setSource(shape2);
                    return;
                }
                return;
            case 2:
                Balloon shape3 = editorSession.overlay.getPage(i8);
                if (i7 != shape3.textSize) {
                    shape3.textSize = i7;
                    // The text is set again only when the size changes; the balloon is sized to
                    // its text either way.
                    shape3.setText(shape3.text);
                }
                BalloonEditAction.layout(shape3);
                if (timelineEditor != null) {
                    timelineEditor.setSource(shape3);
                    return;
                }
                return;
            case 3:
                PageSequence pageSequence = editorSession.overlay;
                Balloon shape4 = pageSequence.getPage(i8);
                ObjectList objectList2 = pageSequence.pages;
                // The balloon's current position in the pages list and value are passed to swap;
                // no editor is notified in this mode.
                objectList2.swap(objectList2.indexOf(shape4, false), i7);
                return;
            case 4:
                // split the frame into pieces of one step each
                Layer layer = editorSession.view.layerMetadata.getLayer(i8);
                SpriteFrame spriteFrame2 = layer.getSegment(i7);
                int start = spriteFrame2.layer;
                int remaining = spriteFrame2.order;
                // The original is removed before the pieces are inserted into the span it held.
                layer.removeSegment(spriteFrame2);
                Object[] spriteFrameArr = new Object[16];
                int i9 = layer.manager.stepSize;
                int i10 = 0;
                // E.g. stepSize 10 and a frame at 40 of order 25 give pieces at 40, 50 and 60 with
                // lengths 10, 10 and 5. i3 keeps the full step, so start and remaining always
                // advance by a whole step.
                while (remaining > 0) {
                    int i3 = i9;
                    // the last piece takes only what is left
                    if (i9 > remaining) {
                        i9 = remaining;
                    }
                    SpriteFrame create = layer.insertSegment(start, i9, spriteFrame2.srcX, spriteFrame2.srcY, spriteFrame2.srcWidth, spriteFrame2.srcHeight, spriteFrame2.color, spriteFrame2.alpha, spriteFrame2.flags);
                    // The buffer grows to 1.75 times its size, and to at least 8, when full: 16
                    // slots become 28.
                    if (i10 == spriteFrameArr.length) {
                        int length = (int) (((float) i10) * 1.75f);
                        if (8 >= length) {
                            length = 8;
                        }
                        Object[] spriteFrameArr2 = new Object[length];
                        System.arraycopy(spriteFrameArr, 0, spriteFrameArr2, 0, i10 > length ? length : i10);
                        spriteFrameArr = spriteFrameArr2;
                    }
                    int i13 = i10 + 1;
                    spriteFrameArr[i10] = create;
                    start += i3;
                    remaining -= i3;
                    i9 = i3;
                    i10 = i13;
                }
                // Trimmed to the pieces actually made, typed as SpriteFrame for addEffects.
                SpriteFrame[] copyOf = ArrayUtils.copyOfRange(spriteFrameArr, 0, i10, SpriteFrame.class);
                if (timelineEditor != null) {
                    timelineEditor.addEffects(copyOf);
                    return;
                }
                return;
            case 5:
                LayerManager layerManager = editorSession.view.layerMetadata;
                Layer layer2 = layerManager.getLayer(i8);
                // Each frame is first taken out of the movie's frame list and, if there is a
                // preview, out of its tile layer.
                for (int i14 = 0; i14 < layer2.segments.size; i14++) {
                    SpriteFrame spriteFrame3 = layer2.getSegment(i14);
                    Movie movie = layerManager.timeline;
                    movie.frames.removeValue(spriteFrame3, false);
                    TileLayer tileLayer = movie.preview;
                    if (tileLayer != null) {
                        tileLayer.removeTile(spriteFrame3);
                    }
                }
                layerManager.layers.removeValue(layer2, false);
                // value indexes the list after removal: moving A of [A, B, C] to 2 gives [B, C,
                // A].
                layerManager.layers.insert(i7, layer2);
                // re-add the frames so they are registered again in the new order
                ObjectList objectList6 = new ObjectList(layer2.segments.size, true);
                objectList6.addAll(layer2.segments);
                layer2.segments.clear();
                for (int i15 = 0; i15 < objectList6.size; i15++) {
                    SpriteFrame spriteFrame4 = (SpriteFrame) objectList6.get(i15);
                    layer2.insertSegment(spriteFrame4.layer, spriteFrame4.order, spriteFrame4.srcX, spriteFrame4.srcY, spriteFrame4.srcWidth, spriteFrame4.srcHeight, spriteFrame4.color, spriteFrame4.alpha, spriteFrame4.flags);
                }
                if (timelineEditor != null) {
                    for (int i16 = 0; i16 < layer2.segments.size; i16++) {
                    }
                    return;
                }
                return;
            case 6:
                LayerManager layerManager2 = editorSession.view.layerMetadata;
                // Inserts value units of time at elementIndex in every layer. After splitAt, each
                // frame starting at or after elementIndex moves later by value, walking from the
                // last frame to the first. E.g. inserting 20 at 100 moves a frame at 100 to 120.
                for (int i17 = 0; i17 < layerManager2.layers.size; i17++) {
                    Layer layer3 = (Layer) layerManager2.layers.get(i17);
                    if (MathUtil.remainder(i7, layer3.manager.stepSize) != 0) {
                        // A length that is not a multiple of stepSize is only logged; the insert
                        // still goes ahead.
                        Diagnostics.logDebug("Length not following step size.");
                    }
                    layer3.splitAt(i8);
                    for (int i18 = layer3.segments.size - 1; i18 >= 0; i18--) {
                        SpriteFrame sprite3 = (SpriteFrame) layer3.segments.get(i18);
                        int j = sprite3.layer;
                        if (j >= i8) {
                            layer3.resizeSegment(sprite3, j + i7, sprite3.order);
                        }
                    }
                }
                return;
            case 7:
                LayerManager layerManager3 = editorSession.view.layerMetadata;
                // Deletes value units starting at elementIndex from every layer. After splitting
                // at both ends, frames starting inside the range are removed and later ones move
                // back. E.g. deleting 30 at 60 removes frames at 60 and 80 and moves one at 90 to
                // 60.
                for (int i19 = 0; i19 < layerManager3.layers.size; i19++) {
                    Layer layer4 = (Layer) layerManager3.layers.get(i19);
                    if (MathUtil.remainder(i7, layer4.manager.stepSize) != 0) {
                        Diagnostics.logDebug("Length not following step size (delete).");
                    }
                    layer4.splitAt(i8);
                    int end = i8 + i7;
                    layer4.splitAt(end);
                    int i20 = 0;
                    while (i20 < layer4.segments.size) {
                        SpriteFrame sprite4 = (SpriteFrame) layer4.segments.get(i20);
                        int j10 = sprite4.layer;
                        if (j10 >= i8) {
                            if (j10 < end) {
                                // frames inside the deleted range go away; the next one slides into this index
                                layer4.removeSegment((SpriteFrame) layer4.segments.get(i20));
                                continue;
                            }
                            layer4.resizeSegment(sprite4, j10 - i7, sprite4.order);
                        }
                        i20++;
                    }
                }
                return;
            default:
                // Shifts every frame of every layer by elementIndex in x and value in y, keeping
                // each frame's size.
                LayerManager layerManager4 = editorSession.view.layerMetadata;
                for (int i21 = 0; i21 < layerManager4.layers.size; i21++) {
                    Layer layer5 = (Layer) layerManager4.layers.get(i21);
                    for (int i22 = 0; i22 < layer5.segments.size; i22++) {
                        SpriteFrame sprite5 = layer5.getSegment(i22);
                        layer5.setBounds(sprite5, sprite5.srcX + i8, sprite5.srcY + i7, sprite5.srcWidth, sprite5.srcHeight);
                    }
                }
                if (timelineEditor != null) {
                    // Only a step applied with an editor calls showBusy.
                    Action.showBusy();
                    return;
                }
                return;
        }
    }
}
