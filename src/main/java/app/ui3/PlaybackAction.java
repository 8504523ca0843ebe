/*
 * Enumerates six playback command constants, NEXT through CONF, in declaration order.
 */
package app.ui3;

public enum PlaybackAction {
	NEXT,
	NEXT_ENDED,
	PREV,
	PLAY,
	PLAY_PAUSE,
	CONF;

	static {
		values();
	}
}
