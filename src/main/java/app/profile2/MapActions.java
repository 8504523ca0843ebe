package app.profile2;

import app.codec5.Game;
import app.codec5.GameKey;
import app.codec5.Play;
import app.ui11.PageFactory;
import app.ui12.LiveGamesCallback;
import app.ui12.MatchListener;
import app.ui8.StateListenerAdapter;
import media.discovery.RoomController;

/**
 * The buttons of the streaming membership screen: kind 0 (Watch) opens the live games that the
 * user may view, kind 1 (List All) every live game. A game picked on that page is opened.
 */
public final class MapActions extends StateListenerAdapter implements LiveGamesCallback, MatchListener {
	public final StreamingMembershipScreen screen;
	public final int kind;

	public MapActions(StreamingMembershipScreen screen, int kind) {
		this.screen = screen;
		this.kind = kind;
	}

	@Override
	public final void onToggleOff() {
		PageFactory.openLiveGames(this, this.screen.provider, this.kind == 0);
	}

	@Override
	public final void onMatchUpdate(RoomController room, Play player, Game match) {
		PageFactory.openGameLink(GameKey.toUri(room.roomRequest.key, player.playKey, match.gameKey));
	}
}
