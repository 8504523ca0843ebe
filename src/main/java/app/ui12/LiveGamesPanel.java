package app.ui12;

import app.codec5.Play;
import app.ids.EntryStore;
import app.ui13.GameBase;
import app.ui8.TextLabel;
import app.view4.JoinStage;
import icons.IconLinkResolver;

/**
 * The live games of the live games screen: one row for each game being played, by its title.
 */
public final class LiveGamesPanel extends LiveGamesPanelBase {
	/** The scope of the games last shown. */
	public JoinStage scope;

	public LiveGamesPanel(IconLinkResolver resolver) {
		super(resolver);
	}

	/**
	 * Adds a row for each game of the result (an entry store of games, as a game query hands it
	 * back); a result without games shows that there are none in the scope.
	 */
	public final void showGames(JoinStage scope, Object result) {
		this.scope = scope;
		EntryStore games = result instanceof EntryStore ? (EntryStore) result : null;
		if (games == null || games.buffer.size == 0) {
			this.list.add(new TextLabel(GameBase.translate("NoLiveGames[i18n]: No live games.")), true);
			return;
		}
		for (int i = 0; i < games.buffer.size; i++) {
			Object game = games.get(i);
			String title = game instanceof Play ? ((Play) game).title : String.valueOf(game);
			this.list.add(new TextLabel(title != null ? title : ""), false);
		}
	}
}
