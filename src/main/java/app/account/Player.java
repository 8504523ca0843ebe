package app.account;

/**
 * A player as the account list shows it, in a portrait cell of its own.
 */
public final class Player {
}
