package app.profile2;

/**
 * The games of a user, shown from the user's actions popup, which closes once a game is opened.
 */
public final class MatchPanel {
	public UserActionsPanel panel;
}
