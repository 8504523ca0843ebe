package app.text;

/**
 * The characters that a text (an id, say) may be made of.
 */
public final class CharSet {

	/** Every allowed character, once each. */
	public final String allowed;

	public CharSet(String allowed) {
		this.allowed = allowed;
	}
}
