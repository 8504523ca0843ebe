package app.pulse;

/**
 * A player's request to join a game from the join screen, the join ticket that the session sends:
 * its join record (JoinData).
 */
public final class JoinRequest extends pulse.JoinDetails {
}
