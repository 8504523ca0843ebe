package app.server;

/**
 * The remote services that a server context offers, one field each; a service that the server
 * doesn't offer stays null.
 */
public final class ServiceSet {

	/** The award service: creates awards and adjusts a user's award counts. */
	public Object achievementService;
}
