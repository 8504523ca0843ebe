package layout;

import app.graphics.BatchApi;
import regions.TextureRegion;

/**
 * The five texture slices that a sliced component is drawn from, kept in the order they were
 * given.
 */
public final class RegionSet
{
    public final TextureRegion first;

    public final TextureRegion second;

    public final TextureRegion third;

    public final TextureRegion fourth;

    public final TextureRegion fifth;

    public RegionSet(final TextureRegion first, final TextureRegion second, final TextureRegion third, final TextureRegion fourth, final TextureRegion fifth)
    {
        this.first = first;

        this.second = second;

        this.third = third;

        this.fourth = fourth;

        this.fifth = fifth;
    }

    /** The natural width: the five slices side by side. */
    public final int getWidth()
    {
        return this.first.width + this.second.width + this.third.width + this.fourth.width + this.fifth.width;
    }

    /** The natural height: that of the tallest slice. */
    public final int getHeight()
    {
        return Math.max(Math.max(Math.max(this.first.height, this.second.height), Math.max(this.third.height, this.fourth.height)), this.fifth.height);
    }

    /**
     * Draws the slices from left to right into the rectangle, each at the rectangle's height: the
     * first and the fifth are the end caps and the third the centre piece, all at their own width;
     * the second and the fourth stretch to fill the room left between them. A rectangle narrower
     * than the caps and the centre squeezes those three to fit and leaves the fills out.
     */
    public final void draw(final BatchApi batch, final int x, final int y, final int width, final int height)
    {
        final int fixed = this.first.width + this.third.width + this.fifth.width;
        int left = this.first.width;
        int centre = this.third.width;
        int right = this.fifth.width;
        int room = width - fixed;

        if (room < 0)
        {
            // e.g. caps of 10 and a centre of 20 in 20 pixels: 5, 10 and 5
            left = fixed > 0 ? left * width / fixed : 0;
            centre = fixed > 0 ? centre * width / fixed : 0;
            right = width - left - centre;
            room = 0;
        }

        final int leftFill = room / 2;
        final int rightFill = room - leftFill;
        int at = x;

        this.first.drawRegion(batch, at, y, left, height);
        at += left;
        this.second.drawRegion(batch, at, y, leftFill, height);
        at += leftFill;
        this.third.drawRegion(batch, at, y, centre, height);
        at += centre;
        this.fourth.drawRegion(batch, at, y, rightFill, height);
        at += rightFill;
        this.fifth.drawRegion(batch, at, y, right, height);
    }
}
