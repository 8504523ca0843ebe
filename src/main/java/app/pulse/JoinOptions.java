package app.pulse;

/**
 * What a player hands in with a request to join a game; a join alteration keeps it as it is.
 */
public class JoinOptions {
}
