package app.ui12;

import app.awards.AchievementsScreen;
import app.behavior.ForwardingHandle;
import app.dashboard.AbstractProgress;
import app.dashboard.PlayMapDialog;
import app.editor.AbstractFontRenderer;
import app.state.LobbyFactory;
import app.state.ModeGameFactory;
import app.state.ModeGameInfoFactory;
import app.state.PairFactory;
import app.state.UniqueModeFactory;
import app.ui6.CurrencyScreen;
import app.ui6.ProductScreen;
import icons.IconFactory;
import icons.IconLinkResolver;

/**
 * Key of one screen type of this package and the store screens; createLayout returns the factory
 * whose getType reports this same key, so a kind and its factory must be kept in step.
 */
public final class ViewType extends AbstractFontRenderer {

	public final int kind;

	public ViewType(int kind) {
		super(10);
		this.kind = kind;
	}

	@Override
	public final IconFactory createLayout() {
		switch (this.kind) {
			case 0:
			case 1: {
				return new PanelFactory(this);
			}
			case 3: {
				return new ScreenFactory2(6);
			}
			case 4: {
				return new ScreenFactory2(7);
			}
			case 5: {
				return new ScreenFactory2(8);
			}
			case 6: {
				return new ModeGameFactory(1);
			}
			case 7: {
				return new ScreenFactory2(10);
			}
			case 8: {
				return new ScreenFactory2(11);
			}
			case 9: {
				return new ScreenFactory2(12);
			}
			case 10: {
				return new ScreenFactory2(13);
			}
			case 11: {
				return new ScreenFactory2(14);
			}
			case 12: {
				return new PairFactory(null, null);
			}
			case 13: {
				return new ModeGameInfoFactory(1);
			}
			case 14: {
				return new ScreenFactory2(15);
			}
			case 15: {
				return new UniqueModeFactory(1);
			}
			case 16: {
				return new ScreenFactory2(16);
			}
			case 17: {
				return new CampaignScreenFactory(17);
			}
			case 18:
			case 19:
			case 20:
			case 32:
			case 33:
			case 34:
			case 35:
			case 36:
			case 37:
			case 38:
			case 39: {
				return new PanelFactory(this);
			}
			case 21: {
				return new ScreenFactory2(19);
			}
			case 22: {
				return new ScreenFactory2(20);
			}
			case 23: {
				return new ScreenFactory2(21);
			}
			case 24: {
				return new LobbyFactory(1);
			}
			case 25: {
				return new ScreenFactory2(22);
			}
			case 26: {
				return new ScreenFactory2(23);
			}
			case 27: {
				return new ScreenFactory2(24);
			}
			case 28: {
				return new ScreenFactory2(25);
			}
			case 29: {
				return new ScreenFactory2(26);
			}
			case 2: {
				return new ScreenFactory2(17);
			}
			case 30: {
				return new ScreenFactory2(18);
			}
			case 31: {
				return new ScreenFactory2(28);
			}
			// Kinds without a screen of their own get the purchase details screen, as in
			// ScreenFactory2.
			default: {
				return new ScreenFactory2(29);
			}
		}
	}

	/**
	 * Builds the screens that no screen factory of the package covers: the store's product (kind 0)
	 * and currency (kind 1) details popups, the players (kind 18) and
	 * player statistics (kind 19) sections of the game dialog, the recent games list (kind 20),
	 * the match (kind 32), player (kind 33) and live games (kind 34) popups, and the competition
	 * section (kind 35) of the game dialog, and the History (kind 36) and System (kind 37) pages
	 * of the main menu, its achievements section (kind 38), and the games list window's list
	 * (kind 39).
	 */
	static final class PanelFactory implements IconFactory {
		private final ViewType key;

		PanelFactory(ViewType key) {
			this.key = key;
		}

		@Override
		public final ForwardingHandle create(IconLinkResolver resolver) {
			switch (this.key.kind) {
				case 0:
					return new ProductScreen(resolver);
				case 1:
					return new CurrencyScreen(resolver);
				case 19:
					return new StatsScreen(resolver);
				case 20:
					return new GameTaskView(resolver);
				case 32:
					return new MatchScreen(resolver);
				case 33:
					return new PlayerScreen(resolver);
				case 34:
					return new LiveGamesScreen(resolver);
				case 35:
					return new CompetitionPanel(resolver);
				case 36:
					return new PlayMapDialog(resolver);
				case 37:
					return new AbstractProgress(resolver);
				case 38:
					return new AchievementsScreen(resolver);
				case 39:
					return new GamesListSource(resolver);
				default:
					return new PlayerPanel(resolver);
			}
		}

		@Override
		public final AbstractFontRenderer getType() {
			return this.key;
		}
	}
}
