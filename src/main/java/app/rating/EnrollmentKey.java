package app.rating;

import app.account.UserId;
import app.ids.ComparablePair;
import app.ids.Value;

/**
 * The key of a user's enrollment in a bundle: the pair of the bundle's id (first) and the user
 * (second).
 */
public final class EnrollmentKey extends Value {
	public final ComparablePair ids;

	public EnrollmentKey(Value bundle, UserId user) {
		super(new ComparablePair(bundle, user));
		this.ids = (ComparablePair) this.value;
	}
}
