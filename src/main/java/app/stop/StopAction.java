package app.stop;

import app.ui12.GameInfoScreen2;
import media.discovery.MatchRoom;

/**
 * What the KILL button of a match's information popup runs, shown to the host that owns the match
 * when stopping is allowed: it keeps the popup and the match; kind tells the action apart.
 */
public final class StopAction {

	public final GameInfoScreen2 screen;
	public final MatchRoom match;
	public final int kind;

	public StopAction(GameInfoScreen2 screen, MatchRoom match, int kind) {
		this.screen = screen;
		this.match = match;
		this.kind = kind;
	}
}
