package app.bundles.ui;

import icons.IconLinkResolver;

import view.ViewFactory;

/**
 * Descriptor that builds a MapDownloadScreen with no task dispatcher.
 */
public final class MapDownloadScreenFactory extends MapScreenDescriptor
{
	@Override
	public final ViewFactory create(IconLinkResolver r)
	{
		return new MapDownloadScreen(r, null);
	}
	
	public MapDownloadScreenFactory(int handlerType)
	{
		super(handlerType);
	}
}
