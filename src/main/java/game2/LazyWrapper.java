/*
 * Picture proxy around a LazyDelegate bound to a player slot and a fallback.
 */
package game2;

import app.film.PictProxy;

public final class LazyWrapper extends PictProxy {

	public LazyWrapper(PlayerSlot player, PictProxy fallback) {
		super(null, new LazyDelegate(player, fallback));
	}

}
