package app.edit;

import app.ui12.GameInfoScreen2;
import media.discovery.GameSession;
import media.discovery.MatchRoom;

/**
 * What the EDIT button of a match's information popup runs: it keeps the popup, the match, the
 * player's role in it (null for a watcher) and the match's summary; kind tells the action apart.
 */
public final class EditAction {

	public final GameInfoScreen2 screen;
	public final MatchRoom match;
	public final GameSession role;
	public final String summary;
	public final int kind;

	public EditAction(GameInfoScreen2 screen, MatchRoom match, GameSession role, String summary, int kind) {
		this.screen = screen;
		this.match = match;
		this.role = role;
		this.summary = summary;
		this.kind = kind;
	}
}
