package app.validation;

import app.text.CharSet;

/**
 * The rule for an id that a user types: the characters it may be made of. Callers check the
 * length and the leading and trailing spaces themselves.
 */
public final class IdValidator {

	/** The allowed characters. */
	public final CharSet charSet;

	public IdValidator(CharSet charSet) {
		this.charSet = charSet;
	}
}
