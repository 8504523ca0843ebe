/*
 * Component factory that holds five texture regions and, on each create call, packs them into a
 * new RegionSet and returns a new NodeTaskComponent bound to Registries.DEFAULT; BuildTask kind 0
 * supplies the regions.
 */
package app.ui10;

import regions.TextureRegion;

import factories.ComponentFactory;

import widget.Widget;

import registry.Registries;
import registry.Registry;

import layout.RegionSet;

import components.NodeTaskComponent;

public final class NodeTaskFactory extends ComponentFactory
{
    public final TextureRegion first;

    public final TextureRegion second;

    public final TextureRegion third;

    public final TextureRegion fourth;

    public final TextureRegion fifth;

    public NodeTaskFactory(final TextureRegion first, final TextureRegion second, final TextureRegion third, final TextureRegion fourth, final TextureRegion fifth)
    {
        super(28);

        this.first = first;

        this.second = second;

        this.third = third;

        this.fourth = fourth;

        this.fifth = fifth;
    }

    /**
     * Every call creates a fresh component, and each of them refers to the same five region
     * objects.
     */
    @Override
    public final Widget create(final Registry resolver)
    {
        final var type = NodeTaskComponent.FACTORY;
        final var source = new RegionSet(this.first, this.second, this.third, this.fourth, this.fifth);

        return new NodeTaskComponent(Registries.DEFAULT, source);
    }
}
