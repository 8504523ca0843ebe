package app.math;

import app.events.Producer;

/**
 * A mutable 2D vector of single-precision floating-point numbers.
 */
public final class Vector2 implements Producer {

  /** The x value. */
  public float x;

  /** The y value. */
  public float y;

  /**
   * Create a Vector2 with x:0.0 and y:0.0
   */
  public Vector2() {
    this(0f, 0f);
  }

  /**
   * Create a Vector2 with the given values.
   *
   * @param x
   *              x value
   * @param y
   *              y value
   */
  public Vector2(final float x, final float y) {
    this.x = x;
    this.y = y;
  }

  /**
   * Returns the length of this vector.
   */
  public float length() {
    // Float products may overflow to infinity for coordinates beyond about 1.8e19 before the root
    // is taken.
    return (float) Math.sqrt(x * x + y * y);
  }

  /** Returns the distance from this vector to the given one. */
  public float distance(final Vector2 v) {
    return (float) Math.sqrt(squaredDistanceTo(v.x, v.y));
  }

  /**
   * Computes the square of the distance from this vector to the specified x and
   * y coordinates. The distance is obtained by taking the square root of the
   * return value.
   *
   * @param x
   *              x coordinate
   * @param y
   *              y coordinate
   * @return the squared distance
   */
  public float squaredDistanceTo(final float x, final float y) {
    final float dx = this.x - x;
    final float dy = this.y - y;
    return dx * dx + dy * dy;
  }

  /**
   * Two vectors are equal when both coordinates are equal.
   */
  @Override
  public boolean equals(final Object o) {
    if (o instanceof Vector2) {
      final Vector2 v = (Vector2) o;
      // Uses ==, so NaN never equals itself, while 0.0f and -0.0f count as equal.
      return x == v.x && y == v.y;
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Adding 0.0f turns -0.0f into 0.0f, so equal vectors such as (0,1) and (-0.0,1) hash
    // alike. A product also gives swapped coordinates the same hash.
    return Float.valueOf(x + 0.0f).hashCode() * Float.valueOf(y + 0.0f).hashCode();
  }

  @Override
  public String toString() {
    return "(" + x + ", " + y + ")";
  }

  @Override
  public Object produce() {
    return new Vector2(x, y);
  }
}
