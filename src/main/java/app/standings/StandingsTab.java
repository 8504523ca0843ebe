package app.standings;

import app.rankings.StandingsModel;
import icons.ForwardingView;
import icons.ViewBase;

/**
 * The standings tab of a competition room: forwards all behaviour to its standings view and keeps
 * the room's standings that the view shows.
 */
public final class StandingsTab extends ForwardingView {

	/** The standings view, the same object as target. */
	public final ViewBase view;

	/** The standings that the room handed out. */
	public final StandingsModel model;

	public StandingsTab(StandingsView view, StandingsModel model) {
		super(view);
		this.view = view;
		this.model = model;
	}
}
