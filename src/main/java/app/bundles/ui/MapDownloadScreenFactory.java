/*
 * Descriptor whose create builds a MapDownloadScreen with a null dispatcher, for the handler type
 * given at construction.
 */
package app.bundles.ui;

import icons.IconLinkResolver;

import app.behavior.ForwardingHandle;

public final class MapDownloadScreenFactory extends MapScreenDescriptor
{
	@Override
	public final ForwardingHandle create(IconLinkResolver r)
	{
		return new MapDownloadScreen(r, null);
	}
	
	public MapDownloadScreenFactory(int handlerType)
	{
		super(handlerType);
	}
}
