package app.editor2;

import app.gameui.GameSettingsMenu;
import app.graphics.Clock;
import app.model4.PaddedWidget;
import app.standings.StandingsTab;
import app.ui.state.Visibility;
import media.discovery.MatchRoom;
import widget.Element;

/**
 * The standings section of a match room's list: the standings header above the standings tab. The
 * header and the tab show only while the room's match is a competition, the only kind of match
 * that has standings.
 */
public final class StandingsSection extends GameSettingsMenu {

	public final MatchRoom room;
	public final PaddedWidget header;
	public final StandingsTab tab;

	public StandingsSection(Element[] parts, MatchRoom room, PaddedWidget header, StandingsTab tab) {
		super("--", parts, 1);
		this.room = room;
		this.header = header;
		this.tab = tab;
	}

	@Override
	public final void update(Clock clock) {
		Visibility shown = room.match.settings.getType().isMultiGame() ? Visibility.VISIBLE : Visibility.INVISIBLE_GONE;
		header.setVisibility(shown);
		tab.setVisibility(shown);
		super.update(clock);
	}
}
