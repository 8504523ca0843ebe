/*
 * Maps each button action to a colour int; several actions share one value.
 */
package app.ui3;

public enum ButtonColor {
	PLAY(0xFF00AFE6), PLAY_AGAIN(0xFF00AFE6), JOIN(0xFF00AFE6), MAKE(0xFF00AFE6),
	VIEW(0xFFD921A5), KILL(0xFFD72F3A),
	LOAD(0xFF20C00B), LOAD_AGAIN(0xFF20C00B),
	EDIT(0xFFB0B0B0),
	INFO(0xFF606060);

	/**
	 * Cached because values() returns a new array on every call.
	 */
	public static final ButtonColor[] VALUES = values();

	public final int color;

	private ButtonColor(int color) {
		this.color = color;
	}
}
