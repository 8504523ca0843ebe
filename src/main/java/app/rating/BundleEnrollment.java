package app.rating;

import app.ids.SlotFactory;
import app.ids.Value;

/**
 * A user's enrollment in a bundle; detail holds what the user entered, null while nothing was.
 */
public final class BundleEnrollment implements SlotFactory {
	public final EnrollmentKey key;
	public Object detail;

	public BundleEnrollment(EnrollmentKey key) {
		this.key = key;
	}

	@Override
	public Value id() {
		return key;
	}
}
