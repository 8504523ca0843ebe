package app.preset;

/**
 * The climate of a generated map; a climate selector lists them after its first slot, which
 * stands for no climate.
 */
public enum Climate {
	TEMPERATE,
	ARID,
	TROPICAL,
	ARCTIC
}
