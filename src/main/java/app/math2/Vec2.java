/*
 * Immutable pair of float coordinates, set once by the constructor.
 */
package app.math2;

public final class Vec2
{
    public final float x;
    public final float y;

    public Vec2(float x, float y)
    {
        this.x = x;
        this.y = y;
    }
}
