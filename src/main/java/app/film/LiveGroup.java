package app.film;

import app.asset.Holder;

/**
 * Holds the sound or music that a load produces, once it is there.
 */
public class LiveGroup extends Holder {

	public LiveGroup(Object value) {
		super(value);
	}
}
