/*
 * Rearranges a set of selected frames in one layer, identified by the layer's index and the
 * frames' indices taken when the action is built. Each branch gathers the frames by index and,
 * once enough are present, sorts them by their natural ordering, and passes them to the timeline
 * editor when one is given. OVAL spreads their positions around an ellipse that spans their
 * bounding box, EQUAL copies the first frame's geometry, colour, alpha and flags to the rest, and
 * TWEEN interpolates the inner frames between the first and the last by their timeline midpoints.
 * MERGE hands the frames to the layer's mergeSegments and reports only the frame it returns. Kinds
 * outside 0 to 2 take the EQUAL branch.
 */
package app.action3;

import app.color.ColorUtils;
import app.editor5.EditorSession;
import app.editor6.TimelineEditor;
import app.frames.Layer;
import app.frames.LayerManager;
import app.frames.SpriteFrame;
import app.math.MathUtil;
import java.util.Arrays;

public final class ShapeArrangeAction extends Action {
    public final int layerId;
    /**
     * Frame indices within the layer, in the order the frames were selected; sorting happens only
     * in apply.
     */
    public final int[] indices;
    public final int kind;
    private static final int MERGE = 1;
    private static final int OVAL = 2;
    private static final int TWEEN = 0;
    private static final int EQUAL = 3;

    @Override
    public void apply(EditorSession u, TimelineEditor c) {
        Layer layer;
        LayerManager lr;
        int[] indices;
        int layerId;
        int i;
        int n;
        SpriteFrame[] eList;

        lr = u.view.layerMetadata;
        indices = this.indices;
        layerId = this.layerId;

            switch (kind) {
                // Positions the frames on an ellipse built from the spread of their current
                // positions.
                case OVAL: {

                    layer = lr.getLayer(layerId);

                    n = indices.length;

                    eList = new SpriteFrame[n];

                    for (i = 0; i < n; i++) {
                        eList[i] = layer.getSegment(indices[i]);
                    }

                    {
                        // Bounding box of all frame positions: min x, min y, max x, max y
                        final int MIN_X = 0, MIN_Y = 1, W = 2, H = 3;
                        int bboxArr[] = {Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE};

                        final int N = n;
                        SpriteFrame[] list = eList;
                        SpriteFrame e;
                        int x, y, w, h;

                        for (int i2 = 0; i2 < N; i2++) {
                            e = list[i2];

                            x = e.srcX;
                            if (bboxArr[MIN_X] > x) {
                                bboxArr[MIN_X] = x;
                            }

                            y = e.srcY;
                            if (bboxArr[MIN_Y] > y) {
                                bboxArr[MIN_Y] = y;
                            }

                            // The W and H slots hold the largest x and y, since frames are treated
                            // as points and their sizes are ignored.
                            w = x;
                            if (bboxArr[W] < w) {
                                bboxArr[W] = w;
                            }

                            h = y;
                            if (bboxArr[H] < h) {
                                bboxArr[H] = h;
                            }
                        }
                        final int X1 = bboxArr[MIN_X];
                        final int Y1 = bboxArr[MIN_Y];
                        final int X2 = bboxArr[W];
                        final int Y2 = bboxArr[H];

                        // Frames are moved only when the positions spread along both axes;
                        // otherwise they are left as they are but still reported to the editor.
                        if ((X1 < X2) && (Y1 < Y2)) {
                            Arrays.sort(list);
                            // For x from 0 to 200 and y from 0 to 100 the centre is (100, 50) and
                            // the semi-axes are 100 and 50.
                            x = (X2 + X1) / 2;
                            y = (Y2 + Y1) / 2;
                            w = (X2 - X1) / 2;
                            h = (Y2 - Y1) / 2;

                            for (int i2 = 0; i2 < N; i2++) {
                                e = list[i2];
                                // Angles are whole degrees spaced evenly, so four frames get 0,
                                // 90, 180 and 270. The sine term is subtracted from the centre's
                                // y, and both results are cast to short.
                                int angle = i2 * 360 / N;
                                e.srcX = (short) (MathUtil.cosScaled(angle, w) + x);
                                e.srcY = (short) (y - MathUtil.sinScaled(angle, h));
                            }
                        }


                    }

                    if (c != null) {
                        c.addEffects(eList);
                    }

                    break;
                }
                case EQUAL:
                // Needs at least two frames; after sorting, the first becomes the template and
                // updateStyles runs once after all copies.
                default: {
                    layer = lr.getLayer(layerId);

                    n = indices.length;

                    eList = new SpriteFrame[n];

                    for (i = 0; i < n; i++) {
                        eList[i] = layer.getSegment(indices[i]);
                    }

                    if (n >= 2) {
                        Arrays.sort(eList);

                        SpriteFrame e0 = eList[0];

                        for (int i2 = 1; i2 < n; i2++) {
                            SpriteFrame e = eList[i2];
                            e.srcX = e0.srcX;
                            e.srcY = e0.srcY;
                            e.srcWidth = e0.srcWidth;
                            e.srcHeight = e0.srcHeight;

                            e.color = e0.color;

                            e.alpha = e0.alpha;
                            e.flags = e0.flags;
                        }
                        layer.updateStyles();
                    }

                    if (c != null) {
                        c.addEffects(eList);
                    }
                    break;
                }
                case TWEEN: {
                    layer = lr.getLayer(layerId);

                    n = indices.length;

                    eList = new SpriteFrame[n];

                    for (i = 0; i < n; i++) {
                        eList[i] = layer.getSegment(indices[i]);
                    }

                    // Needs at least three frames; the first and last keep their values and only
                    // the frames between them change.
                    if (n >= 3) {
                        Arrays.sort(eList);

                        SpriteFrame e0 = eList[0];
                        SpriteFrame eN = eList[n - 1];

                        // Interpolate the inner frames between the first and the last by their midpoints
                        for (int i2 = 1; i2 < n - 1; i2++) {
                            SpriteFrame e = eList[i2];

                            // A frame's midpoint is layer plus half of order, and fraction is the
                            // distance from the first midpoint over the distance from the first to
                            // the last. Midpoints 5, 15 and 25 give 0.5, so a srcX between 0 and
                            // 100 becomes 50.
                            float mid0 = e.layer + e.order / 2f;
                            float p2 = e0.layer + e0.order / 2f;
                            float totalDuration0 = (mid0 - p2);

                            float midN = eN.layer + eN.order / 2f;
                            float totalDurationN = (midN - mid0);

                            float fraction = totalDuration0 / (totalDuration0 + totalDurationN);

                            e.srcX = (short)MathUtil.round((1 - fraction) * e0.srcX + fraction * eN.srcX);
                            e.srcY = (short)MathUtil.round((1 - fraction) * e0.srcY + fraction * eN.srcY);
                            e.srcWidth = (short)MathUtil.round((1 - fraction) * e0.srcWidth + fraction * eN.srcWidth);
                            e.srcHeight = (short)MathUtil.round((1 - fraction) * e0.srcHeight + fraction * eN.srcHeight);
                            e.color = ColorUtils.interpolate(fraction, e0.color, eN.color);
                            // Alpha is masked to 0..255 before blending and cast back to a byte,
                            // so a stored -1 counts as 255.
                            e.alpha = (byte)MathUtil.round((1 - fraction) * (e0.alpha & 0xff) + fraction * (eN.alpha & 0xff));
                            e.flags = e0.flags;
                        }
                    }

                    if (c != null) {
                        c.addEffects(eList);
                    }

                    break;
                }
                case MERGE: {
                    layer = lr.getLayer(layerId);

                    n = indices.length;

                    eList = new SpriteFrame[n];

                    for (i = 0; i < n; i++) {
                        eList[i] = layer.getSegment(indices[i]);
                    }

                    // The merged frame is the only one passed to the editor.
                    SpriteFrame merged = layer.mergeSegments(eList);
                    if (c != null) {
                        c.addEffect(merged);
                    }
                    break;
                }
        }
        return;
    }

    /**
     * The label is chosen from MERGE, OVAL and EQUAL, and any other kind is labelled Tween.
     */
    public ShapeArrangeAction(int kind, Layer i, SpriteFrame[] eSelected) {
        super(kind == MERGE ? "Merge[i18n]: Merge" : kind == OVAL ? "Oval[i18n]: Oval" : kind == EQUAL ? "Equal[i18n]: Equal" : "Tween[i18n]: Tween");
        this.kind = kind;
        this.layerId = i.getIndex();
        this.indices = new int[eSelected.length];

        for (int j = 0; j < eSelected.length; j++) {
            this.indices[j] = i.indexOf(eSelected[j]);
        }

    }


 }
