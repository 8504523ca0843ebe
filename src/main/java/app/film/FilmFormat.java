/*
 * Maps a ScaleMode to a FilmFormat by ordinal, so the first three ScaleMode constants must line up
 * with these three in order; any other ordinal throws.
 */
package app.film;

import app.error2.ArenaException;
import app.scale.ScaleMode;

public enum FilmFormat {
	INT_SMOOTH,
	INT_SMOOTH_MIPMAP,
	INT_PIXELY;

	public static FilmFormat fromFormat(ScaleMode paramTypes) {
		switch (paramTypes.ordinal()) {
		case 0:
			return INT_SMOOTH;
		case 1:
			return INT_SMOOTH_MIPMAP;
		case 2:
			return INT_PIXELY;
		default:
			throw new ArenaException(
					"Format not implemented: " + paramTypes, 0);
		}
	}
}
