package app.format;

/**
 * A format that decorates the output of another format.
 */
public abstract class DecoratedFormat extends FormatBase {
	public final FormatBase delegate;
	
	public DecoratedFormat(FormatBase format) {
		this.delegate = format;
	}
	
	@Override
	public final String formatScaled(long absoluteNumber, long scale) {
		// Final, so subclasses can change output only through decorate, always seeing the original
		// number and scale.
		return decorate(this.delegate, absoluteNumber, scale);
	}
	
	public abstract String decorate(FormatBase delegate, long absoluteNumber, long scale);
	
}
