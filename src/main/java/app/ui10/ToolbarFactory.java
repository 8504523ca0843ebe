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
 * Registers a factory that builds toolbars from the toolbar sheet's parts, the same parts the other
 * tool factories share.
 */
public class ToolbarFactory extends ComponentFactory
{
    public final StretchRegion topLeft;

    public final InsetWrapper topImage;

    public final InsetWrapper botImage;

    /** The sheet's minor and major tool parts are not drawn by the frame that these factories build. */
    public ToolbarFactory(final StretchRegion topLeft, final InsetWrapper topImage, final InsetWrapper botImage, final TextureRegion toolMinor, final Visual [] toolMajor)
    {
        this(5, topLeft, topImage, botImage);
    }

    /** The other tool factories: the same frame, registered under their own kind. */
    protected ToolbarFactory(final int kind, final StretchRegion topLeft, final InsetWrapper topImage, final InsetWrapper botImage)
    {
        super(kind);

        this.topLeft = topLeft;

        this.topImage = topImage;

        this.botImage = botImage;
    }

    @Override
    public final Widget create(final Registry resolver)
    {
        return new ToolComponent(Registries.DEFAULT, this.topLeft, this.topImage, this.botImage);
    }
}
