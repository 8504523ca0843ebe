/*
 * Decorator that formats through its delegate and appends a fixed suffix; PERCENT uses the plain
 * decimal format with "%", so formatScaled(1250, 100) gives "12.50%".
 */
package app.format;

public final class PercentFormat extends DecoratedFormat {
	public static final PercentFormat PERCENT = new PercentFormat(ScaleFormat.PLAIN, "%");

	static {
		String.valueOf('\u00b0');
	}
	
	public final String suffix;
	
	public PercentFormat(FormatBase format, String suffix) {
		super(format);
		
		this.suffix = suffix;
	}
	
	@Override
	public final String decorate(FormatBase delegate, long absoluteNumber, long scale) {
		return delegate.formatScaled(absoluteNumber, scale) + this.suffix;
	}
	
}
