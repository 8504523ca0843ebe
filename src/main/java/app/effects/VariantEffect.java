/*
 * Applies one of five effects to a single child, chosen by the constructor and stored in mode9,
 * with that effect's parameter in target. Every draw and size method switches on mode9 and casts
 * target to the type that mode expects. Tint, blend, timeline and flip leave sizes as the child's;
 * rotation swaps width and height for quarter turns and builds the child's frame from translate
 * and rotate pushes. Only the timeline mode lets setChild replace the child.
 */
package app.effects;

import app.color.ArgbSource;
import app.error2.ArenaException;
import app.graphics.BatchApi;
import app.graphics.BlendOp;
import app.layout2.Flip;
import app.layout2.Rotation;
import app.pixel.Canvas;
import timeline.Timeline;

public final class VariantEffect extends WrapperNode {
    // Selects the effect applied to the child: 0 tint, 1 blend, 2 timeline, 3 flip, 4 rotation.
    public final int mode9;
    /**
     * Holds an ArgbSource, BlendOp, Timeline, Flip or Rotation to match mode9; as an Object, a
     * value of another type surfaces only as a ClassCastException at draw or size time.
     */
    public Object target;

    public VariantEffect(Canvas canvas, ArgbSource argb) {
        this.mode9 = 0;
        super.setChild(canvas);
        this.target = argb;
    }

    public VariantEffect(IndexedWrapper wrapper, BlendOp blend) {
        this.mode9 = 1;
        super.setChild(wrapper);
        this.target = blend;
    }

    public VariantEffect(WrapperNode wrapper, Timeline timeline) {
        this.mode9 = 2;
        super.setChild(wrapper);
        this.target = timeline;
    }

    public VariantEffect(Canvas canvas) {
        this.mode9 = 3;
        // This mode always uses FLIP_X; no constructor takes another Flip.
        Flip flip = Flip.FLIP_X;
        super.setChild(canvas);
        this.target = flip;
    }

    public VariantEffect(Canvas canvas, Rotation rotation) {
        this.mode9 = 4;
        super.setChild(canvas);
        this.target = rotation;
    }

    @Override
    public final void drawRegionTimed(BatchApi batch, int x, int y, int w, int h, long t) {
        switch (mode9) {
            case 0: {
                Canvas child = this.child;
                if (child != null) {
                    ArgbSource argb = (ArgbSource) this.target;
                    // A null source draws the child untinted; the pop re-reads target, so it
                    // matches the push as long as target is unchanged meanwhile.
                    if (argb != null) {
                        batch.pushColor(argb.argb());
                    }

                    child.drawRegionTimed(batch, x, y, w, h, t);
                    if ((ArgbSource) this.target != null) {
                        batch.popColor();
                    }
                }

                return;
            }
            case 1: {
                Canvas child = this.child;
                if (child != null) {
                    BlendOp blend = (BlendOp) this.target;
                    // Same pattern as the tint: a null BlendOp leaves the blend alone and skips
                    // the pop.
                    if (blend != null) {
                        batch.pushBlend(blend);
                    }

                    child.drawRegionTimed(batch, x, y, w, h, t);
                    if ((BlendOp) this.target != null) {
                        batch.popBlend();
                    }
                }

                return;
            }
            case 2: {
                Canvas child = this.child;
                if (child != null) {
                    Timeline timeline = (Timeline) this.target;
                    // The timeline builds a canvas from the child, the time and the region's size
                    // and position, and that canvas is drawn in the child's place; a null timeline
                    // draws the child as is.
                    if (timeline != null) {
                        (timeline.transform(child, t, (float) w, (float) h, x, y, (float) w, (float) h, 0.0F, 0.0F)).drawRegionTimed(batch, x, y, w, h, t);
                    } else {
                        child.drawRegionTimed(batch, x, y, w, h, t);
                    }
                }

                return;
            }
            case 3: {
                Canvas child = this.child;
                if (child != null) {
                    Flip flip = (Flip) this.target;
                    // Scaling is centred on the region's middle, found with integer division:
                    // x=10, w=21 gives a centre x of 20, so the flip keeps the child over its own
                    // region rather than about the origin.
                    batch.scaleAboutPoint(flip.scaleX, flip.scaleY, w / 2 + x, h / 2 + y);
                    child.drawRegionTimed(batch, x, y, w, h, t);
                    batch.popScale();
                }

                return;
            }
            default: {
                Canvas child = this.child;
                if (child != null) {
                    Rotation rotation = (Rotation) this.target;
                    // Moves the origin to the region's corner and rotates about it; the child is
                    // later drawn at (0,0) in this frame.
                    batch.translate((float) x, (float) y);
                    batch.pushRotation(rotation.radians);
                    switch (rotation) {
                        case DEG_000:
                            // Every case pushes exactly one translate, even this zero one, so the
                            // single popTranslate below always has a matching push.
                            batch.translate(0.0F, 0.0F);
                            break;
                        case DEG_090:
                            // Shifts by minus the original width in the rotated frame, then swaps
                            // w and h so the child gets the size in its own orientation: a 100x40
                            // region reaches the child as 40 wide and 100 tall.
                            batch.translate(0.0F, -(float) w);
                            int temp = w;
                            w = h;
                            h = temp;
                            break;
                        case DEG_180:
                            // A half turn keeps the size and shifts by minus both width and
                            // height.
                            batch.translate(-(float) w, -(float) h);
                            break;
                        case DEG_270:
                            batch.translate(-(float) h, 0.0F);
                            int swap = w;
                            w = h;
                            h = swap;
                            break;
                        default:
                            // Any other Rotation value throws an ArenaException, as the size
                            // methods also do.
                            throw new ArenaException("Rotation not implemented: " + (Rotation) this.target, 0);
                    }

                    child.drawRegionTimed(batch, 0, 0, w, h, t);
                    // Pops run in reverse order of the pushes: the per-case translate, the
                    // rotation, then the origin translate.
                    batch.popTranslate();
                    batch.popRotation();
                    batch.popTranslate();
                }

                return;
            }
        }
    }

    @Override
    public final int getWidthAt(int y) {
        switch (mode9) {
            case 0: {
                Canvas child = this.child;
                return child != null ? child.getWidthAt(y) : 0;
            }
            case 1: {
                Canvas child = this.child;
                return child != null ? child.getWidthAt(y) : 0;
            }
            case 2: {
                Canvas child = this.child;
                return child != null ? child.getWidthAt(y) : 0;
            }
            case 3: {
                Canvas child = this.child;
                return child != null ? child.getWidthAt(y) : 0;
            }
            default: {
                Canvas child = this.child;
                if (child != null) {
                    Rotation rotation = (Rotation) this.target;
                    // Quarter turns report the child's height as width: a child 40 wide and 10
                    // tall under DEG_090 reports 10 wide. y is passed to the child unchanged.
                    switch (rotation) {
                        case DEG_000:
                        case DEG_180:
                            return child.getWidthAt(y);
                        case DEG_270:
                        case DEG_090:
                            return child.getHeightAt(y);
                        default:
                            throw new ArenaException("Rotation not implemented: " + (Rotation) this.target, 0);
                    }
                } else {
                    return 0;
                }
            }
        }
    }

    @Override
    public final int getHeight() {
        switch (mode9) {
            case 0: {
                Canvas child = this.child;
                return child != null ? child.getHeight() : 0;
            }
            case 1: {
                Canvas child = this.child;
                return child != null ? child.getHeight() : 0;
            }
            case 2: {
                Canvas child = this.child;
                return child != null ? child.getHeight() : 0;
            }
            case 3: {
                Canvas child = this.child;
                return child != null ? child.getHeight() : 0;
            }
            default: {
                Canvas child = this.child;
                if (child != null) {
                    Rotation rotation = (Rotation) this.target;
                    switch (rotation) {
                        case DEG_000:
                        case DEG_180:
                            return child.getHeight();
                        case DEG_270:
                        case DEG_090:
                            // Mirrors the width swap: quarter turns report the child's width as
                            // height.
                            return child.getWidth();
                        default:
                            throw new ArenaException("Rotation not implemented: " + (Rotation) this.target, 0);
                    }
                } else {
                    return 0;
                }
            }
        }
    }

    @Override
    public void setChild(Canvas child) {
        // Only the timeline mode accepts a new child; the rest raise a NullPointerException via
        // throw null. Constructors call super.setChild, so construction is unaffected.
        switch (mode9) {
            case 0:
                throw null;
            case 1:
                throw null;
            case 3:
                throw null;
            case 4:
                throw null;
            default:
                super.setChild(child);
                break;
        }
    }

    @Override
    public final int getHeightAt(int y) {
        switch (mode9) {
            case 0: {
                Canvas child = this.child;
                return child != null ? child.getHeightAt(y) : 0;
            }
            case 1: {
                Canvas child = this.child;
                return child != null ? child.getHeightAt(y) : 0;
            }
            case 2: {
                Canvas child = this.child;
                return child != null ? child.getHeightAt(y) : 0;
            }
            case 3: {
                Canvas child = this.child;
                return child != null ? child.getHeightAt(y) : 0;
            }
            default: {
                Canvas child = this.child;
                if (child != null) {
                    Rotation rotation = (Rotation) this.target;
                    switch (rotation) {
                        case DEG_000:
                        case DEG_180:
                            return child.getHeightAt(y);
                        case DEG_270:
                        case DEG_090:
                            return child.getWidthAt(y);
                        default:
                            throw new ArenaException("Rotation not implemented: " + (Rotation) this.target, 0);
                    }
                } else {
                    return 0;
                }
            }
        }
    }

    @Override
    public final int getWidth() {
        switch (mode9) {
            case 0: {
                Canvas child = this.child;
                return child != null ? child.getWidth() : 0;
            }
            case 1: {
                Canvas child = this.child;
                return child != null ? child.getWidth() : 0;
            }
            case 2: {
                Canvas child = this.child;
                return child != null ? child.getWidth() : 0;
            }
            case 3: {
                Canvas child = this.child;
                return child != null ? child.getWidth() : 0;
            }
            default: {
                Canvas child = this.child;
                if (child != null) {
                    Rotation rotation = (Rotation) this.target;
                    switch (rotation) {
                        case DEG_000:
                        case DEG_180:
                            return child.getWidth();
                        case DEG_270:
                        case DEG_090:
                            return child.getHeight();
                        default:
                            throw new ArenaException("Rotation not implemented: " + (Rotation) this.target, 0);
                    }
                } else {
                    return 0;
                }
            }
        }
    }
}
