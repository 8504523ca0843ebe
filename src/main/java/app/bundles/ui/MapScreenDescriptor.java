/*
 * Base descriptor that maps an integer handler type, fixed at construction, to a screen type key;
 * subclasses add a create method that builds the matching screen.
 */
package app.bundles.ui;

import app.screen.DashboardScreen;

import app.screen.SecondaryScreen;

import app.editor.AbstractFontRenderer;

import app.dashboard.InfoPage;

import icons.IconFactory;

import app.tutorial.TutorialSelectionView;

public abstract class MapScreenDescriptor implements IconFactory
{
	public final int handlerType;
	
	@Override
	public final AbstractFontRenderer getType()
	{
		// Types 0 to 6 each select a specific screen key; any other value, including a negative
		// one, falls back to SecondaryScreen.FACTORY.
		switch (handlerType)
		{
			case 0:
				return MapDownloadScreen.MAP_SCREEN_TYPE;
			case 1:
				return BaseMapScreen.FACTORY;
			case 2:
				return CampaignScreen.DEFAULT_STYLE;
			case 3:
				return BaseScreen.BASE_KEY;
			case 4:
				return InfoPage.PAGE_KEY;
			case 5:
				return TutorialSelectionView.KEY;
			case 6:
				return DashboardScreen.FACTORY;
			default:
				return SecondaryScreen.FACTORY;
		}
	}
	
	public MapScreenDescriptor(int handlerType)
	{
		this.handlerType = handlerType;
	}
}
