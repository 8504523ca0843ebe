package app.ui3;

/**
 * How a status badge shows its status: plain, as a mode, or as a mode that went badly or well.
 * Each style carries the tint that the badge's text is drawn in.
 */
public enum StatusStyle {
	/** Dimmed white, for a status that tells nothing yet. */
	NONE(0x80FFFFFF),
	/** White, for a status that is running. */
	MODE(0xFFFFFFFF),
	/** Red, for a status that ended badly. */
	MODE_NEGATIVE(0xFFFF5050),
	/** Green, for a status that ended well. */
	MODE_POSITIVE(0xFF50FF50);

	public final int color;

	StatusStyle(int color) {
		this.color = color;
	}
}
