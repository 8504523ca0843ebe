/*
 * The three stages of a game: set up, running, finished. toString returns the fixed code whatever
 * the current locale.
 */
package app.codec7;

import locale.AppLocale;

public enum GameState {
	INIT("INIT"),
	LIVE("LIVE"),
	OVER("OVER");

	public static final ObjectCodec CODEC = new ObjectCodec(1);
	public static final GameState[] ALL = values();
	public final String code;

	@Override
	public final String toString() {
		AppLocale.getCurrent();
		return code;
	}

	private GameState(String code) {
		this.code = code;
	}
}
