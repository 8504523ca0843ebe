package app.box;

import app.asset.KeyPath;

/**
 * A key box made from a salt: the signature of the file type whose data it is kept for.
 */
public final class Box {

	/** The salt the box was made from; never null. */
	public final KeyPath salt;

	private Box(KeyPath salt) {
		this.salt = salt;
	}

	/**
	 * The box for the given salt; a null salt throws.
	 */
	public static Box fromSalt(KeyPath salt) {
		if (salt == null) {
			throw new NullPointerException("salt");
		}
		return new Box(salt);
	}
}
