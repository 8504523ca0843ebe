/*
 * Holds one speech balloon's text, box, colours and animation specs, and builds the text, font,
 * outline and timeline caches that drawing needs. run and pause keep a count of starts: each run
 * raises it and, while it is positive, rebuilds the caches through prepare, and the pause that
 * brings it back to exactly zero clears them. prepare formats the translated text and picks a
 * font. For a balloon without a parent it also builds the outline with buildShape, and it derives
 * three timelines from the specs and lineWidth. buildShape joins a body chosen by style, one tail
 * per child entry chosen by shape, and the outlines of every host page whose parent is this
 * balloon. setBounds and setText rewrite a size tag inside the text and clear the text layout up
 * the parent chain; layoutText draws the cached text inside the padded box.
 */
package balloon;

import app.caption.BubbleTail;
import app.caption.CaptionFormat;
import app.caption.CaptionShape;
import app.collect.ObjectList;
import app.color.ColorStop;
import app.editor.AbstractFontRenderer;
import app.events.Cancelable;
import app.events.Startable;
import app.font.AbstractFontWrapper;
import app.font.Alignment;
import app.font.CircleFont;
import app.font.ScaledFont;
import app.font.TintSettings;
import app.geometry.TriangulatedShape;
import app.geometry.PathBase;
import app.geometry.Polygon;
import app.geometry.PolygonShape;
import app.geometry2.Point;
import app.geometry2.Rect2;
import app.geometry2.Size;
import app.geometry3.Chunk;
import app.geometry3.Region;
import app.graphics.BatchApi;
import app.math.Vector2;
import app.math2.SeededRandom;
import app.ui13.GameBase;
import galvorio.VectorPath;
import app.error2.ArenaException;
import support.Factory;
import text.markup.MarkupFormatter;
import timeline.AnimationSpec;
import timeline.ReverseTimeline;
import timeline.Timeline;
import app.math.MathUtil;
import app.gui.column.Strings;
import com.badlogic.gdx.math.MathUtils;

public final class Balloon implements Startable, Cancelable {
    public static final Factory FACTORY = new Factory(3);
    public String text;
    public BubbleTail shape;
    public CaptionShape style;
    public Region bounds;
    public boolean visible;
    public int borderWidth;
    public ColorStop cornerA;
    public ColorStop cornerB;
    public ColorStop marginA;
    public ColorStop marginB;
    /**
     * Scales the tails: a wedge tail's base is tailLength*12/100 wide, so 50 gives 6. A bubble
     * chain starts at radius tailLength*7/100.
     */
    public int tailLength;

    /**
     * Font size
     */
    public int textSize;
    public boolean bold;
    /**
     * Copied into paint.visible by layoutText.
     */
    public boolean naturalAlign;
    /**
     * Chooses the horizontal alignment in layoutText; vertical alignment is always centred.
     */
    public boolean centred;
    /**
     * Insets text from bounds; layoutText and setText fall back to half of each side when the text
     * does not fit.
     */
    public Rect2 padding;
    public boolean oval;

    /**
     * Translated text with markup applied
     */
    public CharSequence formattedText = null;

    /**
     * bubble cache
     */
    public PathBase blob = null;
    /**
     * Page list scanned by buildShape for balloons parented to this one; its pageWidth and
     * pageCount bound where a tail tip counts as on the page.
     */
    public final PageSequence host;
    /**
     * Its duration is subtracted from lineWidth when prepare sizes bottomSpacing; it also builds
     * topSpacing.
     */
    public AnimationSpec widthSpec;
    public AnimationSpec heightSpec;
    /**
     * Builds the timeline that prepare wraps in a ReverseTimeline as insets; its duration also
     * counts against lineWidth.
     */
    public AnimationSpec spacingSpec;
    /**
     * Its bits are read as Points and joined by straight lines when style is null.
     */
    public Chunk frame;

    /**
     * text cache
     */
    public AbstractFontWrapper textLayout = null;
    public TintSettings paint = null;
    public Timeline topSpacing = null;
    public Timeline bottomSpacing = null;
    public ReverseTimeline insets = null;
    /**
     * First position of the visible span tested by isVisibleAt.
     */
    public int offsetX;
    public boolean enabled;

    /**
     * Content span; Integer.MAX_VALUE means unbounded
     */
    public int lineWidth;
    /**
     * A balloon with a parent keeps no blob of its own; the parent's buildShape folds this outline
     * into its own.
     */
    public Balloon parent;

    /**
     * List of CaptionFormat tails
     */
    public ObjectList children;

    /**
     * Number of active starts; caches are dropped when it returns to zero
     */
    public int refCount = 0;
    public final TypedRenderer callback = new TypedRenderer(this, 0);

    public Balloon(PageSequence host) {
        this.host = host;
    }

    /**
     * Requires prepare to have run, since textLayout, paint and formattedText are dereferenced
     * without null checks.
     */
    public static void layoutText(Balloon balloon, BatchApi batchApi) {
        Rect2 padding = balloon.padding;
        int padLeft = padding.left;
        int padRight = padding.right;
        int padTop = padding.top;
        int padBottom = padding.bottom;

        Region region = balloon.bounds;
        Point point = region.origin;
        int alignX = point.x + padLeft;
        int alignY = point.y + padTop;

        Size size = region.extent;
        int textWidth = size.width - padLeft - padRight;
        int textHeight = size.height - padTop - padBottom;

        // halve the padding when the text doesn't fit
        if (balloon.textLayout.measureHeight(textWidth, balloon.formattedText) > textHeight) {
            // Example: a 200x100 box with padding 20 on every side gives a 160x60 text area; if
            // the text measures taller than 60, the area becomes 180x80 and starts 10 in from the
            // origin instead of 20.
            Region region2 = balloon.bounds;
            alignX = region2.origin.x + halfOrZero(padLeft);
            alignY = region2.origin.y + halfOrZero(padTop);

            Region region3 = balloon.bounds;
            textWidth = region3.extent.width - halfOrZero(padLeft) - halfOrZero(padRight);
            textHeight = region3.extent.height - halfOrZero(padTop) - halfOrZero(padBottom);
        }

        TintSettings tintSettings = balloon.paint;
        // marginA gives the base tint and marginB the hover tint below.
        tintSettings.visible = balloon.naturalAlign;
        tintSettings.setTint(balloon.marginA.toRange());
        TintSettings tintSettings2 = balloon.paint;
        ColorStop colorStop = balloon.marginB;
        // no hover tint when both colours are fully transparent
        tintSettings2.hoverTint = (colorStop.from & ~0xffffff) == 0 && (colorStop.to & ~0xffffff) == 0 ? null : colorStop.toRange();

        // The text is placed in the computed area, horizontally by centred and always centred
        // vertically.
        balloon.textLayout.drawWith(batchApi, balloon.formattedText, balloon.paint, alignX, alignY, textWidth, textHeight, balloon.centred ? Alignment.CENTRED : Alignment.NATURAL, Alignment.CENTRED);
    }

    /**
     * Integer division truncates toward zero and any result at or below zero becomes 0, e.g. 7
     * gives 3, 1 gives 0 and -5 gives 0.
     */
    public static int halfOrZero(int i) {
        int half = i / 2;
        int[] table = MathUtil.TABLE;
        return half <= 0 ? 0 : half;
    }

    @Override // app.events.Startable
    public final void run() {
        // Each start bumps the count; prepare runs again even when caches already exist, so
        // repeated starts rebuild them.
        int count = this.refCount + 1;
        this.refCount = count;
        if (count > 0) {
            prepare();
        }
    }

    @Override // app.events.Cancelable
    public final void cancel() {
        throw null;
    }

    @Override // app.events.Startable
    public final void pause() {
        int count = this.refCount - 1;
        this.refCount = count;
        // Only an exact return to zero clears; a count driven below zero by extra pauses leaves
        // the caches in place.
        if (count == 0) {
            this.formattedText = null;
            this.blob = null;
            this.textLayout = null;
            this.paint = null;
            this.topSpacing = null;
            this.bottomSpacing = null;
            this.insets = null;
        }
    }

    /**
     * Clears only the text layout, on this balloon and every ancestor; prepare must run again
     * before layoutText, which dereferences it.
     */
    public final void invalidate() {
        this.textLayout = null;
        Balloon balloon = this.parent;
        if (balloon != null) {
            balloon.invalidate();
        }
    }

    public final CaptionFormat getNode(int i) {
        // children must hold only CaptionFormat entries, or this cast fails.
        return (CaptionFormat) this.children.get(i);
    }

    public final boolean hasParent() {
        return this.parent != null;
    }

    public final boolean isVisibleAt(int i) {
        int start = this.offsetX;
        // Covers offsetX up to offsetX+lineWidth-1, e.g. offset 10 and width 5 accept 10 to 14.
        // The unbounded test comes separately because adding Integer.MAX_VALUE to a positive
        // offset overflows negative.
        return i >= start && (i < start + this.lineWidth || isUnbounded());
    }

    public final boolean isUnbounded() {
        return this.lineWidth == Integer.MAX_VALUE;
    }

    /**
     * Builds the text, font, shape and timeline caches.
     */
    public final void prepare() {
        // The text is translated first, then its markup tokens are replaced.
        this.formattedText = MarkupFormatter.replaceTokens(GameBase.translate(this.text));
        CaptionShape captionShape = this.style;
        ScaledFont font = AbstractFontRenderer.iconSet.getFont(this.textSize, this.text, this.bold);
        // A rounded style wraps the chosen font in CircleFont; a null style keeps the plain font.
        this.textLayout = captionShape != null && captionShape.isRounded ? new CircleFont(font) : font;
        this.paint = TintSettings.createDefault();
        // Only a balloon without a parent caches an outline, because its buildShape already
        // includes every child balloon.
        if (this.parent == null) {
            this.blob = buildShape();
        } else {
            this.blob = null;
        }
        this.topSpacing = this.widthSpec.buildAnimation(false);
        Timeline buildAnimation = this.spacingSpec.buildAnimation(false);
        ReverseTimeline reverseTimeline = new ReverseTimeline();
        reverseTimeline.inner = buildAnimation;
        this.insets = reverseTimeline;
        // An unbounded span gets an open-ended bottom timeline. Otherwise it gets the time left
        // over, e.g. lineWidth 1000 with spec durations 200 and 300 leaves 500.
        if (this.lineWidth == Integer.MAX_VALUE) {
            this.bottomSpacing = this.heightSpec.buildForDuration(Long.MAX_VALUE);
        } else {
            long duration = this.lineWidth - this.widthSpec.duration - this.spacingSpec.duration;
            this.bottomSpacing = this.heightSpec.buildForDuration(duration);
        }
    }

    /**
     * Builds the outline of the balloon, its tails and the balloons attached to it.
     */
    public final PathBase buildShape() {
        // Seeding from the text hash makes the random outline repeat exactly whenever the same
        // text is rebuilt.
        SeededRandom random = new SeededRandom(Strings.hash(this.text));
        Region region = this.bounds;
        Point anchor = region.anchor;
        Size size = region.extent;
        Point origin = region.origin;
        // A missing anchor defaults to the box centre and is stored back, e.g. origin (10,20) and
        // size 100x50 give (60,45); setBounds clears it so the next build recentres.
        if (anchor == null) {
            region.anchor = Point.of(size.width / 2 + origin.x, size.height / 2 + origin.y);
        }
        Point center = region.anchor;
        float centerX = center.x;
        float centerY = center.y;
        float left = origin.x;
        float top = origin.y;
        float width = size.width;
        float halfWidth = width / 2.0f;
        float height = size.height;
        float halfHeight = height / 2.0f;
        CaptionShape captionShape = this.style;
        PathBase pathBase;
        if (captionShape == null) {
            ObjectList bits = this.frame.bits;
            VectorPath vectorPath = new VectorPath(bits.size, 1);
            for (int i = 0; i < bits.size; i++) {
                Point point = (Point) bits.get(i);
                vectorPath.lineTo(new Vector2(point.x, point.y));
            }
            pathBase = vectorPath.computeBounds();
        } else {
            int ordinal = captionShape.ordinal();
            // Ordinal 0 leaves no body, so the tails alone make up the outline.
            if (ordinal == 0) {
                pathBase = null;
            } else if (ordinal == 1) {
                pathBase = PolygonShape.createRect(left, top, width, height);
            } else if (ordinal == 2) {
                pathBase = PolygonShape.createShape(left, top, width, height, 5.0f);
            } else if (ordinal == 3) {
                // Each cubicTo's first pair is the next side midpoint, after the top middle start.
                // The other two pairs are controls pulled 70% of the half-size away from the
                // midpoints, which rounds the box into a blob.
                float bulgeX = halfWidth * 0.7f;
                float bulgeY = 0.7f * halfHeight;
                VectorPath vectorPath = new VectorPath(100, 1);
                float midX = halfWidth + left;
                vectorPath.add(midX, top);
                float right = left + width;
                float midY = top + halfHeight;
                float rightBulgeX = midX + bulgeX;
                float upperY = midY - bulgeY;
                vectorPath.cubicTo(right, midY, rightBulgeX, top, right, upperY);
                float bottom = top + height;
                float lowerY = midY + bulgeY;
                vectorPath.cubicTo(midX, bottom, right, lowerY, rightBulgeX, bottom);
                float leftBulgeX = midX - bulgeX;
                vectorPath.cubicTo(left, midY, leftBulgeX, bottom, left, lowerY);
                vectorPath.cubicTo(midX, top, left, upperY, leftBulgeX, top);
                pathBase = vectorPath.computeBounds();
            } else if (ordinal == 4) {
                // spiky outline around an ellipse
                Polygon outline = PolygonShape.createPolygon(left, top, width, height, 90);
                VectorPath vectorPath = new VectorPath(100, 1);
                float outlineWidth = outline.getWidth();
                float outlineHeight = outline.getHeight();
                int[] table = MathUtil.TABLE;
                float radiusX = outlineWidth / 2.0f;
                float radiusY = outlineHeight / 2.0f;
                float radiusX3 = radiusX * 3.0f;
                // approximate perimeter of the ellipse
                float perimeter = MathUtil.normalize(!(radiusX3 > radiusY) && !(radiusY * 3.0f > radiusX)
                        ? (float) Math.sqrt((radiusY * radiusY + radiusX * radiusX) / 2.0f) * MathUtils.PI2
                        : ((radiusX + radiusY) * 3.0f - (float) Math.sqrt((radiusY * 3.0f + radiusX) * (radiusX3 + radiusY)))
                        * MathUtils.PI);
                // Roughly one spike per 20 units of perimeter, e.g. 484 gives 24; a perimeter of
                // 160 or less gets the minimum of 8.
                int spikes = MathUtil.toInt(perimeter / 20.0f);
                if (8 >= spikes) {
                    spikes = 8;
                }
                // The loop runs spikes+1 times; the last pass reuses the first vertex so only the
                // closing spike between the last and first vertex is added.
                for (int i = 0; i <= spikes; i++) {
                    ObjectList points = vectorPath.segments;
                    float x;
                    float y;
                    if (i >= spikes) {
                        x = ((Vector2) points.get(0)).x;
                        y = ((Vector2) points.get(0)).y;
                    } else {
                        // Vertices are evenly spaced along the perimeter, each pushed forward by
                        // up to 3.6 at random.
                        float distance = random.nextFloat() * 3.6000001f + perimeter / spikes * i;
                        x = Float.MIN_VALUE;
                        y = Float.MIN_VALUE;
                        int index = 0;
                        // Walks the outline edges, wrapping with % count so a distance past the
                        // end continues round; setting index to -1 ends the walk once the edge
                        // holding the point is found.
                        while (index >= 0) {
                            int count = outline.points.size;
                            int from = index % count;
                            index++;
                            int to = index % count;
                            float edge = outline.getPoint(from).distance(outline.getPoint(to));
                            if (edge > distance) {
                                float fromX = outline.getPoint(from).x;
                                float fromY = outline.getPoint(from).y;
                                float toX = outline.getPoint(to).x;
                                float toY = outline.getPoint(to).y;
                                float fraction = distance / edge;
                                x = (toX - fromX) * fraction + fromX;
                                y = (toY - fromY) * fraction + fromY;
                                index = -1;
                                continue;
                            }
                            distance -= edge;
                        }
                    }
                    // A spike tip, 15 to 25 long, sits off the midpoint of the chord from the
                    // previous vertex. Its direction is halfway between the chord normal and the
                    // direction from the centre, taking the signed angle difference in the range
                    // -PI to PI and halving it.
                    if (i > 0) {
                        Vector2 last = (Vector2) points.get(points.size - 1);
                        float lastX = last.x;
                        float lastY = last.y;
                        float midX = (x - lastX) * 0.5f + lastX;
                        float midY = (y - lastY) * 0.5f + lastY;
                        float outward = MathUtil.atan2(midY - centerY, midX - centerX);
                        float normal = MathUtil.atan2(y - last.y, x - last.x) - MathUtils.HALF_PI;
                        float spike = random.nextFloat() * 10.0f + 15.0f;
                        double angle = (((outward - normal + MathUtils.PI + MathUtils.PI2) % MathUtils.PI2 - MathUtils.PI)
                                / 2.0f + (normal + MathUtils.PI2)) % MathUtils.PI2;
                        vectorPath.add((float) Math.cos(angle) * spike + midX, spike * (float) Math.sin(angle) + midY);
                    }
                    // The closing pass adds only the spike, not a duplicate first vertex.
                    if (i < spikes) {
                        vectorPath.add(x, y);
                    }
                }
                pathBase = vectorPath.computeBounds();
            } else if (ordinal == 5) {
                // ellipse with random bumps along its edge
                Polygon outline = PolygonShape.createPolygon(left + 16.0f, top + 16.0f, width - 32.0f, height - 32.0f, 90);
                float outlineWidth = outline.getWidth();
                float outlineHeight = outline.getHeight();
                int[] table = MathUtil.TABLE;
                float radiusX = outlineWidth / 2.0f;
                float radiusY = outlineHeight / 2.0f;
                float radiusX3 = radiusX * 3.0f;
                // approximate perimeter of the ellipse
                float perimeter = MathUtil.normalize(!(radiusX3 > radiusY) && !(radiusY * 3.0f > radiusX)
                        ? (float) Math.sqrt((radiusY * radiusY + radiusX * radiusX) / 2.0f) * MathUtils.PI2
                        : ((radiusX + radiusY) * 3.0f - (float) Math.sqrt((radiusY * 3.0f + radiusX) * (radiusX3 + radiusY)))
                        * MathUtils.PI);
                pathBase = outline;
                for (float along = 0.0f; along < perimeter; along += (1.0f - random.nextFloat() * 0.3f) * 34.079998f) {
                    int i = 1;
                    float remaining = along;
                    float x;
                    float y;
                    while (true) {
                        // The walk starts at point 1 and never takes the closing edge; a distance
                        // beyond the last point puts the bump at the centre.
                        if (i >= outline.points.size) {
                            x = centerX;
                            y = centerY;
                            break;
                        }
                        int previous = i - 1;
                        float edge = outline.getPoint(previous).distance(outline.getPoint(i));
                        if (!(edge > remaining)) {
                            remaining -= edge;
                            i++;
                            continue;
                        }
                        float fromX = outline.getPoint(previous).x;
                        float fromY = outline.getPoint(previous).y;
                        float toX = outline.getPoint(i).x;
                        float toY = outline.getPoint(i).y;
                        float fraction = remaining / edge;
                        x = (toX - fromX) * fraction + fromX;
                        y = (toY - fromY) * fraction + fromY;
                        break;
                    }
                    float jitteredX = (random.nextFloat() - 0.5f) * 48.0f / 6.0f + x;
                    pathBase = pathBase.union(PolygonShape.createPolygon(jitteredX - 24.0f, (random.nextFloat() - 0.5f) * 48.0f / 6.0f + y - 24.0f, 48.0f,
                            48.0f, 25));
                }
            } else {
                // Ordinals above 5 have no body shape and fail here.
                throw new ArenaException("Balloon blob not implemented: " + this.style, 0);
            }
        }
        PageSequence host = this.host;
        // Each child entry adds one tail: textStyle is the tip and outlineStyle the curve's
        // control point.
        for (int i3 = 0; i3 < this.children.size; i3++) {
            CaptionFormat node = getNode(i3);
            Point tip = node.textStyle;
            float tipX = tip.x;
            float tipY = tip.y;
            Point control = node.outlineStyle;
            float controlX = control.x;
            float controlY = control.y;
            int ordinal2 = this.shape.ordinal();
            if (ordinal2 == 0) {
                VectorPath vectorPath5 = new VectorPath(50, 1);
                // The angle is perpendicular to the centre-to-tip direction, so adding or
                // subtracting thickness*(cos,sin) widens the base sideways.
                double angle = MathUtil.atan2(tipY - centerY, tipX - centerX) - MathUtils.HALF_PI;
                float cos = (float) Math.cos(angle);
                float sin = (float) Math.sin(angle);
                // both edges of the tail are offset when its tip is off the page or inside a related balloon
                boolean overlapping;
                // A tip outside 0..pageWidth by 0..pageCount always counts as overlapping. Inside,
                // it does when it falls in the parent's bounds or in any balloon parented to this
                // one.
                if (!(tipX < 0.0f) && !(tipX >= host.pageWidth) && !(tipY < 0.0f) && !(tipY >= host.pageCount)) {
                    if (hasParent()) {
                        Region parentBounds = this.parent.bounds;
                        Point tipPoint = node.textStyle;
                        overlapping = parentBounds.contains(tipPoint.x, tipPoint.y);
                    } else {
                        overlapping = false;
                    }
                    for (int i2 = 0; i2 < host.pages.size; i2++) {
                        Balloon page = host.getPage(i2);
                        if (page.hasParent() && page.parent == this) {
                            Region pageBounds = page.bounds;
                            Point tipPoint = node.textStyle;
                            if (pageBounds.contains(tipPoint.x, tipPoint.y)) {
                                overlapping = true;
                                break;
                            }
                        }
                    }
                } else {
                    overlapping = true;
                }
                // Example: tailLength 50 makes the base 6 wide on each side of the centre and the
                // offset near the tip 3.
                float thickness = this.tailLength * 12.0f / 100.0f;
                float halfThickness = thickness / 2.0f;
                float dx = thickness * cos;
                float dy = thickness * sin;
                vectorPath5.add(centerX + dx, centerY + dy);
                // When overlapping, the tail ends in a blunt edge of two points 3 either side of
                // the tip; otherwise both curves meet at the single tip point.
                if (overlapping) {
                    float halfDx = halfThickness * cos;
                    float halfDy = halfThickness * sin;
                    vectorPath5.quadTo(tipX + halfDx, tipY + halfDy, controlX + halfDx, controlY + halfDy, 20);
                    vectorPath5.add(tipX - halfDx, tipY - halfDy);
                } else {
                    vectorPath5.quadTo(tipX, tipY, halfThickness * cos + controlX, halfThickness * sin + controlY, 20);
                }
                vectorPath5.quadTo(centerX - dx, centerY - dy, controlX - cos * halfThickness, controlY - halfThickness * sin, 20);
                PathBase wedge = vectorPath5.computeBounds();
                if (pathBase != null) {
                    wedge = pathBase.union(wedge);
                }
                pathBase = wedge;
            } else {
                if (ordinal2 == 1) {
                    // chain of growing bubbles along the tail curve
                    VectorPath vectorPath6 = new VectorPath(25, 1);
                    vectorPath6.add(tipX, tipY);
                    vectorPath6.quadTo(centerX, centerY, controlX, controlY, 20);
                    TriangulatedShape curve = vectorPath6.computeBounds();
                    VectorPath vectorPath7 = curve.source;
                    int lastIndex = vectorPath7.segments.size - 1;
                    float length = 0.0f;
                    int i5 = 0;
                    while (i5 < lastIndex) {
                        ObjectList objectList = vectorPath7.segments;
                        Vector2 point = (Vector2) objectList.get(i5);
                        i5++;
                        length += point.distance((Vector2) objectList.get(i5));
                    }
                    float radius;
                    float diameter;
                    // Bubbles grow along the curve: radius is along/16 plus tailLength*7/100 and
                    // the step is 2.5 radii. For tailLength 100 the first bubble has radius 7 at
                    // the tip, and the next one sits at 17.5 with radius about 8.09.
                    for (float along = 0.0f; along < length; along += radius / 2.0f + diameter) {
                        radius = along / 16.0f + this.tailLength * 7.0f / 100.0f;
                        float remaining = along;
                        int i6 = 1;
                        float x;
                        float y;
                        while (true) {
                            // A distance past the last point places the bubble at the balloon
                            // centre.
                            if (i6 >= curve.points.size) {
                                x = centerX;
                                y = centerY;
                                break;
                            }
                            int previous = i6 - 1;
                            float edge = curve.getPoint(previous).distance(curve.getPoint(i6));
                            if (!(edge > remaining)) {
                                remaining -= edge;
                                i6++;
                                continue;
                            }
                            float fromX = curve.getPoint(previous).x;
                            float fromY = curve.getPoint(previous).y;
                            float toX = curve.getPoint(i6).x;
                            float toY = curve.getPoint(i6).y;
                            float fraction = remaining / edge;
                            x = (toX - fromX) * fraction + fromX;
                            y = (toY - fromY) * fraction + fromY;
                            break;
                        }
                        diameter = radius + radius;
                        PathBase bubble = PolygonShape.createPolygon(x - radius, y - radius, diameter, diameter, 30);
                        if (pathBase != null) {
                            pathBase = pathBase.union(bubble);
                        } else {
                            pathBase = bubble;
                        }
                    }
                } else {
                    throw new ArenaException("Balloon tail not implemented: " + this.shape, 0);
                }
            }
        }
        // Balloons parented to this one are built recursively and unioned in, so each child also
        // brings its own children. The page != this test keeps a balloon listed as its own parent
        // from recursing into itself.
        for (int i7 = 0; i7 < host.pages.size; i7++) {
            Balloon page = host.getPage(i7);
            if (page != this && page.parent == this) {
                PathBase union = page.buildShape();
                if (union != null) {
                    if (pathBase != null) {
                        union = pathBase.union(union);
                    }
                    pathBase = union;
                }
            }
        }
        return pathBase;
    }

    /**
     * Before the "[i18n]: " marker it inserts a tag naming the halved-padding box size, shape and
     * font size. "Hi[i18n]: key" in a 180x80 oval box at 16 becomes
     * "Hi|i18ns-180x80-oval-16px[i18n]: key", and an earlier tag is cut from its start to the
     * marker. style must be non-null here; null text or text without the marker is stored
     * unchanged.
     */
    public final void setText(String text) {
        Region region = this.bounds;
        Size size = region.extent;

        Rect2 padding = this.padding;
        int width = size.width - halfOrZero(padding.left) - halfOrZero(padding.right);
        int height = size.height - halfOrZero(padding.top) - halfOrZero(padding.bottom);

        boolean rounded = this.style.isRounded;
        int textSize = this.textSize;
        if (text != null) {
            int indexOf = text.indexOf("[i18n]: ");
            if (indexOf >= 0) {
                String substring = text.substring(0, indexOf);
                String substring2 = text.substring(indexOf);
                int indexOf2 = substring.indexOf("|i18ns-");
                // replace any previous size tag with one for the current box
                text = new StringBuilder().append(indexOf2 >= 0 ? substring.substring(0, indexOf2)
                        : substring)
                        .append(new StringBuilder().append("|i18ns-").append(width).append("x").append(height).append("-").append(rounded ? "oval" : "rect")
                        .append("-").append(textSize).append("px").toString()).toString() + substring2;
            }
        }

        this.text = text;

        // Only the text layout and its ancestors' layouts are cleared; the other caches keep their
        // values until prepare runs again.
        invalidate();
    }

    public final void setBounds(int x, int y, int width, int height) {
        Region region = this.bounds;
        Point point = region.origin;
        int originX = point.x;
        Size size = region.extent;
        // Unchanged bounds return early, so the text and layout are left untouched.
        if (x == originX && y == point.y && width == size.width && height == size.height) {
            return;
        }
        point.x = x;
        point.y = y;
        size.width = width;
        size.height = height;
        // The region is changed in place; clearing the anchor makes buildShape recentre on the new
        // box. setText then refreshes the size tag and invalidates the layout.
        region.anchor = null;
        setText(this.text);
    }
}
