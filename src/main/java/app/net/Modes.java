package app.net;

/**
 * The modes that the players of a scenario take part in; DEFAULT is the one the setup starts with.
 */
public enum Modes implements Mode {
	DEFAULT
}
