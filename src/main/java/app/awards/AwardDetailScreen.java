package app.awards;

/**
 * The details of an award, shown inside another screen; owner is where it stands, and the node
 * of that reference is the screen around it, whose host shows the award's players.
 */
public final class AwardDetailScreen {
	public final ScreenRef owner;

	public AwardDetailScreen(ScreenRef owner) {
		this.owner = owner;
	}
}
