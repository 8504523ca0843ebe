/*
 * Maps one fixed integer index to a screen key through getType, so a single factory type can stand
 * for many screens. The index is set once in the constructor and is the only state, so a given
 * instance always reports the same key on every call.
 */
package app.ui12;

import app.action2.BalanceScreen;
import app.action2.CoinInfoScreen;
import app.action2.CoinStoreScreen;
import app.action2.CoinsScreen;
import app.action2.ProductEditorPage;
import app.action2.ProductsAndSpecialsScreen;
import app.action2.RedeemScreen;
import app.action2.SpendScreen;
import app.bundles.ui.BundleAdminScreen;
import app.bundles.ui.BundlesScreen;
import app.bundles.ui.DownloadInfoScreen;
import app.bundles.ui.GameOptionsScreen;
import app.bundles.ui.MapDataScreen;
import app.bundles.ui.MapDetailsScreen;
import app.bundles.ui.PlayersScreen;
import app.editor.AbstractFontRenderer;
import app.editor6.AudioPanel;
import app.editor6.BalloonPanel;
import app.editor6.FrameToolbar;
import app.editor6.LayerPanel;
import app.editor6.TimelineToolbar;
import app.profile2.ClanScreen;
import app.profile2.ProfileScreen;
import app.profile2.UserMenuScreen;
import icons.IconFactory;

/**
 * Base for factories of the store, profile, editor and bundle screens; index picks which screen
 * key getType reports, and each subclass builds the screen of that key.
 */
public abstract class IndexedTypeSource implements IconFactory {
	/**
	 * Indexes 2 to 8, 10 and 15 to 28 have keys of their own; the gaps 0, 1, 9 and 11 to 14 share
	 * the default key with values above 28.
	 */
	public final int index;

	public IndexedTypeSource(int index) {
		// Nothing checks the range here, so any int is accepted and an unknown one only shows up
		// later as the default key.
		this.index = index;
	}

	/**
	 * Any index without its own case, negative values included, falls through to the bundle
	 * admin screen's key.
	 */
	@Override
	public final AbstractFontRenderer getType() {
		// Only the index decides the result: for example, index 16 gives
		// ProfileScreen.DEFAULT_STYLE, while index 12 falls to the default.
		switch (this.index) {
			case 2:
				return SpendScreen.PAGE_FACTORY;
			case 3:
				return CoinStoreScreen.KEY;
			case 4:
				return RedeemScreen.FACTORY;
			case 5:
				return BalanceScreen.FACTORY;
			case 6:
				return CoinInfoScreen.TYPE;
			case 7:
				return CoinsScreen.screenKey;
			case 8:
				return ProductEditorPage.TYPE;
			case 10:
				return ProductsAndSpecialsScreen.SPEC;
			case 15:
				return ClanScreen.CLAN_STYLE;
			case 16:
				return ProfileScreen.DEFAULT_STYLE;
			case 17:
				return UserMenuScreen.TITLE_STYLE;
			case 18:
				return AudioPanel.STATE_KEY;
			case 19:
				return BalloonPanel.FACTORY;
			case 20:
				return TimelineToolbar.MODEL_KEY;
			case 21:
				return FrameToolbar.TOOLBAR_TAG;
			case 22:
				return LayerPanel.ICON_SIZE;
			case 23:
				return BundlesScreen.FACTORY;
			case 24:
				return PlayersScreen.FACTORY;
			case 25:
				return GameOptionsScreen.FACTORY;
			case 26:
				return MapDetailsScreen.FACTORY;
			case 27:
				return MapDataScreen.FACTORY;
			case 28:
				return DownloadInfoScreen.FACTORY;
			default:
				return BundleAdminScreen.DEFAULT_LAYOUT;
		}
	}
}
