package app.flags;

/**
 * The kinds of request that the game's api service is asked (NetworkManager.api.request); DEFAULT
 * is the plain request for an item by its id.
 */
public enum Requests {
	DEFAULT
}
