package app.boot;

/**
 * Display settings of a match: panelEnabled tells whether the unit selection panel is shown
 * (StateAwareAction follows it on each update). False until something turns the panel on.
 */
public final class PlayConfig {
	public boolean panelEnabled;
}
