package app.ui10;

import app.effects.InsetWrapper;

import components.ToolComponent;

import factories.ComponentFactory;

import graphics.Visual;

import regions.StretchRegion;
import regions.TextureRegion;

import registry.Registries;
import registry.Registry;

import widget.Widget;

/**
 * Registers a factory that builds tool panels from the toolbar sheet's parts, the same parts the other
 * tool factories share.
 */
public final class ToolPanelFactory extends ComponentFactory
{
    public final StretchRegion topLeft;

    public final InsetWrapper topImage;

    public final InsetWrapper botImage;

    public final TextureRegion toolMinor;

    public final Visual [] toolMajor;

    public ToolPanelFactory(final StretchRegion topLeft, final InsetWrapper topImage, final InsetWrapper botImage, final TextureRegion toolMinor, final Visual [] toolMajor)
    {
        // 9 is the kind passed to ComponentFactory.
        super(9);

        this.topLeft = topLeft;

        this.topImage = topImage;

        this.botImage = botImage;

        this.toolMinor = toolMinor;

        this.toolMajor = toolMajor;
    }

    @Override
    public final Widget create(final Registry resolver)
    {
        return new ToolComponent(Registries.DEFAULT, this.topLeft, this.topImage, this.botImage);
    }
}
