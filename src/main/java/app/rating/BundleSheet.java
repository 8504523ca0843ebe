package app.rating;

import app.ids.SlotFactory;
import app.ids.Value;

/**
 * The rating state of one bundle, kept under the bundle's id.
 */
public final class BundleSheet implements SlotFactory {
	/** The id of the bundle the state belongs to. */
	public final Value key;

	public BundleSheet(Value key) {
		this.key = key;
	}

	@Override
	public Value id() {
		return key;
	}
}
