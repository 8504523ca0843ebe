/*
 * Component factory that holds five texture regions and, on each create call, packs them into a
 * new RegionSet and returns a new GroupComponent; BuildTask kind 0 supplies the regions from one
 * five-column strip.
 */
package app.ui10;

import regions.TextureRegion;

import components.GroupComponent;

import registry.Registries;
import registry.Registry;

import layout.RegionSet;

import widget.Widget;

import factories.ComponentFactory;

public final class GroupFactory extends ComponentFactory
{
    public final TextureRegion first;

    public final TextureRegion second;

    public final TextureRegion third;

    public final TextureRegion fourth;

    public final TextureRegion fifth;

    public GroupFactory(final TextureRegion first, final TextureRegion second, final TextureRegion third, final TextureRegion fourth, final TextureRegion fifth)
    {
        super(29);

        this.first = first;

        this.second = second;

        this.third = third;

        this.fourth = fourth;

        this.fifth = fifth;
    }

    /**
     * The component is bound to Registries.DEFAULT, not to the resolver passed in.
     */
    @Override
    public final Widget create(final Registry resolver)
    {
        final var type = GroupComponent.FACTORY;
        final var source = new RegionSet(this.first, this.second, this.third, this.fourth, this.fifth);

        return new GroupComponent(Registries.DEFAULT, source);
    }
}
