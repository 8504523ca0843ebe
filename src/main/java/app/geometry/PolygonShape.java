package app.geometry;

import app.calendar.TaskHolder;
import app.math.MathUtil;
import app.math.Vector2;
import com.badlogic.gdx.math.MathUtils;

/**
 * Polygon whose points lie on an ellipse, a rectangle or a 60 degree ring segment. It builds a
 * triangle mesh that matches that layout.
 */
public final class PolygonShape extends Polygon {
    /**
     * Layout used when callers have no reason to pick another; 0 is the ellipse fan.
     */
    public static final int DEFAULT_MODE;

    static {
        DEFAULT_MODE = 0;
    }

    /** Mesh layout: 0 ellipse (fan around the centre), 1 rectangle, anything else ring segment. */
    public final int mode;

    /**
     * Built lazily by getSegments(). Later point edits only refresh its bounds or the fan centre.
     */
    public SimplePath mesh;

    /**
     * Constructs a new empty shape with the specified capacity.
     * @param capacity Point capacity
     * @param nMode Mesh layout, see {@link #mode}
     */
    public PolygonShape(final int capacity, final int nMode) {
        super(capacity);
        this.mode = nMode;
    }

    /**
     * Constructs a ring segment spanning 60 degrees. The outer arc comes first, then the inner arc
     * walked back.
     * @param x Outer width
     * @param y Outer height
     * @param cx Inner width
     * @param cy Inner height
     * @param rot Start angle in degrees
     * @return Ring segment
     */
    public static PolygonShape createRing(final int x, final int y, final int cx, final int cy, final int rot) {
        final float rMaxX = x, rMaxY = y, rMinX = cx, rMinY = cy;
        // Points per arc grow with the size of the arc
        final int arcSize = ((x >= 0 ? x : -x) + (y >= 0 ? y : -y)) * 60 / 360;
        // Points per arc step in bands of 16. Example: x = y = 600 gives arcSize 1200 * 60 / 360 =
        // 200, so 32 points.
        final int hullSize = (arcSize < 128 ? 1 : arcSize < 256 ? 2 : arcSize < 512 ? 3 : 4) * 16;
        final float rotRad = rot * .017453292519943295769236907684886f;
        final float incAng = 60 * .017453292519943295769236907684886f;
        // Room for exactly the 2 * (hullSize + 1) points added below: hullSize + 1 on each arc.
        final PolygonShape hull = new PolygonShape(hullSize + (hullSize + 1) + 1, 2);
        for(int i = 0; i < hullSize + 1; i++) {
            hull.points.add(new Vector2());
        }
        for(int i = 0; i < hullSize + 1; i++) {
            hull.points.add(new Vector2());
        }
        // Points are placed unless the bounds already read 0, 0 and the outer size.
        if(!((0f == hull.minX && 0f == hull.minY) && (rMaxX == hull.getWidth() && rMaxY == hull.getHeight())))
        {
            // halfSize is hullSize + 1, so each arc gets its own hullSize + 1 points.
            final int halfSize = hull.points.size / 2;
            final float wRectR = rMaxX / 2f, wRectRmin = rMinX / 2f,
                        hRectR = rMaxY / 2f, hRectRmin = rMinY / 2f;
            float xBias = 0, yBias = 0;
            xBias += wRectR;
            yBias += hRectR;
            int iPt = 0;
            // i / (halfSize - 1) runs 0..1, so the outer arc sweeps from rot to rot + 60 degrees.
            // 0 degrees lies at the smallest y; 90 degrees lies at the largest x.
            for(int i = 0; i < halfSize; ++i, ++iPt) {
                final Vector2 pt = hull.getPoint(iPt);
                pt.x = xBias + (wRectR  * (float) Math.sin( i * incAng / (float) (halfSize - 1) + rotRad));
                pt.y = yBias - (hRectR  * (float) Math.cos( i * incAng / (float) (halfSize - 1) + rotRad));
            }
            // The inner arc walks back from rot + 60 to rot. The outline then closes without
            // crossing itself, and the strip in getSegments relies on this order.
            for(int i = 0; i < halfSize; ++i, ++iPt) {
                final Vector2 pt = hull.getPoint(iPt);
                // Both arcs share the centre of the outer box (x / 2, y / 2); the inner radii are
                // cx / 2 and cy / 2.
                pt.x = xBias + (wRectRmin * (float) Math.sin(i * -incAng / (float) (halfSize - 1) + (rotRad + incAng)));
                pt.y = yBias - (hRectRmin * (float) Math.cos(i * -incAng / (float) (halfSize - 1) + (rotRad + incAng)));
            }
            hull.setBounds(0f, 0f + rMaxX, 0f, 0f + rMaxY);
            // An existing mesh holds these same point vectors, so only its bounds need refreshing.
            if(null != hull.mesh) hull.mesh.setBounds(hull.minX, hull.minY, hull.maxX, hull.maxY);
        }
        return hull;
    }

    /**
     * Generates a rectangle.
     * @param x x of the first corner
     * @param y y of the first corner
     * @param w Width of rectangle
     * @param h Height of rectangle
     * @return Rectangle shape
     */
    public static PolygonShape createRect(final float x, final float y, final float w, final float h) {
        final PolygonShape hull = new PolygonShape(4,
                1);
        for(int i = 0; i < 4; i++) {
            hull.points.add(new Vector2());
        }
        // Points are only written when the box differs from the current bounds.
        if(x != hull.minX || y != hull.minY || w != hull.getWidth() || h != hull.getHeight()) {
            // Corner order is (x, y), (x + w, y), (x + w, y + h), (x, y + h). Mode 1 splits the
            // rectangle along the diagonal from point 1 to point 3.
            hull.getPoint(0).x = x;
            hull.getPoint(0).y = y;
            hull.getPoint(1).x = w + x;
            hull.getPoint(1).y = y;
            hull.getPoint(2).x = w + x;
            hull.getPoint(2).y = h + y;
            hull.getPoint(3).x = x;
            hull.getPoint(3).y = h + y;
            hull.setBounds(x, w + x, y, h + y);
            if(null != hull.mesh) hull.mesh.setBounds(hull.minX, hull.minY, hull.maxX, hull.maxY);
        }
        return hull;
    }

    /**
     * Generates an ellipse approximated by the given number of points.
     * @param x x of the bounding box
     * @param y y of the bounding box
     * @param w Width of the bounding box
     * @param h Height of the bounding box
     * @param subDiv Number of points
     * @return Ellipse shape
     */
    public static PolygonShape createPolygon(final float x, final float y,
                                      final float w, final float h, final int subDiv) {
        final PolygonShape hull = new PolygonShape(subDiv, 0);
        for(int i = 0; i < subDiv; i++) {
            hull.points.add(new Vector2());
        }
        hull.reshape(x, y, w, h);
        return hull;
    }

    /**
     * Creates a rectangle, with rounded corners when the radius is at least 1.
     * @param x x of hull
     * @param y y of hull
     * @param w Width of hull
     * @param h Height of hull
     * @param r Border radius
     * @return New object
     */
    public static Polygon createShape(final float x, final float y, final float w, final float h, final float r) {
        if(r >= 1f) {
            // Example: r = 8 gives sqrt(16) = 4; any r of 72 or more is held at 12.
            final int iRadial = MathUtil.clampInt((int) MathUtil.sqrt(r * 2f),
                    1, 12);
            return RoundedRectangle.createRoundedRect(iRadial, x, y, w, h, r);
        } else {
            return createRect(x, y, w, h);
        }
    }

    /**
     * Places the points evenly on the ellipse that fills the given box.
     * @param x x of the bounding box
     * @param y y of the bounding box
     * @param w Width of the bounding box
     * @param h Height of the bounding box
     */
    public void reshape(final float x, final float y, final float w, final float h) {
        // Nothing changes when the box already matches the bounds.
        if(x != this.minX || y != this.minY || w != this.getWidth() || h != this.getHeight()) {
            final int subDiv = this.points.size;
            final float wRadius = w / 2f, hRadius = h / 2f;
            final float xBias = x + wRadius, yBias = y + hRadius;
            int iPt = 0;
            // Point i sits at angle i * 2pi / subDiv, starting at the rightmost point (x + w,
            // centre y). Example: subDiv 4 gives right, bottom, left, then top in y-down terms.
            for(int i = 0; i < subDiv; ++i, ++iPt) {
                final Vector2 pt = this.getPoint(iPt);
                pt.x = xBias + (wRadius * (float) Math.cos(i * MathUtils.PI2 / subDiv));
                pt.y = yBias +  (hRadius * (float) Math.sin(i * MathUtils.PI2 / subDiv));
            }
            this.setBounds(x, x + w, y, y + h);
            // The fan triangles share one centre vector made in getSegments. The rim points are this
            // shape's own vectors, so only the centre must follow the new box.
            if(null != this.mesh) {
                ((Vector2) this.mesh.segments[0].second).x = xBias;
                ((Vector2) this.mesh.segments[0].second).y = yBias;
                this.mesh.setBounds(this.minX, this.minY, this.maxX, this.maxY);
            }
        }
    }

    @Override
    public final SimplePath getSegments() {
        switch(mode) {
        case 0:
            if(null == mesh) {
                final float ctrX, ctrY;
                ctrX = (getLeft() + getRight()) / 2f;
                ctrY = (getTop() + getBottom()) / 2f;
                final Vector2 ctr = new Vector2(ctrX, ctrY);
                // One triangle per edge, centre to edge. The modulo closes the loop from the last
                // point back to point 0.
                final TaskHolder[] edges = new TaskHolder[points.size];
                for(int i = 0; i < edges.length; ++i) {
                    final Vector2 startPt = getPoint(i),
                            endPt = getPoint((i + 1) % points.size);
                    edges[i] = new TaskHolder(ctr, startPt, endPt,
                            10, false);
                }
                mesh = new SimplePath(edges);
                mesh.setBounds(minX, minY, maxX, maxY);
            }
            return mesh;
        case 1:
            if(null == mesh) {
                final Vector2 ctrX = getPoint(0);
                final Vector2 ctrY = getPoint(1);
                final Vector2 ctr = getPoint(3);
                final TaskHolder[]  edges = { new TaskHolder(ctrX, ctrY, ctr,
                                                10, false),
                                              new TaskHolder(getPoint(1), getPoint(2), getPoint(3),
                                                10, false) };
                mesh = new SimplePath(edges);
                mesh.setBounds(minX, minY, maxX, maxY);
            }
            return mesh;
        default:
            if(null == mesh) {
                // Expects the createRing layout: 2H + 2 points give 2H triangles, H from each
                // loop. Example: H = 16 gives 34 points and 32 triangles.
                final int nTri = (this.points.size - 2);
                final TaskHolder polyMesh[] = new TaskHolder[nTri];
                final int midPt = nTri / 2;
                // Strip between the outer arc (first half of the points) and the inner arc (second half)
                for(int nPt = 0; nPt < midPt; ++nPt) {
                    final Vector2
                            startPt = getPoint(  midPt + 1 + (midPt - nPt)),
                            extrPt  = getPoint(nPt),
                            extrPt1 = getPoint(1 + nPt);
                    polyMesh[nPt] = new TaskHolder(startPt, extrPt, extrPt1,
                            10, false);
                }
                // Mirror pass. Outer point H - nPt is joined to the inner edge H + 1 + nPt..H + 2
                // + nPt, which starts at the same angle.
                for(int nPt = 0; nPt < midPt; ++nPt) {
                    final Vector2
                            startPt = getPoint( midPt - nPt),
                            extrPt  = getPoint( 1 + midPt + nPt),
                            extrPt1 = getPoint( 2 + midPt + nPt);
                    polyMesh[midPt + nPt] = new TaskHolder(startPt, extrPt, extrPt1,
                            10, false);
                }
                mesh = new SimplePath(polyMesh);
                mesh.setBounds(minX, minY, maxX, maxY);
            }
            return mesh;
        }
    }
}
