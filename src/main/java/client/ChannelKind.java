package client;

/**
 * The chat channels of a session that messages can be posted to; GAME is the channel of the
 * current game.
 */
public enum ChannelKind {
	GAME
}
