package restrictions;

/**
 * The restrictions a build runs under; a restricted build (e.g. one for children) leaves out the
 * links that lead out of the game, such as a game's website.
 */
public final class RestrictionInfo {
	public final boolean restricted;

	public RestrictionInfo(boolean restricted) {
		this.restricted = restricted;
	}
}
