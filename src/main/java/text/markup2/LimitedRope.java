package text.markup2;

/**
 * A text rope that is limited/slowly "typed" out. 
 */
public final class LimitedRope extends TextRope {
	private static final int DEFAULT_CAPACITY = 256;
	
	/**
	 * Chars from limit onward get Style.DEFAULT from styleAt while limited is true.
	 */
	public int limit = Integer.MAX_VALUE;
	public boolean limited = false;
	
	@Override
	public final Style styleAt(final int i) {
		if (!limited || i < limit) {
			return super.styleAt(i);
		} else {
			return Style.DEFAULT;
		}
	}

	public LimitedRope() {
		super(DEFAULT_CAPACITY);
	}

	@Override
	public final int length() {
		// Caps the length at limit when limited is true and returns the full length otherwise.
		return limited ? Math.min(limit, super.length()) : super.length();
	}
}
