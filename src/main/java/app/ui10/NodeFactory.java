/*
 * Component provider that holds five texture regions and, on each create call, packs them into a
 * new RegionSet and returns a new NodeComponent bound to Registries.DEFAULT; BuildTask kind 0
 * supplies the regions.
 */
package app.ui10;

import regions.TextureRegion;

import components.ComponentProvider;
import components.NodeComponent;

import registry.Registries;
import registry.Registry;

import layout.RegionSet;

import widget.Widget;

public final class NodeFactory extends ComponentProvider
{
    public final TextureRegion first;

    public final TextureRegion second;

    public final TextureRegion third;

    public final TextureRegion fourth;

    public final TextureRegion fifth;

    public NodeFactory(final TextureRegion first, final TextureRegion second, final TextureRegion third, final TextureRegion fourth, final TextureRegion fifth)
    {
        super(0);

        this.first = first;

        this.second = second;

        this.third = third;

        this.fourth = fourth;

        this.fifth = fifth;
    }

    /**
     * A new RegionSet and component are built on every call, while the region objects stay shared.
     */
    @Override
    public final Widget create(final Registry resolver)
    {
        final var type = NodeComponent.FACTORY;
        final var source = new RegionSet(this.first, this.second, this.third, this.fourth, this.fifth);

        return new NodeComponent(Registries.DEFAULT, source);
    }
}
