package app.ui10;

import app.effects.InsetWrapper;

import graphics.Visual;

import regions.StretchRegion;
import regions.TextureRegion;

/**
 * Registers a factory that builds tool panels from the toolbar sheet's parts, the same parts the other
 * tool factories share.
 */
public final class ToolPanelFactory extends ToolbarFactory
{
    public ToolPanelFactory(final StretchRegion topLeft, final InsetWrapper topImage, final InsetWrapper botImage, final TextureRegion toolMinor, final Visual [] toolMajor)
    {
        super(9, topLeft, topImage, botImage);
    }
}
