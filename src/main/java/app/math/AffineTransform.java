package app.math;

import app.events.Producer;

/**
 * A 3x3 projective transformation matrix for 2D points.
 *
 * <pre>
 * [ m00 m01 m02 ]
 * [ m10 m11 m12 ]
 * [ m20 m21 m22 ]
 * </pre>
 *
 * <p>While the transform is affine, the bottom row is not used by the fast paths.
 */
public final class AffineTransform implements Producer {

  /** The m00 value. */
  public float m00;

  /** The m01 value. */
  public float m01;

  /** The m02 value. */
  public float m02;

  /** The m10 value. */
  public float m10;

  /** The m11 value. */
  public float m11;

  /** The m12 value. */
  public float m12;

  /** The m20 value. */
  public float m20;

  /** The m21 value. */
  public float m21;

  /** The m22 value. */
  public float m22;

  /** Scratch matrix reused by {@link #getTransformFromTo}. */
  public AffineTransform nextTransform;

  /** Indicates whether transform is affine. */
  public boolean affine;

  /** Construct a 3x3 identity matrix. */
  public AffineTransform() {
    // The identity leaves the bottom row at 0, 0, 1, so the affine fast paths are valid from the
    // start.
    affine = true;
    m00 = 1.0f;
    m01 = 0.0f;
    m02 = 0.0f;
    m10 = 0.0f;
    m11 = 1.0f;
    m12 = 0.0f;
    m20 = 0.0f;
    m21 = 0.0f;
    m22 = 1.0f;
  }

  /** Construct a matrix with all fields left at zero and not marked affine. */
  public AffineTransform(int unused) {}

  /**
   * Create a copy of this transformation matrix.
   */
  @Override
  public Object produce() {
    final boolean affine = this.affine;
    // The int constructor skips the identity setup, because every field is overwritten just below.
    AffineTransform t = new AffineTransform(0);
    t.affine = affine;
    t.m00 = m00;
    t.m01 = m01;
    t.m02 = m02;
    t.m10 = m10;
    t.m11 = m11;
    t.m12 = m12;
    t.m20 = m20;
    t.m21 = m21;
    t.m22 = m22;
    return t;
  }

  /**
   * Returns the matrix as three bracketed rows, one per line.
   */
  @Override
  public String toString() {
    return ("[" + m00 + ", " + m01 + ", " + m02 + "]\n[" +
        m10 + ", " + m11 + ", " + m12 + "]\n[" +
        m20 + ", " + m21 + ", " + m22 + "]");
  }

  /**
   * Sets the transformation to be the specified transformation.
   *
   * @param t
   *              the transformation to set to
   */
  public void copyFrom(final AffineTransform t) {
    affine = t.affine;
    m00 = t.m00;
    m01 = t.m01;
    m02 = t.m02;
    m10 = t.m10;
    m11 = t.m11;
    m12 = t.m12;
    m20 = t.m20;
    m21 = t.m21;
    m22 = t.m22;
  }

  /**
   * Sets the transformation to map the unit square (0,0), (1,0), (1,1), (0,1) onto the
   * quadrilateral with vertices 0 to 3.
   *
   * @param x0
   *              x-coord of vertex 0
   * @param y0
   *              y-coord of vertex 0
   * @param x1
   *              x-coord of vertex 1
   * @param y1
   *              y-coord of vertex 1
   * @param x2
   *              x-coord of vertex 2
   * @param y2
   *              y-coord of vertex 2
   * @param x3
   *              x-coord of vertex 3
   * @param y3
   *              y-coord of vertex 3
   */
  public void setFromQuad(final float x0, final float y0, final float x1,
      final float y1, final float x2, final float y2, final float x3,
      final float y3) {
    // Set to false even in the parallelogram branch, so later transforms take the general path
    // although the bottom row is 0, 0, 1.
    affine = false;
    // Zero in both mat and dy means x0 + x2 == x1 + x3 and y0 + y2 == y1 + y3, that is, the quad
    // is a parallelogram and no projective terms are needed.
    float mat = (x0 - x1) + x2 - x3;
    float dy = (y0 - y1) + y2 - y3;
    if (mat == 0 && dy == 0) {

      // affine transformation
      m00 = x1 - x0;
      // m01 uses x2 - x1, the edge from vertex 1 to vertex 2, which is parallel to the edge from
      // vertex 0 to vertex 3 in a parallelogram.
      m01 = x2 - x1;
      m02 = x0;
      m10 = y1 - y0;
      m11 = y2 - y1;
      m12 = y0;
      m20 = 0;
      m21 = 0;
      m22 = 1;
    } else {

      // not affine transformation
      float ay = y1 - y2;
      float dx = x1 - x2;
      float bx = x3 - x2;
      float by = y3 - y2;

      // A zero determinant, which happens when vertices 1, 2 and 3 are collinear, makes div
      // infinite and fills the matrix with infinities or NaN.
      float div = 1 / (dx * by - bx * ay);
      // The projective terms m20 and m21 make the unit corners map onto the quad after the
      // division by the third coordinate.
      m20 = (mat * by - bx * dy) * div;
      m21 = (dx * dy - mat * ay) * div;
      m00 = x1 * m20 + (x1 - x0);
      m01 = x3 * m21 + (x3 - x0);
      m02 = x0;

      m10 = y1 * m20 + (y1 - y0);
      m11 = y3 * m21 + (y3 - y0);
      m12 = y0;

      m22 = 1;
    }
  }

  /**
   * Concatenates this transformation with the specified one, so that this becomes
   * {@code this * t}.
   * @param t
   *              the transformation to concatenate
   */
  public void concatenate(final AffineTransform t) {

    // The result is affine only when both inputs are affine.
    affine &= t.affine;

    // All products go into locals first, because writing m00 early would corrupt the later sums
    // that still read the old value.
    final float n00 = m00 * t.m00 + m01 * t.m10 + m02 * t.m20;
    final float n01 = m00 * t.m01 + m01 * t.m11 + m02 * t.m21;
    final float n02 = m00 * t.m02 + m01 * t.m12 + m02 * t.m22;
    final float n10 = m10 * t.m00 + m11 * t.m10 + m12 * t.m20;
    final float n11 = m10 * t.m01 + m11 * t.m11 + m12 * t.m21;
    final float n12 = m10 * t.m02 + m11 * t.m12 + m12 * t.m22;
    final float n20 = m20 * t.m00 + m21 * t.m10 + m22 * t.m20;
    final float n21 = m20 * t.m01 + m21 * t.m11 + m22 * t.m21;
    final float n22 = m20 * t.m02 + m21 * t.m12 + m22 * t.m22;

    m00 = n00;
    m01 = n01;
    m02 = n02;
    m10 = n10;
    m11 = n11;
    m12 = n12;
    m20 = n20;
    m21 = n21;
    m22 = n22;
  }

  /**
   * Transforms the specified point in place.
   *
   * @param v the point to transform
   */
  public void transform(final Vector2 v) {
    if (affine) {
      // optimized version for affine transform matrix
      final float tx = m00 * v.x + m01 * v.y + m02;
      final float ty = m10 * v.x + m11 * v.y + m12;

      v.x = tx;
      v.y = ty;
    } else {

      // general version for non-affine transform matrix
      final float tx = m00 * v.x + m01 * v.y + m02;
      final float ty = m10 * v.x + m11 * v.y + m12;
      // tz is 1 for an affine bottom row; a zero tz, for a point on the vanishing line, gives
      // infinite or NaN coordinates.
      final float tz = m20 * v.x + m21 * v.y + m22;

      v.x = tx / tz;
      v.y = ty / tz;
    }
  }

  /**
   * Sets this to the transformation mapping the source quadrilateral (sx, sy) onto the
   * destination quadrilateral (dx, dy), vertices 0 to 3 in matching order.
   */
  public void getTransformFromTo(
      final float sx0,
      final float sy0,
      final float sx1,
      final float sy1,
      final float sx2,
      final float sy2,
      final float sx3,
      final float sy3,
      final float dx0,
      final float dy0,
      final float dx1,
      final float dy1,
      final float dx2,
      final float dy2,
      final float dx3,
      final float dy3) {
    // unit square to destination quadrilateral
    setFromQuad(dx0, dy0, dx1, dy1, dx2, dy2, dx3, dy3);

    // The scratch matrix is reused across calls, so this method is not safe for concurrent calls
    // on one instance.
    if (nextTransform == null) {
      // instantiates nextTransform if needed
      nextTransform = new AffineTransform();
    }

    // grab the tmp matrix
    final AffineTransform t = nextTransform;

    // unit square to source quadrilateral, inverted below
    t.setFromQuad(sx0, sy0, sx1, sy1, sx2, sy2, sx3, sy3);

    // invert the temp matrix
    final float p11 = t.m11 * t.m22 - t.m21 * t.m12;
    final float p21 = t.m21 * t.m02 - t.m01 * t.m22;
    final float p01 = t.m01 * t.m12 - t.m11 * t.m02;
    final float p12 = t.m20 * t.m12 - t.m10 * t.m22;
    final float p10 = t.m00 * t.m22 - t.m20 * t.m02;
    final float p20 = t.m10 * t.m02 - t.m00 * t.m12;
    final float p22 = t.m10 * t.m21 - t.m20 * t.m11;
    final float p02 = t.m20 * t.m01 - t.m00 * t.m21;
    final float p00 = t.m00 * t.m11 - t.m10 * t.m01;

    // sets the transformation to the result
    t.m00 = p11;
    t.m01 = p21;
    t.m02 = p01;
    t.m10 = p12;
    t.m11 = p10;
    t.m12 = p20;
    t.m20 = p22;
    t.m21 = p02;
    t.m22 = p00;

    // concatenate the transform
    concatenate(nextTransform);
  }

  /**
   * Concatenates this transformation with the translation transformation. This is
   * equivalent to calling concatenate(T), where T is an AffineTransform
   * represented by the following matrix:
   *
   * <pre>
   * [   1    0    tx  ]
   * [   0    1    ty  ]
   * </pre>
   *
   * @param tx
   *              the distance to translate along the x-axis
   * @param ty
   *              the distance to translate along the y-axis
   */
  public void translate(final float tx, final float ty) {
    if (affine) {
      // optimized version for affine transform matrix
      m02 = m00 * tx + m01 * ty + m02;
      m12 = m10 * tx + m11 * ty + m12;
    } else {
      // general version for non-affine transform matrix
      final float n00 = m00 * 1.0f + m01 * 0.0f + m02 * 0.0f;
      final float n01 = m00 * 0.0f + m01 * 1.0f + m02 * 0.0f;
      final float n02 = m00 * tx + m01 * ty + m02 * 1.0f;
      final float n10 = m10 * 1.0f + m11 * 0.0f + m12 * 0.0f;
      final float n11 = m10 * 0.0f + m11 * 1.0f + m12 * 0.0f;
      final float n12 = m10 * tx + m11 * ty + m12 * 1.0f;
      final float n20 = m20 * 1.0f + m21 * 0.0f + m22 * 0.0f;
      final float n21 = m20 * 0.0f + m21 * 1.0f + m22 * 0.0f;
      final float n22 = m20 * tx + m21 * ty + m22 * 1.0f;

      m00 = n00;
      m01 = n01;
      m02 = n02;
      m10 = n10;
      m11 = n11;
      m12 = n12;
      m20 = n20;
      m21 = n21;
      m22 = n22;
    }
  }

  /**
   * Concatenates this transformation with the scaling transformation. This is
   * equivalent to the following:
   *
   * <pre>
   * concatenate(T),
   * </pre>
   *
   * <p>
   * where T is an AffineTransform represented by the following matrix:
   *
   * <pre>
   * [   S_0   0    0  ]
   * [   0    S_1   0  ]
   * </pre>
   *
   * @param s0
   *              the factor by which to scale the x-axis
   * @param s1
   *              the factor by which to scale the y-axis
   */
  public void scale(final float s0, final float s1) {
    if (affine) {
      // optimized version for affine transform matrix
      m00 *= s0;
      m01 *= s1;
      m10 *= s0;
      m11 *= s1;
    } else {
      // general version for non-affine transform matrix
      final float n00 = m00 * s0 + m01 * 0.0f + m02 * 0.0f;
      final float n01 = m00 * 0.0f + m01 * s1 + m02 * 0.0f;
      final float n02 = m00 * 0.0f + m01 * 0.0f + m02 * 1.0f;
      final float n10 = m10 * s0 + m11 * 0.0f + m12 * 0.0f;
      final float n11 = m10 * 0.0f + m11 * s1 + m12 * 0.0f;
      final float n12 = m10 * 0.0f + m11 * 0.0f + m12 * 1.0f;
      final float n20 = m20 * s0 + m21 * 0.0f + m22 * 0.0f;
      final float n21 = m20 * 0.0f + m21 * s1 + m22 * 0.0f;
      final float n22 = m20 * 0.0f + m21 * 0.0f + m22 * 1.0f;

      m00 = n00;
      m01 = n01;
      m02 = n02;
      m10 = n10;
      m11 = n11;
      m12 = n12;
      m20 = n20;
      m21 = n21;
      m22 = n22;
    }
  }
}
