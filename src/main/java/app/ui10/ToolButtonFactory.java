package app.ui10;

import app.effects.InsetWrapper;

import graphics.Visual;

import regions.StretchRegion;
import regions.TextureRegion;

/**
 * Registers a factory that builds tool buttons from the toolbar sheet's parts, the same parts the other
 * tool factories share.
 */
public final class ToolButtonFactory extends ToolbarFactory
{
    public ToolButtonFactory(final StretchRegion topLeft, final InsetWrapper topImage, final InsetWrapper botImage, final TextureRegion toolMinor, final Visual [] toolMajor)
    {
        super(6, topLeft, topImage, botImage);
    }
}
