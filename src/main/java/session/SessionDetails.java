package session;

/**
 * The details of an online session that a game is set up in, as the timing and join summaries show
 * them.
 */
public final class SessionDetails {
}
