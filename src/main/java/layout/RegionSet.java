package layout;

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
}
