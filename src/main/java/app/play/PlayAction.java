package app.play;

import app.ui12.GameInfoScreen2;
import media.discovery.MatchRoom;

/**
 * What the PLAY (or VIEW) button of a match's information popup runs: it keeps the popup, the
 * match and the match's summary; kind tells the action apart.
 */
public final class PlayAction {

	public final GameInfoScreen2 screen;
	public final MatchRoom match;
	public final String summary;
	public final int kind;

	public PlayAction(GameInfoScreen2 screen, MatchRoom match, String summary, int kind) {
		this.screen = screen;
		this.match = match;
		this.summary = summary;
		this.kind = kind;
	}
}
