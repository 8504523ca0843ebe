/*
 * Keeps the drawing state of a batched 2D canvas as pairs of a current value and a stack of saved
 * values. It turns rectangles, lines, paths, triangles, ellipses and textures into transformed
 * quads and triangles, which go to the abstract drawQuad, triangleFill and drawRectPath. The
 * drawing methods map their points through the current AffineTransform into screen space and tint
 * each vertex with color, alpha and an optional paint. Fills may also add antialiased edge quads.
 * Each push must be matched by its pop in reverse order, since each pop takes the top saved value.
 * Many methods cast this to BatchRenderer, so a subclass must be one.
 */
package s1;

import app.collect.FloatArray;
import app.collect.IntArray;
import app.collect.ObjectList;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;

import app.color.ColorUtils;
import app.color.HsbaAdjust;

import app.calendar.TaskHolder;

import app.ui12.MultiCallback;

import app.atlas.BatchRenderer;
import app.atlas.RenderState;
import app.atlas.ManagedRegion;

import gradient.CombinedMapper;
import gradient.ScaledMapper;
import gradient.ValueMapper;

import app.graphics.BatchApi;
import app.graphics.BlendMode;
import app.graphics.BlendOp;
import app.graphics.PixmapFilter;

import app.scale.ScaleConfig;
import app.scale.ScaleSettings;

import app.math.AffineTransform;
import app.math.Vector2;

import app.math.MathUtil;

import app.gui.column.Strings;

import app.geometry.PathBase;
import app.geometry.SegmentSource;

import app.state4.Phase;

import app.error2.ArenaException;

public abstract class AbstractCanvas implements BatchApi {
    /**
     * How far one pass over the stroke texture reaches along a segment. At 0 or less strokes are
     * solid, and strokeSegment then uses a fixed source width of 2.
     */
    public float dashLength;
    /**
     * Dash offset that each stroke starts from. strokeSegment returns the advanced offset, so the
     * segments of one outline continue the pattern instead of restarting it.
     */
    public float dashPhase;
    /**
     * Stroke width. Any change must also refresh halfDiagonal, as setLineWidth, popLineWidth and
     * reset do. strokeSegment places its corners from halfDiagonal and picks its texture row from
     * lineWidth.
     */
    public float lineWidth;
    /** Radius of the corners of the outlines that drawRect and strokeRect draw; 0 for square ones. */
    public float cornerRadius;
    // half of the diagonal of a lineWidth x lineWidth square
    public float halfDiagonal;
    /**
     * Selects the smooth texture rows in strokeSegment for lines, outlines and paths.
     */
    public boolean strokeAntialias;
    /**
     * When true, fills add drawEdge fringe quads along their outline.
     */
    public boolean fillAntialias;
    /**
     * Channel write flags last passed to glColorMask. Nested pushes can only clear them.
     */
    public boolean maskAlpha;
    public boolean maskRed;
    public boolean maskGreen;
    public boolean maskBlue;
    /**
     * Packed colour multiplied into every vertex colour. reset sets it to -1, all bits set, and
     * pushAlpha and pushColor replace it with faded or multiplied versions.
     */
    public int color;
    /**
     * Index of the top saved entry in the four mask stacks, or -1 when none is saved. popColorMask
     * removes the entries at this index.
     */
    public int colorMaskDepth;
    /**
     * Optional colour source sampled per vertex. When set, each vertex colour is multiplied by
     * paint.apply, called with the vertex's local point and the shape's bounds. pushPaint and
     * pushAlpha wrap it in pooled mappers.
     */
    public ValueMapper paint;
    /**
     * Mirrored into the renderer's blendMode by pushBlend and popBlend.
     */
    public BlendOp blendOp;
    /**
     * Mode of the current state level. setState sets it together with the four fields after it and
     * copies all five into the renderer's requestedState.
     */
    public BlendMode blendMode;
    /**
     * Parameter, colour, adjust and texture unit of the current mode level; what they mean depends
     * on blendMode.
     */
    public float modeParam;
    public HsbaAdjust modeAdjust;
    public int modeColor;
    public int modeTexUnit;
    /**
     * Index of the active entry in clipStack. Index 0 holds null, which means no clip.
     */
    public int clipDepth;
    /**
     * Product of all pushed opacities. Colours passed explicitly to draw calls are faded by it,
     * while color already carries it.
     */
    public float alpha;
    /**
     * Reusable CombinedMapper wrappers; scaledPool below holds ScaledMapper ones. pushPaint and
     * pushAlpha take from them and popPaint and popAlpha return to them, so nested paints do not
     * allocate each time.
     */
    public final ObjectList combinedPool = new ObjectList(4, true);
    public final ObjectList scaledPool = new ObjectList(4, true);
    /**
     * Scratch point shared by every method that transforms. Each method copies tmp.x and tmp.y
     * into locals right after a transform call, because the next point overwrites them.
     */
    public final Vector2 tmp = new Vector2();
    /**
     * HsbaAdjust objects given up by restoreState; setBrightness takes from here before making a
     * new one.
     */
    public final ObjectList releasedAdjusts = new ObjectList(4, true);
    /**
     * Texture region for stroke, fill and edge quads. strokeSegment, drawEdge and fillRectGeometry
     * address fixed source cells inside it.
     */
    public final ScaleSettings region;
    /**
     * Half of the region's width, or 0.5 without a region. strokeSegment uses it to scale the dash
     * source width.
     */
    public final float halfRegionWidth;
    /**
     * Holds the colours saved by pushColor and by pushAlpha alike. popColor and popAlpha must
     * therefore run in the reverse order of those pushes.
     */
    public final IntArray colorStack;
    /**
     * Paints saved by pushPaint, and by pushAlpha when a paint is set.
     */
    public final ObjectList paintStack;
    public final FloatArray alphaStack;
    public final FloatArray dashLengthStack;
    public final FloatArray dashPhaseStack;
    public final FloatArray lineWidthStack;
    public final FloatArray cornerRadiusStack;
    public final ObjectList strokeAntialiasStack;
    public final ObjectList fillAntialiasStack;
    public final ObjectList maskAlphaStack;
    public final ObjectList maskRedStack;
    public final ObjectList maskGreenStack;
    public final ObjectList maskBlueStack;
    /**
     * Always the matrix at transformStack index transformDepth. Push methods copy it into the next
     * slot and change the copy, so the levels below stay untouched.
     */
    public AffineTransform transform;
    /**
     * Pool of matrices indexed by depth. Slots stay after a pop and are reused by later pushes.
     * Index 0 is the base matrix the constructor adds.
     */
    public final ObjectList transformStack;
    public int transformDepth;
    /**
     * Transform depths saved by pushState.
     */
    public final IntArray stateStack;
    /**
     * Ops saved by pushBlend. The five mode stacks below and strokeStack grow together on each
     * setState and shrink together on each restoreState.
     */
    public final ObjectList blendOpStack;
    public final ObjectList blendModeStack;
    public final FloatArray modeParamStack;
    public final ObjectList modeAdjustStack;
    public final IntArray modeColorStack;
    public final IntArray modeTexUnitStack;
    /**
     * One ClipRect per clip depth, whose corners are already transformed when pushed. Index 0 is
     * null.
     */
    public final ObjectList clipStack;
    /** Width of the fringe that drawEdge draws along antialiased edges; setBlur widens it. */
    public float blur = 1.0F;
    /**
     * Widths saved by setBlur.
     */
    public final FloatArray blurStack = new FloatArray(4);
    /** While true, fillPath outlines the path; setState saves it and restoreState restores it. */
    public boolean stroke;
    /**
     * Stroke flags saved by every setState and restored by restoreState.
     */
    public final ObjectList strokeStack = new ObjectList(8, true);
    /** The segments stroked since beginPath, four coordinates each, while pathOpen. */
    public final FloatArray pathSegments = new FloatArray(16);
    /**
     * Set by beginPath and cleared by stroke. While true, strokeSegment records each segment in
     * pathSegments.
     */
    public boolean pathOpen;
    /** Per layer the transform depth and clip depth at pushLayer, and in layerBounds its bounds. */
    public final IntArray layerStack = new IntArray(8);
    /**
     * Four floats per layer: min x, min y, max x, max y.
     */
    public final FloatArray layerBounds = new FloatArray(16);

    /**
     * Creates the base transform level and the empty stacks, then calls reset for every other
     * default.
     */
    public AbstractCanvas(ScaleSettings region) {
        this.region = region;
        // When region is not null it must be a ManagedRegion, since its regionWidth is read
        // through a cast.
        halfRegionWidth = region != null ? ((ManagedRegion) region).regionWidth / 2.0F : 0.5F;
        colorStack = new IntArray(32);
        paintStack = new ObjectList(4, true);
        alphaStack = new FloatArray(4);
        dashLengthStack = new FloatArray(4);
        dashPhaseStack = new FloatArray(4);
        lineWidthStack = new FloatArray(4);
        cornerRadiusStack = new FloatArray(4);
        strokeAntialiasStack = new ObjectList(4, true);
        fillAntialiasStack = new ObjectList(4, true);
        maskAlphaStack = new ObjectList(4, true);
        maskRedStack = new ObjectList(4, true);
        maskGreenStack = new ObjectList(4, true);
        maskBlueStack = new ObjectList(4, true);
        transform = new AffineTransform();
        transformStack = new ObjectList(128, true);
        // Slot 0 holds the base matrix, so transformDepth 0 is a valid level.
        transformStack.add(transform);
        transformDepth = 0;
        stateStack = new IntArray(8);
        blendOpStack = new ObjectList(16, true);
        blendModeStack = new ObjectList(8, true);
        modeParamStack = new FloatArray(8);
        modeAdjustStack = new ObjectList(8, true);
        modeColorStack = new IntArray(8);
        modeTexUnitStack = new IntArray(8);
        clipStack = new ObjectList(16, true);
        reset();
    }

    // Under an affine transform, snaps the point to a pixel centre on screen and maps it back;
    // returns the local y.
    @Override
    public final float snapY(float x, float y) {
        // Snaps only under an affine transform. Otherwise tmp keeps the input and the given y is
        // returned unchanged.
        Vector2 tmp = this.tmp;
        tmp.x = x;
        tmp.y = y;
        AffineTransform transform = this.transform;
        if (transform.affine) {
            BatchRenderer renderer = (BatchRenderer) this;
            int viewWidth = renderer.viewWidth;
            float halfWidth = viewWidth / 2.0F;
            int viewHeight = renderer.viewHeight;
            float halfHeight = viewHeight / 2.0F;
            // A small nudge is added in local units before the transform. It is positive when the
            // view size is even and negative when it is odd.
            tmp.x = x + ((viewWidth & 1) == 0 ? 0.001F : -0.001F);
            tmp.y = y + ((viewHeight & 1) == 0 ? 0.001F : -0.001F);
            transform.transform(tmp);
            // Multiplying by half the view size gives pixel units. floor + 0.5 picks a pixel
            // centre, and subtracting the fractional part of the half size shifts the centres for
            // odd sizes. Example: viewHeight 100 and screen y 0.3 give (15 + 0.5 - 0) / 50 = 0.31;
            // viewHeight 101 gives (15 + 0.5 - 0.5) / 50.5, about 0.297.
            tmp.x = (MathUtil.floor(tmp.x * halfWidth) + 0.5F
                    - (halfWidth - (halfWidth >= 0.0F ? MathUtil.floorPositive(halfWidth) : MathUtil.ceil(halfWidth))))
                    / halfWidth;
            float snappedY = (MathUtil.floor(tmp.y * halfHeight) + 0.5F
                    - (halfHeight - (halfHeight >= 0.0F ? MathUtil.floorPositive(halfHeight) : MathUtil.ceil(halfHeight))))
                    / halfHeight;
            tmp.y = snappedY;
            AffineTransform current = this.transform;
            float m00 = current.m00;
            float m11 = current.m11;
            float m22 = current.m22;
            float m01 = current.m01;
            float m12 = current.m12;
            float m01m12 = m01 * m12;
            float m20 = current.m20;
            float m02 = current.m02;
            float m10 = current.m10;
            float m02m10 = m02 * m10;
            float m21 = current.m21;
            float m00m12 = m00 * m12;
            // det is the 3x3 determinant expanded by cofactors. The inverse entries below are
            // cofactors times invDet, applied to the snapped point with a third coordinate of 1.
            float partialDet = m02m10 * m21 + (m01m12 * m20 + m00 * m11 * m22) - m00m12 * m21 - m01 * m10 * m22;
            float m02m11 = m02 * m11;
            float det = partialDet - m02m11 * m20;
            // For a singular matrix Strings.error is called, and tmp still holds the snapped
            // screen point, whose y is then returned.
            if (det == 0.0F) {
                Strings.error("Inversion Error.", "Matrix3D: matrix cannot be inverted.");
            } else {
                float invDet = 1.0F / det;
                float pointX = tmp.x;
                float localX = snappedY * ((m21 * m02 - m01 * m22) * invDet)
                        + (m11 * m22 - m21 * m12) * invDet * pointX + (m01m12 - m02m11) * invDet;
                float localY = snappedY * ((m00 * m22 - m20 * m02) * invDet)
                        + pointX * ((m12 * m20 - m10 * m22) * invDet) + invDet * (m02m10 - m00m12);
                tmp.x = localX;
                tmp.y = localY;
            }
        }
        return tmp.y;
    }

    /**
     * Saves the transform depth, so that popState returns to it however many transform levels
     * were pushed in between.
     */
    @Override
    public final void pushState() {
        stateStack.add(transformDepth);
    }

    /**
     * Restores only the transform depth that pushState saved; every other stack is left as it is.
     * The levels above stay in the pool for reuse.
     */
    @Override
    public final void popState() {
        IntArray stack = stateStack;
        int depth = transformDepth = stack.removeIndex(stack.size - 1);
        transform = (AffineTransform) transformStack.items[depth];
    }

    /**
     * Drops one level pushed by translate, scale, rotation, shear or quad mapping. The matrix
     * stays in transformStack for the next push.
     */
    @Override
    public final void popTransform() {
        int depth = --transformDepth;
        transform = (AffineTransform) transformStack.items[depth];
    }

    /**
     * Below full alpha, the new paint is first wrapped in a ScaledMapper with threshold alpha. If
     * a paint is already active, the result is then joined with it as a CombinedMapper, first the
     * old paint and second the new one. The old paint is saved for popPaint. Example: alpha 0.5,
     * active paint P and new paint Q give Combined(P, Scaled(Q, 0.5)).
     */
    @Override
    public final void pushPaint(ValueMapper paint) {
        if (this.alpha < 1.0F) {
            ObjectList scaledPool = this.scaledPool;
            int size = scaledPool.size;
            ScaledMapper scaled;
            // A wrapper comes from the end of the pool when one is free; otherwise a new one is
            // made.
            if (size > 0) {
                size--;
                scaled = (ScaledMapper) scaledPool.removeIndex(size);
            } else {
                scaled = new ScaledMapper();
            }
            float alpha = this.alpha;
            scaled.source = paint;
            scaled.threshold = alpha;
            paint = scaled;
        }
        if (this.paint != null) {
            ObjectList combinedPool = this.combinedPool;
            int size = combinedPool.size;
            CombinedMapper combined;
            if (size > 0) {
                size--;
                combined = (CombinedMapper) combinedPool.removeIndex(size);
            } else {
                combined = new CombinedMapper();
            }
            combined.first = this.paint;
            combined.second = paint;
            paint = combined;
        }
        paintStack.add(this.paint);
        this.paint = paint;
    }

    /**
     * Pushes a RIM state level with parameter 1.25; restoreState removes it.
     */
    @Override
    public final void setRimMode() {
        setState(BlendMode.RIM, 1.25F, 0, null, 0);
    }

    @Override
    public final void fillRect(float x, float y, float width, float height, int color) {
        // The argument colour is faded by the current alpha and then multiplied by the canvas
        // colour. Only the calls taking an explicit colour apply alpha here; plain fills use
        // this.color, which pushAlpha has already faded.
        fillRectGeometry(x, y, width, height, fillAntialias,
                ColorUtils.multiplyColors(ColorUtils.fadeToGray(color, alpha), this.color), paint);
    }

    /**
     * Returns every value to its default and empties each save stack without popping it, which
     * discards any pushes still open. It also drops transform levels above depth 2 and leaves
     * clipStack holding only the null entry at index 0.
     */
    public final void reset() {
        color = -1;
        colorStack.size = 0;
        paint = null;
        paintStack.clear();
        alpha = 1.0F;
        alphaStack.size = 0;
        dashLengthStack.size = 0;
        dashLength = 0.0F;
        cornerRadiusStack.size = 0;
        cornerRadius = 0.0F;
        dashPhaseStack.size = 0;
        dashPhase = 0.0F;
        lineWidthStack.size = 0;
        lineWidth = 1.0F;
        // For lineWidth 1 this is sqrt(2) / 2, about 0.707.
        halfDiagonal = (float) Math.sqrt(1.0F * 1.0F + 1.0F * 1.0F) / 2.0F;
        strokeAntialiasStack.clear();
        strokeAntialias = false;
        fillAntialiasStack.clear();
        fillAntialias = false;
        maskAlpha = true;
        maskRed = true;
        maskGreen = true;
        maskBlue = true;
        maskAlphaStack.clear();
        maskRedStack.clear();
        maskGreenStack.clear();
        maskBlueStack.clear();
        colorMaskDepth = -1;
        // Transform levels above depth 2 are dropped one at a time. Depths 0 to 2 stay as they
        // are, and the slots above remain in the pool.
        while (true) {
            int depth = this.transformDepth;
            if (depth <= 2) {
                break;
            }
            int index = this.transformDepth = depth - 1;
            transform = (AffineTransform) transformStack.get(index);
        }
        stateStack.size = 0;
        blendOp = BlendOp.DEF;
        blendOpStack.clear();
        blendMode = BlendMode.DEF;
        blendModeStack.clear();
        modeParam = 0.0F;
        modeParamStack.size = 0;
        modeAdjust = null;
        modeAdjustStack.clear();
        modeColor = 0;
        modeColorStack.size = 0;
        modeTexUnit = 0;
        modeTexUnitStack.size = 0;
        ObjectList clipStack = this.clipStack;
        clipStack.clear();
        // popClip reads the null at index 0 as no clip and answers it by turning the scissor test
        // off.
        clipStack.add(null);
        clipDepth = 0;
        blur = 1.0F;
        blurStack.size = 0;
        stroke = false;
        strokeStack.clear();
        pathSegments.size = 0;
        pathOpen = false;
        layerStack.size = 0;
        layerBounds.size = 0;
    }

    /**
     * Undoes pushPaint by unwrapping. With at least two saved paints, the current paint is taken
     * as a CombinedMapper and its second part kept. Below full alpha, that part is then taken as
     * the ScaledMapper pushPaint made. The wrappers are cleared and pooled, and the saved paint
     * becomes current. The casts hold only while alpha and the paint stack are as they were at the
     * matching pushPaint.
     */
    @Override
    public final void popPaint() {
        ValueMapper paint = this.paint;
        ObjectList paintStack = this.paintStack;
        if (paintStack.size >= 2) {
            CombinedMapper combined = (CombinedMapper) paint;
            paint = combined.second;
            combined.first = null;
            combined.second = null;
            combinedPool.add(combined);
        }
        if (alpha < 1.0F) {
            ScaledMapper scaled = (ScaledMapper) paint;
            scaled.source = null;
            scaled.threshold = 1.0F;
            scaledPool.add(scaled);
        }
        this.paint = (ValueMapper) paintStack.removeIndex(paintStack.size - 1);
    }

    /**
     * Pushes a CDF state whose texture unit is the filter's index, or -1 without a filter.
     */
    @Override
    public final void setCdfFilter(PixmapFilter filter) {
        setState(BlendMode.CDF, 1.0F, 0, null, filter != null ? filter.index : -1);
    }

    /**
     * Pushes a level that is the current transform followed by a rotation. The first two columns
     * become cos and sin mixes of the old ones, and the third column is kept. The zero products
     * add nothing for finite entries. A zero angle still pushes an unchanged copy, so popRotation
     * is needed either way.
     */
    @Override
    public final void pushRotation(float radians) {
        int depth = ++transformDepth;
        ObjectList transformStack = this.transformStack;
        // The stack grows by one slot only when the depth reaches its size. Otherwise an earlier
        // matrix is reused, and copyFrom overwrites it.
        if (depth >= transformStack.size) {
            transformStack.add(new AffineTransform());
        }
        AffineTransform pushed = (AffineTransform) transformStack.items[transformDepth];
        pushed.copyFrom(transform);
        transform = pushed;
        if (radians == 0.0F) {
            return;
        }
        double angle = radians;
        float cos = (float) Math.cos(angle);
        float sin = (float) Math.sin(angle);
        float negSin = -sin;
        float m00 = pushed.m00;
        float m01 = pushed.m01;
        float m02 = pushed.m02;
        float m02Zero = m02 * 0.0F;
        float newM00 = m01 * sin + m00 * cos + m02Zero;
        float newM01 = m01 * cos + m00 * negSin + m02Zero;
        float newM02 = m02 * 1.0F + (m01 * 0.0F + m00 * 0.0F);
        float m10 = pushed.m10;
        float m11 = pushed.m11;
        float m12 = pushed.m12;
        float m12Zero = m12 * 0.0F;
        float newM11 = m11 * cos + m10 * negSin + m12Zero;
        float m20 = pushed.m20;
        float m21 = pushed.m21;
        float m22 = pushed.m22;
        float m22Zero = m22 * 0.0F;
        float newM21 = m21 * cos + negSin * m20 + m22Zero;
        pushed.m00 = newM00;
        pushed.m01 = newM01;
        pushed.m02 = newM02;
        pushed.m10 = m11 * sin + m10 * cos + m12Zero;
        pushed.m11 = newM11;
        pushed.m12 = m12 * 1.0F + (m11 * 0.0F + m10 * 0.0F);
        pushed.m20 = sin * m21 + m20 * cos + m22Zero;
        pushed.m21 = newM21;
        pushed.m22 = m22 * 1.0F + (m21 * 0.0F + m20 * 0.0F);
    }

    /**
     * Pushes a COL state level with colour 0 and parameter -1 through setColorOp.
     */
    @Override
    public final void resetColorOp() {
        setColorOp(0, -1.0F);
    }

    /**
     * Pushes an MDF state level with parameter 0; restoreState removes it.
     */
    @Override
    public final void setMaskMode() {
        setState(BlendMode.MDF, 0.0F, 0, null, 0);
    }

    /**
     * Nested masks can only turn channels off. Each flag is ANDed with the current one, so a
     * channel an outer mask disables stays disabled. The old flags are saved at index
     * colorMaskDepth for popColorMask.
     */
    @Override
    public final void pushColorMask(boolean writeAlpha, boolean writeRed, boolean writeGreen, boolean writeBlue) {
        colorMaskDepth++;
        Boolean savedAlpha = maskAlpha;
        maskAlphaStack.add(savedAlpha);
        Boolean savedRed = maskRed;
        maskRedStack.add(savedRed);
        Boolean savedGreen = maskGreen;
        maskGreenStack.add(savedGreen);
        Boolean savedBlue = maskBlue;
        maskBlueStack.add(savedBlue);
        boolean alphaMask = maskAlpha = writeAlpha & maskAlpha;
        boolean redMask = maskRed = writeRed & maskRed;
        boolean greenMask = maskGreen = writeGreen & maskGreen;
        boolean blueMask = maskBlue = writeBlue & maskBlue;
        ((BatchRenderer) this).flush();
        Gdx.gl20.glColorMask(redMask, greenMask, blueMask, alphaMask);
    }

    /**
     * Pushes a copy of the current transform with a translation applied. popTranslate or
     * popTransform removes it.
     */
    @Override
    public final void translate(float x, float y) {
        int depth = ++transformDepth;
        ObjectList transformStack = this.transformStack;
        if (depth >= transformStack.size) {
            transformStack.add(new AffineTransform());
        }
        AffineTransform pushed = (AffineTransform) transformStack.items[transformDepth];
        pushed.copyFrom(transform);
        transform = pushed;
        pushed.translate(x, y);
    }

    /**
     * Chooses by the current mode's ordinal. Ordinal 4 folds amount into a colour op as -2 +
     * amount, so 0.5 gives -1.5. Ordinal 5 pushes the current state again unchanged, 6 pushes a
     * filter state with amount, 7 pushes CDF with amount and texture unit -1, and any other
     * ordinal pushes SAT. Each path pushes exactly one level for restoreState.
     */
    @Override
    public final void setSaturation(float amount) {
        int ordinal = blendMode.ordinal();
        if (ordinal != 4) {
            if (ordinal != 5) {
                if (ordinal != 6) {
                    if (ordinal != 7) {
                        setState(BlendMode.SAT, amount, 0, null, 0);
                        return;
                    }
                    setState(BlendMode.CDF, amount, 0, null, -1);
                    return;
                }
                setFilterState(null, amount);
                return;
            }
            setState(blendMode, modeParam, modeColor, modeAdjust, modeTexUnit);
            return;
        }
        setColorOp(0, -2.0F + amount);
    }

    /**
     * With stroke set, the path is outlined through strokePath instead of filled. In both cases
     * the explicit colour is faded by alpha and multiplied by color.
     */
    @Override
    public final void fillPath(PathBase path, int color) {
        if (stroke) {
            strokePath(path, color);
            return;
        }
        fillPathGeometry(path, fillAntialias, ColorUtils.multiplyColors(ColorUtils.fadeToGray(color, alpha), this.color),
                paint);
    }

    /**
     * Restores the saved width and recomputes halfDiagonal from it, so strokes keep matching the
     * width.
     */
    @Override
    public final void popLineWidth() {
        FloatArray stack = lineWidthStack;
        float width = stack.removeAt(stack.size - 1);
        lineWidth = width;
        halfDiagonal = (float) Math.sqrt(width * width + width * width) / 2.0F;
    }

    /**
     * Pushes a scaled copy of the transform. The one-argument overload uses the same factor on
     * both axes.
     */
    @Override
    public final void scale(float scaleX, float scaleY) {
        int depth = ++transformDepth;
        ObjectList transformStack = this.transformStack;
        if (depth >= transformStack.size) {
            transformStack.add(new AffineTransform());
        }
        AffineTransform pushed = (AffineTransform) transformStack.items[transformDepth];
        pushed.copyFrom(transform);
        transform = pushed;
        pushed.scale(scaleX, scaleY);
    }

    @Override
    public final void scale(float factor) {
        scale(factor, factor);
    }

    /**
     * Drops one transform level, as popTransform does.
     */
    @Override
    public final void popScale() {
        int depth = --transformDepth;
        transform = (AffineTransform) transformStack.items[depth];
    }

    /**
     * Outlines with the canvas colour, paint and strokeAntialias. A positive cornerRadius makes it
     * a rounded outline.
     */
    @Override
    public final void strokeRect(float x, float y, float width, float height) {
        strokeRectOutline(x, y, width, height, strokeAntialias, color, paint);
    }

    @Override
    public final void popFillAntialias() {
        ObjectList stack = fillAntialiasStack;
        fillAntialias = (Boolean) stack.removeIndex(stack.size - 1);
    }

    /**
     * Fills with color, which already carries alpha, so nothing is faded again.
     */
    @Override
    public final void fillPath(PathBase path) {
        if (stroke) {
            strokePath(path);
            return;
        }
        fillPathGeometry(path, fillAntialias, color, paint);
    }

    /**
     * Pops the colour stack that pushColor, setAlpha and pushAlpha share, so it must match a
     * pushColor or setAlpha, not a pushAlpha.
     */
    @Override
    public final void popColor() {
        IntArray stack = colorStack;
        color = stack.removeIndex(stack.size - 1);
    }

    @Override
    public final void popDashLength() {
        FloatArray stack = dashLengthStack;
        dashLength = stack.removeAt(stack.size - 1);
    }

    /**
     * Saves the current op and applies the new one to the renderer at once; popBlend restores
     * both.
     */
    @Override
    public final void pushBlend(BlendOp blendOp) {
        blendOpStack.add(this.blendOp);
        this.blendOp = blendOp;
        ((BatchRenderer) this).blendMode = blendOp;
    }

    /**
     * Composes translate(px, py), the scale and translate(-px, -py) onto a copy, so (px, py) still
     * maps where it did before. Example: scaleX 2 about (10, 0) sends local (11, 0) to where (12,
     * 0) went before.
     */
    @Override
    public final void scaleAboutPoint(float scaleX, float scaleY, float px, float py) {
        int depth = ++transformDepth;
        ObjectList transformStack = this.transformStack;
        if (depth >= transformStack.size) {
            transformStack.add(new AffineTransform());
        }
        AffineTransform pushed = (AffineTransform) transformStack.items[transformDepth];
        pushed.copyFrom(transform);
        transform = pushed;
        pushed.translate(px, py);
        transform.scale(scaleX, scaleY);
        transform.translate(-px, -py);
    }

    /**
     * Multiplies alpha by opacity, so 0.5 inside 0.5 gives 0.25. It also saves color and fades it.
     * When a paint is set, it wraps that paint in a pooled ScaledMapper with threshold opacity.
     * popAlpha undoes all three, and uses the paint check to decide whether to unwrap.
     */
    @Override
    public final void pushAlpha(float opacity) {
        alphaStack.add(alpha);
        alpha *= opacity;
        colorStack.add(color);
        color = ColorUtils.fadeToGray(color, opacity);
        if (this.paint != null) {
            ObjectList scaledPool = this.scaledPool;
            int size = scaledPool.size;
            ScaledMapper scaled;
            if (size > 0) {
                size--;
                scaled = (ScaledMapper) scaledPool.removeIndex(size);
            } else {
                scaled = new ScaledMapper();
            }
            paintStack.add(this.paint);
            scaled.source = this.paint;
            scaled.threshold = opacity;
            this.paint = scaled;
        }
    }

    @Override
    public void clear() {
        ((BatchRenderer) this).flush();
        // The batch is flushed first so that pending draws are not lost.
        Gdx.gl20.glClear(GL20.GL_COLOR_BUFFER_BIT);
    }

    @Override
    public final void restore() {
        // the transform before the last translate, scale or scale about a point
        popTransform();
    }

    /**
     * Restores the saved op and hands it to the renderer.
     */
    @Override
    public final void popBlend() {
        ObjectList stack = this.blendOpStack;
        BlendOp previous = blendOp = (BlendOp) stack.removeIndex(stack.size - 1);
        ((BatchRenderer) this).blendMode = previous;
    }

    /**
     * Pushes a COL state with the given colour and parameter. When the current mode's index is 5,
     * it instead pushes the current state again unchanged. Either way one restoreState undoes it.
     */
    @Override
    public final void setColorOp(int color, float param) {
        BlendMode blendMode = this.blendMode;
        if (blendMode.index != 5) {
            setState(BlendMode.COL, param, color, null, 0);
            return;
        }
        setState(blendMode, modeParam, modeColor, modeAdjust, modeTexUnit);
    }

    /**
     * Draws one straight stroke as a textured quad and returns the dash offset for the next
     * segment. Both ends move by 0.5. Four corners are placed at distance halfDiagonal from them,
     * at fixed angles from the segment direction. Each corner is coloured from paint and then
     * transformed. The source rectangle picks a texture row by width and smoothing and stretches
     * the dash along the segment. The bounds only feed paint.apply.
     */
    public final float strokeSegment(float x1, float y1, float x2, float y2, boolean smooth, float dashOffset, int color,
            ValueMapper paint, float boundsX, float boundsY, float boundsWidth, float boundsHeight) {
        // While a path is open, the segment is also recorded, four floats at a time, for stroke()
        // to replay.
        if (pathOpen) {
            pathSegments.add(x1);
            pathSegments.add(y1);
            pathSegments.add(x2);
            pathSegments.add(y2);
        }
        float dx = x2 - x1;
        float dy = y2 - y1;
        float angle = MathUtil.atan2(dy, dx);
        float startX = x1 + 0.5F;
        float startY = y1 + 0.5F;
        float endX = x2 + 0.5F;
        float endY = y2 + 0.5F;
        float radius1 = halfDiagonal;
        double cornerAngle1 = 3.9269907F + angle;
        float cornerX1 = radius1 * (float) Math.cos(cornerAngle1) + startX;
        Vector2 tmp = this.tmp;
        tmp.x = cornerX1;
        float cornerY1 = tmp.y = halfDiagonal * (float) Math.sin(cornerAngle1) + startY;
        int color1;
        // Paint is sampled at the corner in local space, before the smoothing shift below.
        if (paint == null) {
            color1 = color;
        } else {
            color1 = ColorUtils.multiplyColors(color,
                    paint.apply(tmp.x, cornerY1, boundsX, boundsY, boundsWidth, boundsHeight));
        }
        // Smoothing moves the corner one local unit in a fixed direction relative to the segment.
        // The first two corners use one direction and the last two another.
        if (smooth) {
            float shiftedX = tmp.x;
            double shiftAngle = angle + 4.712389F;
            tmp.x = shiftedX + (float) Math.cos(shiftAngle);
            tmp.y += (float) Math.sin(shiftAngle);
        }
        transform.transform(tmp);
        float screenX1 = tmp.x;
        float screenY1 = tmp.y;
        float radius2 = halfDiagonal;
        double cornerAngle2 = 5.497787F + angle;
        tmp.x = radius2 * (float) Math.cos(cornerAngle2) + endX;
        float cornerY2 = tmp.y = halfDiagonal * (float) Math.sin(cornerAngle2) + endY;
        int color2;
        if (paint == null) {
            color2 = color;
        } else {
            color2 = ColorUtils.multiplyColors(color,
                    paint.apply(tmp.x, cornerY2, boundsX, boundsY, boundsWidth, boundsHeight));
        }
        if (smooth) {
            float shiftedX = tmp.x;
            double shiftAngle = angle + 4.712389F;
            tmp.x = shiftedX + (float) Math.cos(shiftAngle);
            tmp.y += (float) Math.sin(shiftAngle);
        }
        transform.transform(tmp);
        float screenX2 = tmp.x;
        float screenY2 = tmp.y;
        float radius3 = halfDiagonal;
        double cornerAngle3 = 0.7853982F + angle;
        tmp.x = radius3 * (float) Math.cos(cornerAngle3) + endX;
        float cornerY3 = tmp.y = halfDiagonal * (float) Math.sin(cornerAngle3) + endY;
        int color3 = paint == null ? color
                : ColorUtils.multiplyColors(color,
                        paint.apply(tmp.x, cornerY3, boundsX, boundsY, boundsWidth, boundsHeight));
        if (smooth) {
            float shiftedX = tmp.x;
            double shiftAngle = angle + 1.5707964F;
            tmp.x = shiftedX + (float) Math.cos(shiftAngle);
            tmp.y += (float) Math.sin(shiftAngle);
        }
        transform.transform(tmp);
        float screenX3 = tmp.x;
        float screenY3 = tmp.y;
        float radius4 = halfDiagonal;
        double cornerAngle4 = angle + 2.3561945F;
        tmp.x = radius4 * (float) Math.cos(cornerAngle4) + startX;
        float cornerY4 = tmp.y = halfDiagonal * (float) Math.sin(cornerAngle4) + startY;
        int color4 = paint != null
                ? ColorUtils.multiplyColors(color,
                        paint.apply(tmp.x, cornerY4, boundsX, boundsY, boundsWidth, boundsHeight))
                : color;
        if (smooth) {
            float shiftedX = tmp.x;
            double shiftAngle = angle + 1.5707964F;
            tmp.x = shiftedX + (float) Math.cos(shiftAngle);
            tmp.y += (float) Math.sin(shiftAngle);
        }
        transform.transform(tmp);
        float screenX4 = tmp.x;
        float screenY4 = tmp.y;
        float length = dashLength;
        float altRow = 0.0F;
        float srcX;
        float srcWidth;
        // Solid when dashLength is not positive: source x 1 and width 2. Otherwise the source
        // width is the segment length plus 1, times halfRegionWidth, divided by dashLength.
        // Example: length 9, halfRegionWidth 8 and dashLength 4 give 20, and the returned offset
        // is 20 past srcX.
        if (length <= 0.0F) {
            srcWidth = 2.0F;
            srcX = 1.0F;
        } else {
            srcWidth = ((float) Math.sqrt(dy * dy + dx * dx) + 1.0F) * halfRegionWidth / dashLength;
            srcX = dashOffset;
            dashOffset += srcWidth;
        }
        if (smooth) {
            // lineWidth selects the source row and height. Up to 1.1 gives row 0 and height 3, up
            // to 2.1 row 3 and height 4, up to 3.1 row 7 and height 5, up to 4.1 row 12 and height
            // 6, and anything wider row 18 and height 7.
            float width = lineWidth;
            float srcY = 3.0F;
            float srcHeight;
            // texture row and height depend on the line width
            if (!(width <= 1.1F)) {
                if (width <= 2.1F) {
                    srcHeight = 4.0F;
                } else if (width <= 3.1F) {
                    srcHeight = 5.0F;
                    srcY = 7.0F;
                } else if (width <= 4.1F) {
                    altRow = 12.0F;
                    srcY = 6.0F;
                    srcHeight = srcY;
                    srcY = altRow;
                } else {
                    srcY = 18.0F;
                    srcHeight = 7.0F;
                }
            } else {
                srcHeight = srcY;
                srcY = altRow;
            }
            drawQuad(region, screenX1, screenY1, screenX2, screenY2, screenX3, screenY3, screenX4, screenY4, srcX, srcY,
                    srcWidth, srcHeight, color1, color2, color3, color4);
            return dashOffset;
        }
        // Without smoothing every width uses row 14 with height 2.
        drawQuad(region, screenX1, screenY1, screenX2, screenY2, screenX3, screenY3, screenX4, screenY4, srcX, 14.0F,
                srcWidth, 2.0F, color1, color2, color3, color4);
        return dashOffset;
    }

    /**
     * Like pushRotation but about (px, py). offsetX and offsetY are the translation part of
     * rotating about that point, folded into the third column. Example: a quarter turn about (1,
     * 0) gives offsets (1, -1), and (1, 0) rotates to (0, 1), which plus (1, -1) is (1, 0) again,
     * so the point stays fixed.
     */
    @Override
    public final void rotateAround(float radians, float px, float py) {
        int depth = ++transformDepth;
        ObjectList transformStack = this.transformStack;
        if (depth >= transformStack.size) {
            transformStack.add(new AffineTransform());
        }
        AffineTransform pushed = (AffineTransform) transformStack.items[transformDepth];
        pushed.copyFrom(transform);
        transform = pushed;
        if (radians == 0.0F) {
            return;
        }
        double angle = radians;
        float cos = (float) Math.cos(angle);
        float sin = (float) Math.sin(angle);
        float negSin = -sin;
        float offsetX = py * sin + (px - px * cos);
        float offsetY = py - px * sin - py * cos;
        float m00 = pushed.m00;
        float m01 = pushed.m01;
        float m02 = pushed.m02;
        float m02Zero = m02 * 0.0F;
        float newM00 = m01 * sin + m00 * cos + m02Zero;
        float newM01 = m01 * cos + m00 * negSin + m02Zero;
        float newM02 = m02 * 1.0F + (m01 * offsetY + m00 * offsetX);
        float m10 = pushed.m10;
        float m11 = pushed.m11;
        float m12 = pushed.m12;
        float m12Zero = m12 * 0.0F;
        float newM11 = m11 * cos + m10 * negSin + m12Zero;
        float m20 = pushed.m20;
        float m21 = pushed.m21;
        float m22 = pushed.m22;
        float m22Zero = m22 * 0.0F;
        float newM21 = m21 * cos + negSin * m20 + m22Zero;
        pushed.m00 = newM00;
        pushed.m01 = newM01;
        pushed.m02 = newM02;
        pushed.m10 = m11 * sin + m10 * cos + m12Zero;
        pushed.m11 = newM11;
        pushed.m12 = m12 * 1.0F + (m11 * offsetY + m10 * offsetX);
        pushed.m20 = sin * m21 + m20 * cos + m22Zero;
        pushed.m21 = newM21;
        pushed.m22 = m22 * 1.0F + (m21 * offsetY + m20 * offsetX);
    }

    /**
     * Strokes a path segment by segment, carrying the dash offset across segments from dashPhase.
     * Type 1 commands move the last point, and type 2 strokes from the last point to the command's
     * point. Types 0 and 3 draw nothing, and any other type throws ArenaException. The path's
     * bounding box is passed on for paint sampling, and the last point starts at (0, 0).
     */
    public final void strokePathGeometry(PathBase path, boolean smooth, int color, ValueMapper paint) {
        float boundsX = path.getLeft();
        float boundsY = path.getTop();
        float boundsWidth = path.getWidth();
        float boundsHeight = path.getHeight();
        float offset = dashPhase;
        int count = path.getSize();
        float lastY = 0.0F;
        float lastX = 0.0F;
        for (int index = 0; index < count; index++) {
            Phase command = path.tangentAt(index);
            Vector2 point = path.pointAt(index);
            int type = command.index;
            if (type != 0) {
                if (type != 1) {
                    if (type != 2) {
                        if (type != 3) {
                            throw new ArenaException("Path type not recognized: " + command, 0);
                        }
                    } else {
                        path.pointAt(index + 1);
                        offset = strokeSegment(lastX, lastY, point.x, point.y, smooth, offset, color, paint, boundsX,
                                boundsY, boundsWidth, boundsHeight);
                        lastX = point.x;
                        lastY = point.y;
                    }
                } else {
                    lastX = point.x;
                    lastY = point.y;
                }
            } else {
                float startX = point.x;
            }
        }
    }

    @Override
    public final void scaleAbout(float factor, float px, float py) {
        scaleAboutPoint(factor, factor, px, py);
    }

    /**
     * Fades the explicit colour by alpha and tints it with color before stroking.
     */
    @Override
    public final void strokePath(PathBase path, int color) {
        strokePathGeometry(path, strokeAntialias,
                ColorUtils.multiplyColors(ColorUtils.fadeToGray(color, alpha), this.color), paint);
    }

    /**
     * Outlines a rectangle as four chained segments: top, right, bottom, left. The far edges sit
     * one unit in from x + width and y + height, so x 0 with width 10 runs the top from 0 to 9.
     * Paint bounds use the normalised box, so negative sizes give the same bounds. The dash offset
     * continues around the corners.
     */
    public final void strokeRectOutline(float x, float y, float width, float height, boolean smooth, int color,
            ValueMapper paint) {
        if (cornerRadius > 0.0F) {
            strokeRoundOutline(x, y, width, height, smooth, color, paint);
            return;
        }
        float right = x + width;
        float minX;
        if (x <= right) {
            minX = x;
        } else {
            minX = right;
        }
        float bottom = y + height;
        float minY;
        if (y <= bottom) {
            minY = y;
        } else {
            minY = bottom;
        }
        float absWidth = MathUtil.abs(width);
        float absHeight = MathUtil.abs(height);
        float offset = dashPhase;
        float lastX = right - 1.0F;
        float rightOffset = strokeSegment(x, y, lastX, y, smooth, offset, color, paint, minX, minY, absWidth, absHeight);
        float lastY = bottom - 1.0F;
        float bottomOffset = strokeSegment(lastX, y, lastX, lastY, smooth, rightOffset, color, paint, minX, minY, absWidth,
                absHeight);
        float leftOffset = strokeSegment(lastX, lastY, x, lastY, smooth, bottomOffset, color, paint, minX, minY, absWidth,
                absHeight);
        strokeSegment(x, lastY, x, y, smooth, leftOffset, color, paint, minX, minY, absWidth, absHeight);
    }

    /**
     * Gives the on-screen pixel length of one local unit along y. The images of (0, 0) and (0, 1)
     * are subtracted, and the difference's length is scaled by half the view height. Example: a
     * length of 0.01 with viewHeight 600 gives 3.
     */
    @Override
    public final float getHeightScale() {
        Vector2 tmp = this.tmp;
        tmp.x = 0.0F;
        tmp.y = 0.0F;
        transform.transform(tmp);
        float originX = tmp.x;
        float originY = tmp.y;
        tmp.x = 0.0F;
        tmp.y = 1.0F;
        transform.transform(tmp);
        tmp.x += -originX;
        tmp.y += -originY;
        float length = tmp.length();
        return ((BatchRenderer) this).viewHeight / 2.0F * length;
    }

    @Override
    public final void fillRect(float x, float y, float width, float height) {
        fillRectGeometry(x, y, width, height, fillAntialias, color, paint);
    }

    /**
     * Pushes a colour whose top byte is value times 255, truncated, so 0.5 gives 127; the lower
     * bytes are fixed. pushColor then fades and multiplies it as usual, and popColor undoes it.
     */
    @Override
    public final void setAlpha(float value) {
        pushColor((int) (value * 255.0F) << 24 & ~0xffffff | (int) 1.671168E07F & 0xff0000 | (int) 65280.0F & 0xff00
                | (int) 255.0F & 0xff);
    }

    /**
     * Makes the clip below active again. A stored ClipRect is redrawn through drawRectPath from
     * its first and third corners. The null at depth 0 instead flushes and turns the scissor test
     * off.
     */
    @Override
    public final void popClip() {
        int depth = --clipDepth;
        ClipRect clip = (ClipRect) clipStack.items[depth];
        if (clip != null) {
            drawRectPath(clip.x1, clip.y1, clip.x3, clip.y3);
            return;
        }
        BatchRenderer renderer = (BatchRenderer) this;
        renderer.flush();
        MultiCallback.disable(GL20.GL_SCISSOR_TEST);
        renderer.scissorEnabled = false;
    }

    /**
     * Builds a fringe quad along an edge. The outer corners are the end points moved by blur in a
     * direction at a fixed angle from the edge, and the inner corners are the end points
     * themselves. Paint is sampled at each corner in local space over the edge's bounding box. The
     * source is the 1x1 cell at column 2, row 0 of region. The fringe's side follows the edge
     * direction, so callers order their edges.
     */
    public final void drawEdge(float x1, float y1, float x2, float y2, int color, ValueMapper paint) {
        float dx = x2 - x1;
        float dy = y2 - y1;
        float angle = MathUtil.atan2(dy, dx) + 4.712389F;
        float minX;
        if (x1 <= x2) {
            minX = x1;
        } else {
            minX = x2;
        }
        float minY;
        if (y1 <= y2) {
            minY = y1;
        } else {
            minY = y2;
        }
        float width = MathUtil.abs(dx);
        float height = MathUtil.abs(dy);
        double normal = angle;
        float outerStartX = blur * (float) Math.cos(normal) + x1;
        Vector2 tmp = this.tmp;
        tmp.x = outerStartX;
        float outerStartY = tmp.y = y1 + blur * (float) Math.sin(normal);
        int color1 = paint == null ? color
                : ColorUtils.multiplyColors(color, paint.apply(tmp.x, outerStartY, minX, minY, width, height));
        transform.transform(tmp);
        float screenX1 = tmp.x;
        float screenY1 = tmp.y;
        tmp.x = blur * (float) Math.cos(normal) + x2;
        float outerEndY = tmp.y = y2 + blur * (float) Math.sin(normal);
        int color2 = paint == null ? color
                : ColorUtils.multiplyColors(color, paint.apply(tmp.x, outerEndY, minX, minY, width, height));
        transform.transform(tmp);
        float screenX2 = tmp.x;
        float screenY2 = tmp.y;
        tmp.x = x2;
        tmp.y = y2;
        int color3;
        if (paint == null) {
            color3 = color;
        } else {
            color3 = ColorUtils.multiplyColors(color, paint.apply(x2, y2, minX, minY, width, height));
        }
        transform.transform(tmp);
        float screenX3 = tmp.x;
        float screenY3 = tmp.y;
        tmp.x = x1;
        tmp.y = y1;
        // The color parameter is reused as the fourth corner's colour.
        if (paint != null) {
            color = ColorUtils.multiplyColors(color, paint.apply(x1, y1, minX, minY, width, height));
        }
        transform.transform(tmp);
        float screenX4 = tmp.x;
        float screenY4 = tmp.y;
        drawQuad(region, screenX1, screenY1, screenX2, screenY2, screenX3, screenY3, screenX4, screenY4, 2.0F, 0.0F,
                1.0F, 1.0F, color1, color2, color3, color);
        drawQuad(region, screenX1, screenY1, screenX2, screenY2, screenX3, screenY3, screenX4, screenY4, 2.0F, 0.0F,
                1.0F, 1.0F, color1, color2, color3, color);
    }

    /**
     * Strokes one segment with the explicit colour, faded by alpha and tinted by color. Paint
     * bounds are the segment's box, and the dash restarts at dashPhase on each call.
     */
    @Override
    public final void drawLine(float x1, float y1, float x2, float y2, int color) {
        boolean smooth = strokeAntialias;
        float offset = dashPhase;
        int tinted = ColorUtils.multiplyColors(ColorUtils.fadeToGray(color, alpha), this.color);
        ValueMapper paint = this.paint;
        strokeSegment(x1, y1, x2, y2, smooth, offset, tinted, paint, x1 <= x2 ? x1 : x2, y1 <= y2 ? y1 : y2,
                MathUtil.abs(x2 - x1), MathUtil.abs(y2 - y1));
    }

    /**
     * Pushes a clip. The corners (left, top), (right, top), (right, bottom) and (left, bottom) are
     * transformed and narrowed against the enclosing clip, and drawRectPath gets the first and
     * third of them. popClip undoes it.
     */
    @Override
    public final void clipRect(float left, float right, float top, float bottom) {
        int depth = ++this.clipDepth;
        ObjectList clipStack = this.clipStack;
        if (depth >= clipStack.size) {
            clipStack.add(new ClipRect());
        }
        ClipRect clip = (ClipRect) clipStack.items[this.clipDepth];
        Vector2 tmp = this.tmp;
        tmp.x = left;
        tmp.y = top;
        transform.transform(tmp);
        clip.x1 = tmp.x;
        clip.y1 = tmp.y;
        tmp.x = right;
        tmp.y = top;
        transform.transform(tmp);
        clip.x2 = tmp.x;
        clip.y2 = tmp.y;
        tmp.x = right;
        tmp.y = bottom;
        transform.transform(tmp);
        clip.x3 = tmp.x;
        clip.y3 = tmp.y;
        tmp.x = left;
        tmp.y = bottom;
        transform.transform(tmp);
        float x4 = tmp.x;
        clip.x4 = x4;
        float y4 = tmp.y;
        clip.y4 = y4;
        int clipDepth = this.clipDepth;
        // intersect with the enclosing clip (index 0 holds no clip)
        if (clipDepth >= 2) {
            Object[] items = clipStack.items;
            clipDepth--;
            // Each coordinate takes the parent's matching value when it lies beyond it. x1, x4, y3
            // and y4 keep the larger value; y1, x2, y2 and x3 keep the smaller.
            ClipRect parent = (ClipRect) items[clipDepth];
            float x1 = clip.x1;
            float parentX1 = parent.x1;
            clip.x1 = !(x1 >= parentX1) ? parentX1 : x1;
            float y1 = clip.y1;
            float parentY1 = parent.y1;
            clip.y1 = !(y1 <= parentY1) ? parentY1 : y1;
            float x2 = clip.x2;
            float parentX2 = parent.x2;
            clip.x2 = !(x2 <= parentX2) ? parentX2 : x2;
            float y2 = clip.y2;
            float parentY2 = parent.y2;
            clip.y2 = !(y2 <= parentY2) ? parentY2 : y2;
            float x3 = clip.x3;
            float parentX3 = parent.x3;
            clip.x3 = !(x3 <= parentX3) ? parentX3 : x3;
            float y3 = clip.y3;
            float parentY3 = parent.y3;
            clip.y3 = !(y3 >= parentY3) ? parentY3 : y3;
            float parentX4 = parent.x4;
            clip.x4 = !(x4 >= parentX4) ? parentX4 : x4;
            float parentY4 = parent.y4;
            clip.y4 = !(y4 >= parentY4) ? parentY4 : y4;
        }
        drawRectPath(clip.x1, clip.y1, clip.x3, clip.y3);
    }

    /**
     * Drops one transform level, as popTransform does.
     */
    @Override
    public final void popTranslate() {
        int depth = --transformDepth;
        transform = (AffineTransform) transformStack.items[depth];
    }

    /**
     * Outside ordinal 4, pushes an SDF filter state. In ordinal 4 the filter is encoded into a
     * colour op as -3 - filter.index, so index 2 gives -5, or -1 without a filter.
     */
    @Override
    public final void setFilter(PixmapFilter filter) {
        if (blendMode.ordinal() != 4) {
            setFilterState(filter, 1.0F);
            return;
        }
        if (filter != null) {
            setColorOp(0, -3.0F - filter.index);
            return;
        }
        setColorOp(0, -1.0F);
    }

    /**
     * Sets strokeAntialias only, not fillAntialias; popAntialias restores it.
     */
    @Override
    public final void pushAntialias(boolean enabled) {
        Boolean saved = strokeAntialias;
        strokeAntialiasStack.add(saved);
        strokeAntialias = enabled;
    }

    /**
     * Draws with color and paint. Unlike drawTextureColored it applies no extra alpha fade,
     * because color already carries alpha.
     */
    @Override
    public final void drawTexture(ScaleConfig config, float x, float y, float width, float height, float srcX, float srcY,
            float srcWidth, float srcHeight) {
        drawTexturePatch(config, x, y, width, height, srcX, srcY, srcWidth, srcHeight, color, paint);
    }

    /**
     * Sets fillAntialias, which decides whether fills add edge fringes; popFillAntialias restores
     * it.
     */
    @Override
    public final void pushFillAntialias(boolean enabled) {
        Boolean saved = fillAntialias;
        fillAntialiasStack.add(saved);
        fillAntialias = enabled;
    }

    /**
     * Pushes a neutral state that depends on the current mode's ordinal. Ordinal 2 goes through
     * setSaturation(1), whose own ordinal check then pushes SAT. Ordinal 4 pushes a colour op with
     * -1, 6 a filter state with parameter 1, 7 a CDF state with 1 and unit -1, and any other
     * ordinal DEF.
     */
    @Override
    public final void resetFilter() {
        int ordinal = blendMode.ordinal();
        if (ordinal != 2) {
            if (ordinal != 4) {
                if (ordinal != 6) {
                    if (ordinal != 7) {
                        setState(BlendMode.DEF, 0.0F, 0, null, 0);
                        return;
                    }
                    setState(BlendMode.CDF, 1.0F, 0, null, -1);
                    return;
                }
                setFilterState(null, 1.0F);
                return;
            }
            setColorOp(0, -1.0F);
            return;
        }
        setSaturation(1.0F);
    }

    /**
     * Saves the old width and sets halfDiagonal to width times sqrt(2) over 2, so width 3 gives
     * about 2.121.
     */
    @Override
    public final void setLineWidth(float width) {
        lineWidthStack.add(lineWidth);
        lineWidth = width;
        float squared = width * width;
        halfDiagonal = (float) Math.sqrt(squared + squared) / 2.0F;
    }

    @Override
    public final void popDashPhase() {
        FloatArray stack = dashPhaseStack;
        dashPhase = stack.removeAt(stack.size - 1);
    }

    /**
     * Fills a path from its triangles, as given by getSegments, transforming and colouring each
     * vertex. With smooth set it then adds drawEdge fringes along the outline. Paint bounds are
     * the box over all triangle vertices. They are computed only when a paint is set, and go
     * unused otherwise.
     */
    public final void fillPathGeometry(PathBase path, boolean smooth, int color, ValueMapper paint) {
        SegmentSource triangles = path.getSegments();
        float minX = Float.MAX_VALUE;
        float minY;
        float maxX;
        float maxY;
        if (paint != null) {
            maxX = -Float.MAX_VALUE;
            maxY = -Float.MAX_VALUE;
            minY = Float.MAX_VALUE;
            // Each TaskHolder's first, second and third fields are one triangle's vertices.
            for (int index = 0; index < triangles.segmentCount(); index++) {
                TaskHolder triangle = triangles.segmentAt(index);
                Vector2 first = (Vector2) triangle.first;
                float firstX = first.x;
                if (!(minX <= firstX)) {
                    minX = firstX;
                }
                float firstY = first.y;
                if (!(minY <= firstY)) {
                    minY = firstY;
                }
                if (!(maxX >= firstX)) {
                    maxX = firstX;
                }
                if (!(maxY >= firstY)) {
                    maxY = firstY;
                }
                Vector2 second = (Vector2) triangle.second;
                float secondX = second.x;
                if (!(minX <= secondX)) {
                    minX = secondX;
                }
                float secondY = second.y;
                if (!(minY <= secondY)) {
                    minY = secondY;
                }
                if (!(maxX >= secondX)) {
                    maxX = secondX;
                }
                if (!(maxY >= secondY)) {
                    maxY = secondY;
                }
                Vector2 third = (Vector2) triangle.third;
                float thirdX = third.x;
                if (!(minX <= thirdX)) {
                    minX = thirdX;
                }
                float thirdY = third.y;
                if (!(minY <= thirdY)) {
                    minY = thirdY;
                }
                if (!(maxX >= thirdX)) {
                    maxX = thirdX;
                }
                if (!(maxY >= thirdY)) {
                    maxY = thirdY;
                }
            }
        } else {
            minX = Float.MAX_VALUE;
            minY = Float.MAX_VALUE;
            maxX = Float.MIN_VALUE;
            maxY = Float.MIN_VALUE;
        }
        for (int index = 0; index < triangles.segmentCount(); index++) {
            TaskHolder triangle = triangles.segmentAt(index);
            Vector2 first = (Vector2) triangle.first;
            float firstX = first.x;
            Vector2 tmp = this.tmp;
            tmp.x = firstX;
            tmp.y = first.y;
            transform.transform(tmp);
            float screenX1 = tmp.x;
            float screenY1 = tmp.y;
            int color1 = paint == null ? color
                    : ColorUtils.multiplyColors(color,
                            paint.apply(first.x, first.y, minX, minY, maxX - minX, maxY - minY));
            Vector2 second = (Vector2) triangle.second;
            tmp.x = second.x;
            tmp.y = second.y;
            transform.transform(tmp);
            float screenX2 = tmp.x;
            float screenY2 = tmp.y;
            int color2 = paint == null ? color
                    : ColorUtils.multiplyColors(color,
                            paint.apply(second.x, second.y, minX, minY, maxX - minX, maxY - minY));
            Vector2 third = (Vector2) triangle.third;
            tmp.x = third.x;
            tmp.y = third.y;
            transform.transform(tmp);
            float screenX3 = tmp.x;
            float screenY3 = tmp.y;
            int color3 = paint == null ? color
                    : ColorUtils.multiplyColors(color,
                            paint.apply(third.x, third.y, minX, minY, maxX - minX, maxY - minY));
            triangleFill(region, screenX1, screenY1, screenX2, screenY2, screenX3, screenY3, color1, color2, color3);
        }
        if (smooth) {
            int count = path.getSize();
            float lastX = 0.0F;
            float lastY = 0.0F;
            for (int index = 0; index < count; index++) {
                // isClosedAt decides the edge direction. When it is true the edge runs from the
                // point back to the last point, which flips the side drawEdge puts the fringe on.
                boolean reversed = path.isClosedAt(index);
                Phase command = path.tangentAt(index);
                Vector2 point = path.pointAt(index);
                int type = command.index;
                // Command types are handled as in strokePathGeometry: 1 moves, 2 draws an edge, 0
                // and 3 do nothing, and any other throws.
                if (type != 0) {
                    if (type != 1) {
                        if (type != 2) {
                            if (type != 3) {
                                throw new ArenaException("Path type not recognized: " + command, 0);
                            }
                        } else {
                            if (reversed) {
                                drawEdge(point.x, point.y, lastX, lastY, color, paint);
                            } else {
                                drawEdge(lastX, lastY, point.x, point.y, color, paint);
                            }
                            lastX = point.x;
                            lastY = point.y;
                        }
                    } else {
                        lastX = point.x;
                        lastY = point.y;
                    }
                }
            }
        }
    }

    /**
     * Like drawTexture, but the explicit colour is first faded by alpha and multiplied by color.
     */
    @Override
    public final void drawTextureColored(ScaleConfig config, float x, float y, float width, float height, float srcX,
            float srcY, float srcWidth, float srcHeight, int color) {
        drawTexturePatch(config, x, y, width, height, srcX, srcY, srcWidth, srcHeight,
                ColorUtils.multiplyColors(ColorUtils.fadeToGray(color, alpha), this.color), paint);
    }

    /**
     * Fills one triangle with per-vertex colours. The explicit colour is faded by alpha and tinted
     * by color, then multiplied by paint sampled over the triangle's own bounding box. With
     * fillAntialias, it adds a fringe on all three edges.
     */
    @Override
    public final void fillTriangle(float x1, float y1, float x2, float y2, float x3, float y3, int color) {
        boolean smooth = fillAntialias;
        int tinted = ColorUtils.multiplyColors(ColorUtils.fadeToGray(color, alpha), this.color);
        ValueMapper paint = this.paint;
        Vector2 tmp = this.tmp;
        tmp.x = x1;
        tmp.y = y1;
        transform.transform(tmp);
        float screenX1 = tmp.x;
        float screenY1 = tmp.y;
        tmp.x = x2;
        tmp.y = y2;
        transform.transform(tmp);
        float screenX2 = tmp.x;
        float screenY2 = tmp.y;
        tmp.x = x3;
        tmp.y = y3;
        transform.transform(tmp);
        float screenX3 = tmp.x;
        float screenY3 = tmp.y;
        int color1;
        int color2;
        int color3;
        if (paint == null) {
            color1 = tinted;
            color2 = color1;
            color3 = color2;
        } else {
            // The nested comparisons find the min and max of three values. Example: x 4, 1, 7
            // takes the x1 >= x2, x2 < x3 branch, giving min 1 and max 7.
            float maxX;
            float minX;
            if (x1 < x2) {
                if (x1 < x3) {
                    maxX = x2 > x3 ? x2 : x3;
                    minX = x1;
                } else {
                    maxX = x2;
                    minX = x3;
                }
            } else if (x2 < x3) {
                maxX = x1 > x3 ? x1 : x3;
                minX = x2;
            } else {
                maxX = x1;
                minX = x3;
            }
            float maxY;
            float minY;
            if (y1 < y2) {
                if (y1 < y3) {
                    maxY = y2 > y3 ? y2 : y3;
                    minY = y1;
                } else {
                    maxY = y2;
                    minY = y3;
                }
            } else if (y2 < y3) {
                maxY = y1 > y3 ? y1 : y3;
                minY = y2;
            } else {
                maxY = y1;
                minY = y3;
            }
            float width = maxX - minX;
            float height = maxY - minY;
            color1 = ColorUtils.multiplyColors(tinted, paint.apply(x1, y1, minX, minY, width, height));
            color2 = ColorUtils.multiplyColors(tinted, paint.apply(x2, y2, minX, minY, width, height));
            color3 = ColorUtils.multiplyColors(tinted, paint.apply(x3, y3, minX, minY, width, height));
        }
        triangleFill(region, screenX1, screenY1, screenX2, screenY2, screenX3, screenY3, color1, color2, color3);
        if (smooth) {
            // keep the edges in a consistent winding order
            if ((y3 - y1) * (x2 - x1) - (y2 - y1) * (x3 - x1) >= 0.0F) {
                // For (0, 0), (1, 0), (0, 1) the cross product is 1 * 1 - 0 * 0 = 1, so the edges
                // run 1 to 2 to 3. A negative value switches to 1 to 3 to 2.
                drawEdge(x1, y1, x2, y2, tinted, paint);
                drawEdge(x2, y2, x3, y3, tinted, paint);
                drawEdge(x3, y3, x1, y1, tinted, paint);
                return;
            }
            drawEdge(x1, y1, x3, y3, tinted, paint);
            drawEdge(x3, y3, x2, y2, tinted, paint);
            drawEdge(x2, y2, x1, y1, tinted, paint);
        }
    }

    /**
     * Drops one transform level, as popTransform does.
     */
    @Override
    public final void popRotation() {
        int depth = --transformDepth;
        transform = (AffineTransform) transformStack.items[depth];
    }

    /**
     * Drops one transform level, as popTransform does.
     */
    @Override
    public final void popOffset() {
        int depth = --transformDepth;
        transform = (AffineTransform) transformStack.items[depth];
    }

    /**
     * Restores color. If a paint is active, it is taken as the ScaledMapper pushAlpha added,
     * returned to the pool, and replaced by the saved paint. Finally alpha is restored. The cast
     * holds only when no paint push is still open inside the matching pushAlpha.
     */
    @Override
    public final void popAlpha() {
        IntArray colorStack = this.colorStack;
        color = colorStack.removeIndex(colorStack.size - 1);
        ValueMapper paint = this.paint;
        if (paint != null) {
            ScaledMapper scaled = (ScaledMapper) paint;
            scaled.source = null;
            scaled.threshold = 1.0F;
            scaledPool.add(scaled);
            ObjectList paintStack = this.paintStack;
            this.paint = (ValueMapper) paintStack.removeIndex(paintStack.size - 1);
        }
        FloatArray alphaStack = this.alphaStack;
        alpha = alphaStack.removeAt(alphaStack.size - 1);
    }

    /**
     * Fills a rectangle as one quad that samples region's 1x1 cell at column 2, row 9. When
     * smooth, it adds drawEdge fringes in the order top, right, bottom, left.
     */
    public final void fillRectGeometry(float x, float y, float width, float height, boolean smooth, int color,
            ValueMapper paint) {
        Vector2 tmp = this.tmp;
        tmp.x = x;
        tmp.y = y;
        transform.transform(tmp);
        float screenX1 = tmp.x;
        float screenY1 = tmp.y;
        float right = x + width;
        tmp.x = right;
        tmp.y = y;
        transform.transform(tmp);
        float screenX2 = tmp.x;
        float screenY2 = tmp.y;
        tmp.x = right;
        float bottom = y + height;
        tmp.y = bottom;
        transform.transform(tmp);
        float screenX3 = tmp.x;
        float screenY3 = tmp.y;
        tmp.x = x;
        tmp.y = bottom;
        transform.transform(tmp);
        float screenX4 = tmp.x;
        float screenY4 = tmp.y;
        int color1;
        int color4;
        int color2;
        int color3;
        if (paint == null) {
            color1 = color;
            color4 = color1;
            color2 = color4;
            color3 = color2;
        } else if (screenX2 >= screenX1) {
            color1 = ColorUtils.multiplyColors(color, paint.apply(x, y, x, y, width, height));
            color2 = ColorUtils.multiplyColors(color, paint.apply(right, y, x, y, width, height));
            color3 = ColorUtils.multiplyColors(color, paint.apply(right, bottom, x, y, width, height));
            color4 = ColorUtils.multiplyColors(color, paint.apply(x, bottom, x, y, width, height));
        } else {
            color1 = ColorUtils.multiplyColors(color, paint.apply(right, y, x, y, width, height));
            color2 = ColorUtils.multiplyColors(color, paint.apply(x, y, x, y, width, height));
            color3 = ColorUtils.multiplyColors(color, paint.apply(x, bottom, x, y, width, height));
            color4 = ColorUtils.multiplyColors(color, paint.apply(right, bottom, x, y, width, height));
        }
        drawQuad(region, screenX1, screenY1, screenX2, screenY2, screenX3, screenY3, screenX4, screenY4, 2.0F, 9.0F,
                1.0F, 1.0F, color1, color2, color3, color4);
        if (smooth) {
            drawEdge(x, y, right, y, color, paint);
            drawEdge(right, y, right, bottom, color, paint);
            drawEdge(right, bottom, x, bottom, color, paint);
            drawEdge(x, bottom, x, y, color, paint);
        }
    }

    /**
     * Pushes an SDF state with parameter 1 and texture unit -1.
     */
    @Override
    public final void setNoFilter() {
        setFilterState(null, 1.0F);
    }

    @Override
    public final void pushDashLength(float length) {
        dashLengthStack.add(dashLength);
        dashLength = length;
    }

    /**
     * Maps a rectangle's corners through the transform and draws config's source rectangle on
     * them. Paint is sampled over the rectangle itself, with the same mirrored-x swap as
     * fillRectGeometry. The first corner's colour is carried in color.
     */
    public final void drawTexturePatch(ScaleConfig config, float x, float y, float width, float height, float srcX,
            float srcY, float srcWidth, float srcHeight, int color, ValueMapper paint) {
        Vector2 tmp = this.tmp;
        tmp.x = x;
        tmp.y = y;
        transform.transform(tmp);
        float screenX1 = tmp.x;
        float screenY1 = tmp.y;
        float right = x + width;
        tmp.x = right;
        tmp.y = y;
        transform.transform(tmp);
        float screenX2 = tmp.x;
        float screenY2 = tmp.y;
        tmp.x = right;
        float bottom = y + height;
        tmp.y = bottom;
        transform.transform(tmp);
        float screenX3 = tmp.x;
        float screenY3 = tmp.y;
        tmp.x = x;
        tmp.y = bottom;
        transform.transform(tmp);
        float screenX4 = tmp.x;
        float screenY4 = tmp.y;
        int color3;
        int color4;
        int color2;
        if (paint == null) {
            color3 = color;
            color4 = color3;
            color2 = color4;
        } else if (screenX2 >= screenX1) {
            int firstColor = ColorUtils.multiplyColors(color, paint.apply(x, y, x, y, width, height));
            color2 = ColorUtils.multiplyColors(color, paint.apply(right, y, x, y, width, height));
            color3 = ColorUtils.multiplyColors(color, paint.apply(right, bottom, x, y, width, height));
            color4 = ColorUtils.multiplyColors(color, paint.apply(x, bottom, x, y, width, height));
            color = firstColor;
        } else {
            int firstColor = ColorUtils.multiplyColors(color, paint.apply(right, y, x, y, width, height));
            color2 = ColorUtils.multiplyColors(color, paint.apply(x, y, x, y, width, height));
            color3 = ColorUtils.multiplyColors(color, paint.apply(x, bottom, x, y, width, height));
            color4 = ColorUtils.multiplyColors(color, paint.apply(right, bottom, x, y, width, height));
            color = firstColor;
        }
        drawQuad(config, screenX1, screenY1, screenX2, screenY2, screenX3, screenY3, screenX4, screenY4, srcX, srcY,
                srcWidth, srcHeight, color, color2, color3, color4);
    }

    /**
     * Works as getHeightScale does, but along x and with half the view width. Example: a length of
     * 0.005 with viewWidth 800 gives 2.
     */
    @Override
    public final float getWidthScale() {
        Vector2 tmp = this.tmp;
        tmp.x = 0.0F;
        tmp.y = 0.0F;
        transform.transform(tmp);
        float originX = tmp.x;
        float originY = tmp.y;
        tmp.x = 1.0F;
        tmp.y = 0.0F;
        transform.transform(tmp);
        tmp.x += -originX;
        tmp.y += -originY;
        float length = tmp.length();
        return ((BatchRenderer) this).viewWidth / 2.0F * length;
    }

    /**
     * Pushes the current transform followed by the mapping that getTransformFromTo computes from
     * the source quad to the destination quad. Each matrix slot keeps its own nextTransform for
     * that mapping, created once and then reused.
     */
    @Override
    public final void pushQuadToQuad(float srcX1, float srcY1, float srcX2, float srcY2, float srcX3, float srcY3,
            float srcX4, float srcY4, float dstX1, float dstY1, float dstX2, float dstY2, float dstX3, float dstY3,
            float dstX4, float dstY4) {
        int depth = ++transformDepth;
        ObjectList transformStack = this.transformStack;
        if (depth >= transformStack.size - 1) {
            transformStack.add(new AffineTransform());
        }
        AffineTransform pushed = (AffineTransform) transformStack.items[transformDepth];
        pushed.copyFrom(transform);
        transform = pushed;
        if (pushed.nextTransform == null) {
            pushed.nextTransform = new AffineTransform();
        }
        pushed.nextTransform.getTransformFromTo(srcX1, srcY1, srcX2, srcY2, srcX3, srcY3, srcX4, srcY4, dstX1, dstY1, dstX2, dstY2,
                dstX3, dstY3, dstX4, dstY4);
        pushed.concatenate(pushed.nextTransform);
    }

    /**
     * Tints the current colour. The new colour is faded by alpha when alpha is below 1, then
     * multiplied with color, so nested pushes compound. popColor restores the saved colour.
     */
    @Override
    public final void pushColor(int color) {
        float alpha = this.alpha;
        int faded = alpha < 1.0F ? ColorUtils.fadeToGray(color, alpha) : color;
        colorStack.add(this.color);
        this.color = ColorUtils.multiplyColors(faded, this.color);
    }

    @Override
    public final void strokePath(PathBase path) {
        strokePathGeometry(path, strokeAntialias, color, paint);
    }

    @Override
    public final void pushDashPhase(float phase) {
        dashPhaseStack.add(dashPhase);
        dashPhase = phase;
    }

    /**
     * Pushes the current transform followed by a shear. m01, m11 and m21 each gain shear times
     * m00, m10 and m20, and the other entries are kept. Example: on the identity, shear 0.5 gives
     * m01 = 0.5.
     */
    @Override
    public final void shearTransform(float shear) {
        int depth = ++transformDepth;
        ObjectList transformStack = this.transformStack;
        if (depth >= transformStack.size) {
            transformStack.add(new AffineTransform());
        }
        AffineTransform pushed = (AffineTransform) transformStack.items[transformDepth];
        pushed.copyFrom(transform);
        transform = pushed;
        float m00 = pushed.m00;
        float m01 = pushed.m01;
        float m01Zero = m01 * 0.0F;
        float m02 = pushed.m02;
        float m02Zero = m02 * 0.0F;
        float newM00 = m00 * 1.0F + m01Zero + m02Zero;
        float newM01 = m01 * 1.0F + m00 * shear + m02Zero;
        float newM02 = m02 * 1.0F + (m00 * 0.0F + m01Zero);
        float m10 = pushed.m10;
        float m11 = pushed.m11;
        float m11Zero = m11 * 0.0F;
        float m12 = pushed.m12;
        float m12Zero = m12 * 0.0F;
        float newM11 = m11 * 1.0F + m10 * shear + m12Zero;
        float m20 = pushed.m20;
        float m21 = pushed.m21;
        float m21Zero = m21 * 0.0F;
        float m22 = pushed.m22;
        float m22Zero = m22 * 0.0F;
        float newM21 = m21 * 1.0F + m20 * shear + m22Zero;
        pushed.m00 = newM00;
        pushed.m01 = newM01;
        pushed.m02 = newM02;
        pushed.m10 = m10 * 1.0F + m11Zero + m12Zero;
        pushed.m11 = newM11;
        pushed.m12 = m12 * 1.0F + (m10 * 0.0F + m11Zero);
        pushed.m20 = m20 * 1.0F + m21Zero + m22Zero;
        pushed.m21 = newM21;
        pushed.m22 = m22 * 1.0F + (m20 * 0.0F + m21Zero);
    }

    /**
     * Pushes one state level. The five mode values and the stroke flag go onto their stacks, the
     * new values become current, and they are copied into the renderer's requestedState. stroke is
     * saved here but not changed. restoreState pops exactly one level.
     */
    public final void setState(BlendMode mode, float param, int color, HsbaAdjust adjust, int texUnit) {
        blendModeStack.add(this.blendMode);
        this.blendMode = mode;
        modeParamStack.add(this.modeParam);
        this.modeParam = param;
        modeAdjustStack.add(this.modeAdjust);
        this.modeAdjust = adjust;
        modeColorStack.add(this.modeColor);
        this.modeColor = color;
        modeTexUnitStack.add(modeTexUnit);
        modeTexUnit = texUnit;
        strokeStack.add(stroke);
        RenderState vertexInfo = ((BatchRenderer) this).requestedState;
        vertexInfo.type = mode;
        vertexInfo.param = param;
        vertexInfo.colorArgb = color;
        vertexInfo.color = adjust;
        vertexInfo.textureUnit = texUnit;
    }

    @Override
    public final void popAntialias() {
        ObjectList stack = strokeAntialiasStack;
        strokeAntialias = (Boolean) stack.removeIndex(stack.size - 1);
    }

    /**
     * Restores the flags saved at colorMaskDepth, then flushes and applies them to GL, mirroring
     * pushColorMask.
     */
    @Override
    public final void popColorMask() {
        maskAlpha = (Boolean) maskAlphaStack.removeIndex(colorMaskDepth);
        maskRed = (Boolean) maskRedStack.removeIndex(colorMaskDepth);
        maskGreen = (Boolean) maskGreenStack.removeIndex(colorMaskDepth);
        boolean blueMask = maskBlue = (Boolean) maskBlueStack.removeIndex(colorMaskDepth);
        colorMaskDepth--;
        boolean alphaMask = maskAlpha;
        boolean redMask = maskRed;
        boolean greenMask = maskGreen;
        ((BatchRenderer) this).flush();
        Gdx.gl20.glColorMask(redMask, greenMask, blueMask, alphaMask);
    }

    /**
     * Pops one level pushed by setState and rewrites requestedState from the restored values.
     */
    @Override
    public final void restoreState() {
        HsbaAdjust adjust = this.modeAdjust;
        // The current adjust returns to releasedAdjusts only when the restored level does not hold
        // the same object. After saveState it does hold it, since saveState pushes the same adjust
        // again.
        if (adjust != null && adjust != this.modeAdjustStack.items[this.modeAdjustStack.size - 1]) {
            releasedAdjusts.add(adjust);
        }
        ObjectList blendModeStack = this.blendModeStack;
        this.blendMode = (BlendMode) blendModeStack.removeIndex(blendModeStack.size - 1);
        FloatArray modeParamStack = this.modeParamStack;
        this.modeParam = modeParamStack.removeAt(modeParamStack.size - 1);
        ObjectList modeAdjustStack = this.modeAdjustStack;
        this.modeAdjust = (HsbaAdjust) modeAdjustStack.removeIndex(modeAdjustStack.size - 1);
        IntArray modeColorStack = this.modeColorStack;
        this.modeColor = modeColorStack.removeIndex(modeColorStack.size - 1);
        IntArray modeTexUnitStack = this.modeTexUnitStack;
        int texUnit = modeTexUnit = modeTexUnitStack.removeIndex(modeTexUnitStack.size - 1);
        stroke = (Boolean) strokeStack.removeIndex(strokeStack.size - 1);
        BlendMode mode = this.blendMode;
        float param = this.modeParam;
        int color = this.modeColor;
        HsbaAdjust restored = this.modeAdjust;
        RenderState vertexInfo = ((BatchRenderer) this).requestedState;
        vertexInfo.type = mode;
        vertexInfo.param = param;
        vertexInfo.colorArgb = color;
        vertexInfo.color = restored;
        vertexInfo.textureUnit = texUnit;
    }

    /**
     * Pushes SDF with param. The texture unit is the filter's index, or -1 without a filter.
     */
    public final void setFilterState(PixmapFilter filter, float param) {
        setState(BlendMode.SDF, param, 0, null, filter != null ? filter.index : -1);
    }

    /**
     * Outlines with an explicit colour, faded by alpha and tinted by color.
     */
    @Override
    public final void drawRect(float x, float y, float width, float height, int color) {
        strokeRectOutline(x, y, width, height, strokeAntialias,
                ColorUtils.multiplyColors(ColorUtils.fadeToGray(color, alpha), this.color), paint);
    }

    /**
     * The outline of strokeRectOutline with its corners rounded by cornerRadius (at most half the
     * shorter side), each quarter circle drawn as 6 segments.
     */
    public final void strokeRoundOutline(float x, float y, float width, float height, boolean smooth, int color,
            ValueMapper paint) {
        // Normalises the box so negative sizes work. The far edges sit one unit in, as in
        // strokeRectOutline.
        float minX = width >= 0.0F ? x : x + width;
        float minY = height >= 0.0F ? y : y + height;
        float absWidth = MathUtil.abs(width);
        float absHeight = MathUtil.abs(height);
        float maxX = minX + absWidth - 1.0F;
        float maxY = minY + absHeight - 1.0F;
        // Example: width 20, height 10 and cornerRadius 8 give min(8, 5) = 5.
        float radius = Math.min(cornerRadius, Math.min(absWidth, absHeight) / 2.0F);
        // Corner centres clockwise from the top left, each with the angle its arc starts at.
        float[] centers = { minX + radius, minY + radius, maxX - radius, minY + radius, maxX - radius,
                maxY - radius, minX + radius, maxY - radius };
        float offset = dashPhase;
        float lastX = minX;
        float lastY = minY + radius;
        // Each arc starts at angle pi * (corner + 2) / 2 and takes 7 points, making 6 segments.
        // The straight sides are the segments that join one arc's last point to the next arc's
        // first point.
        for (int corner = 0; corner < 4; corner++) {
            double start = Math.PI * (corner + 2) / 2.0;
            for (int step = 0; step <= 6; step++) {
                double angle = start + Math.PI / 2.0 * step / 6.0;
                float nextX = centers[corner * 2] + radius * (float) Math.cos(angle);
                float nextY = centers[corner * 2 + 1] + radius * (float) Math.sin(angle);
                // Zero-length steps are skipped; when radius is 0, every step within an arc is
                // skipped.
                if (nextX != lastX || nextY != lastY) {
                    offset = strokeSegment(lastX, lastY, nextX, nextY, smooth, offset, color, paint, minX, minY,
                            absWidth, absHeight);
                }
                lastX = nextX;
                lastY = nextY;
            }
        }
        // Closes the outline back to its start point, continuing the dash offset.
        strokeSegment(lastX, lastY, minX, minY + radius, smooth, offset, color, paint, minX, minY, absWidth,
                absHeight);
    }

    /**
     * Pushes the corner radius of the rectangles that drawRect and strokeRect outline;
     * restoreCornerRadius restores the old one.
     */
    @Override
    public final void setCornerRadius(float radius) {
        cornerRadiusStack.add(cornerRadius);
        cornerRadius = radius;
    }

    @Override
    public final void restoreCornerRadius() {
        FloatArray stack = cornerRadiusStack;
        cornerRadius = stack.removeAt(stack.size - 1);
    }

    /**
     * Binds the renderer's target before drawing; end flushes queued geometry.
     */
    @Override
    public final void begin() {
        ((BatchRenderer) this).bindTarget();
    }

    @Override
    public final void end() {
        flush();
    }

    @Override
    public final float getAlpha() {
        return alpha;
    }

    @Override
    public final int getHeight() {
        return ((BatchRenderer) this).viewHeight;
    }

    /**
     * Each triangle goes through fillTriangle, so alpha, color, paint and fillAntialias apply per
     * triangle. Paint is therefore sampled over each triangle's own box, not the ellipse's. The
     * first rim point sits at angle 0, and the last step at a full turn comes back to it.
     */
    @Override
    public final void drawEllipse(float x, float y, float width, float height, int color) {
        // A fan of 32 triangles around the centre.
        float radiusX = width / 2.0F;
        float radiusY = height / 2.0F;
        float centerX = x + radiusX;
        float centerY = y + radiusY;
        float lastX = centerX + radiusX;
        float lastY = centerY;
        for (int i = 1; i <= 32; i++) {
            double angle = Math.PI * 2.0 * i / 32.0;
            float nextX = centerX + radiusX * (float) Math.cos(angle);
            float nextY = centerY + radiusY * (float) Math.sin(angle);
            fillTriangle(centerX, centerY, lastX, lastY, nextX, nextY, color);
            lastX = nextX;
            lastY = nextY;
        }
    }

    /**
     * Flushes first so queued draws keep the old scissor state. It then turns the GL scissor test
     * on with the renderer's stored box, or off, and records the flag on the renderer.
     */
    @Override
    public final void setClipEnabled(boolean enabled) {
        BatchRenderer renderer = (BatchRenderer) this;
        renderer.flush();
        // The scissor box is the one the last clipRect set.
        if (enabled) {
            MultiCallback.enableGl(GL20.GL_SCISSOR_TEST);
            Gdx.gl.glScissor(renderer.scissorX, renderer.scissorY, renderer.scissorWidth, renderer.scissorHeight);
        } else {
            MultiCallback.disable(GL20.GL_SCISSOR_TEST);
        }
        renderer.scissorEnabled = enabled;
    }

    /**
     * Saves the transform and clip depths for popLayer and records the layer's bounds. These come
     * from the current clip's first and third corners, or the full range without a clip, grown by
     * padding pixels. Example: viewWidth 800 and padding 4 give dx = 0.01.
     */
    @Override
    public final void pushLayer(float padding) {
        layerStack.add(transformDepth);
        layerStack.add(clipDepth);
        ClipRect clip = (ClipRect) clipStack.items[clipDepth];
        BatchRenderer renderer = (BatchRenderer) this;
        // Bounds are kept in the -1..1 space of the clip stack, so pixels count 2 / view size.
        float dx = padding * 2.0F / Math.max(1, renderer.viewWidth);
        // Math.max(1, ...) keeps a zero view size from dividing by zero.
        float dy = padding * 2.0F / Math.max(1, renderer.viewHeight);
        layerBounds.add((clip != null ? Math.min(clip.x1, clip.x3) : -1.0F) - dx);
        layerBounds.add((clip != null ? Math.min(clip.y1, clip.y3) : -1.0F) - dy);
        layerBounds.add((clip != null ? Math.max(clip.x1, clip.x3) : 1.0F) + dx);
        layerBounds.add((clip != null ? Math.max(clip.y1, clip.y3) : 1.0F) + dy);
    }

    /**
     * Pops the clips opened since pushLayer through popClip, so the remaining clip is redrawn or
     * scissoring is turned off. It then returns to the saved transform depth in one step and drops
     * the layer's four bounds. Depths are read in reverse of the push order: clip first, then
     * transform.
     */
    @Override
    public final void popLayer() {
        IntArray stack = layerStack;
        int savedClip = stack.removeIndex(stack.size - 1);
        int savedTransform = stack.removeIndex(stack.size - 1);
        while (clipDepth > savedClip) {
            popClip();
        }
        transformDepth = savedTransform;
        transform = (AffineTransform) transformStack.items[savedTransform];
        layerBounds.size -= 4;
    }

    /**
     * Clips to the top layer's bounds grown by margin pixels.
     */
    @Override
    public final void pushClip(float margin) {
        clipLayer(margin);
    }

    /**
     * Clips to the top layer's bounds shrunk by inset pixels, through a negative grow.
     */
    @Override
    public final void pushInset(float inset) {
        clipLayer(-inset);
    }

    /**
     * Pushes a clip at the bounds of the top layer grown by the given pixels (shrunk when
     * negative); popClip removes it.
     */
    public final void clipLayer(float grow) {
        BatchRenderer renderer = (BatchRenderer) this;
        float dx = grow * 2.0F / Math.max(1, renderer.viewWidth);
        float dy = grow * 2.0F / Math.max(1, renderer.viewHeight);
        float[] bounds = layerBounds.values;
        // Needs a layer from pushLayer, since the top four floats of layerBounds are its bounds.
        // Example: viewWidth 800 and grow -4 give dx = -0.01, so each side moves inward by 0.01.
        int top = layerBounds.size - 4;
        float minX = bounds[top] - dx;
        float minY = bounds[top + 1] - dy;
        float maxX = bounds[top + 2] + dx;
        float maxY = bounds[top + 3] + dy;
        // The new clip is axis-aligned, is not intersected with the enclosing clip as clipRect's
        // is, and stores its corners in clipRect's order.
        int depth = ++clipDepth;
        if (depth >= clipStack.size) {
            clipStack.add(new ClipRect());
        }
        ClipRect clip = (ClipRect) clipStack.items[depth];
        clip.x1 = minX;
        clip.y1 = minY;
        clip.x2 = maxX;
        clip.y2 = minY;
        clip.x3 = maxX;
        clip.y3 = maxY;
        clip.x4 = minX;
        clip.y4 = maxY;
        drawRectPath(minX, minY, maxX, maxY);
    }

    /**
     * Saves the old width and raises values below 1 to 1, so 0.3 becomes 1.
     */
    @Override
    public final void setBlur(float radius) {
        blurStack.add(blur);
        blur = Math.max(1.0F, radius);
    }

    /**
     * Restores the width that setBlur saved.
     */
    @Override
    public final void clearBlur() {
        FloatArray stack = blurStack;
        blur = stack.removeAt(stack.size - 1);
    }

    /**
     * Always pushes a state level through saveState, so restoreState must follow either way. The
     * negation below stays on the current transform level until that level is popped or
     * overwritten, since restoreState does not touch transforms.
     */
    @Override
    public final void setInvert(boolean inverted) {
        saveState();
        if (inverted) {
            // Negating the row that yields y mirrors the level about the middle of the target.
            AffineTransform current = transform;
            current.m10 = -current.m10;
            current.m11 = -current.m11;
            current.m12 = -current.m12;
        }
    }

    /**
     * Pushes a copy of the current mode level, so a later restoreState returns to the same values.
     */
    @Override
    public final void saveState() {
        setState(blendMode, modeParam, modeColor, modeAdjust, modeTexUnit);
    }

    @Override
    public final void setStroke(boolean enabled) {
        stroke = enabled;
    }

    /**
     * Starts recording: clears earlier segments and makes strokeSegment append every segment it
     * draws until stroke(). Segments are still drawn as they come, and stroke() draws the record
     * again.
     */
    @Override
    public final void beginPath() {
        pathSegments.size = 0;
        pathOpen = true;
    }

    /**
     * Replays the recorded segments with the current color, paint and strokeAntialias, carrying
     * the dash offset across them from dashPhase. pathOpen is cleared first so the replay does not
     * append to the list it is reading. A trailing group shorter than four floats is skipped, and
     * the list is emptied at the end.
     */
    @Override
    public final void stroke() {
        pathOpen = false;
        float[] segments = pathSegments.values;
        int tinted = color;
        float offset = dashPhase;
        for (int i = 0; i + 3 < pathSegments.size; i += 4) {
            float x1 = segments[i];
            float y1 = segments[i + 1];
            float x2 = segments[i + 2];
            float y2 = segments[i + 3];
            offset = strokeSegment(x1, y1, x2, y2, strokeAntialias, offset, tinted, paint, Math.min(x1, x2),
                    Math.min(y1, y2), MathUtil.abs(x2 - x1), MathUtil.abs(y2 - y1));
        }
        pathSegments.size = 0;
    }

    /**
     * Pushes DEF when enabled and DEF_PMUL_ALPHA_DISABLED otherwise; restoreState undoes it.
     */
    @Override
    public final void setBlending(boolean enabled) {
        setState(enabled ? BlendMode.DEF : BlendMode.DEF_PMUL_ALPHA_DISABLED, 0.0F, 0, null, 0);
    }

    /**
     * Pushes an HSB level whose adjust changes only the value channel, by amount - 1, so 1.2 gives
     * about 0.2. The adjust comes from releasedAdjusts when one is free, and restoreState recycles
     * it.
     */
    @Override
    public final void setBrightness(float amount) {
        ObjectList pool = releasedAdjusts;
        HsbaAdjust adjust = pool.size > 0 ? (HsbaAdjust) pool.removeIndex(pool.size - 1) : new HsbaAdjust();
        adjust.hueDelta = 0.0F;
        adjust.saturationDelta = 0.0F;
        adjust.valueDelta = amount - 1.0F;
        adjust.alphaDelta = 0.0F;
        setState(BlendMode.HSB, amount, 0, adjust, 0);
    }

    /**
     * Uses the colour's top byte over 255 as the parameter. The >>> shift keeps the byte unsigned,
     * so a top byte of 128 gives about 0.502 rather than a negative value.
     */
    @Override
    public final void setTint(int color) {
        setColorOp(color, (color >>> 24) / 255.0F);
    }

    /**
     * Receives two opposite corners of a clip rectangle, in the space ClipRect stores, from
     * clipRect, popClip and clipLayer.
     */
    public abstract void drawRectPath(float x1, float y1, float x2, float y2);

    /**
     * Receives a triangle already in screen space, its final per-vertex colours, and the region to
     * sample.
     */
    public abstract void triangleFill(ScaleSettings region, float x1, float y1, float x2, float y2, float x3, float y3,
            int color1, int color2, int color3);

    /**
     * Receives four screen-space corners in drawing order, a source rectangle inside config, and
     * the final colour of each corner.
     */
    public abstract void drawQuad(ScaleConfig config, float x1, float y1, float x2, float y2, float x3, float y3,
            float x4, float y4, float srcX, float srcY, float srcWidth, float srcHeight, int color1, int color2,
            int color3, int color4);
}
