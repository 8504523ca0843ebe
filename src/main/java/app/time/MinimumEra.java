/*
 * Its bounds are computed through DateTime on every call. With type code '0' it sorts before any
 * year, month or day field that starts at the same instant.
 */
package app.time;

import locale.AppLocale;

/**
 * The field spanning all supported years, from {@code -1000000} to {@code 1000000}.
 */
public final class MinimumEra extends DateFieldBase
{
	public MinimumEra() { super(); }
	
	@Override
    public final long lengthMillis() 
    { 
    	// The + 1 counts the final millisecond, because both ends of the span are inclusive.
    	return DateTime.toMillisWithMs(1000000, 12, 31, 23, 59, 59, 999) 
				- DateTime.toMillisWithMs(-1000000, 1, 1, 0, 0, 0, 0) + 1L; 
	}

	@Override
	public final String defaultPattern()
	{
		return formatWithLocale("");
	}

	@Override
	public final String format(final String pattern, AppLocale locale)
	{
		return DateFormat.formatPattern(pattern, -1000000, 1, 1, 0, 0, 0, 0, locale);
	}
	
	@Override
    public final char typeCode() { return '0'; }
	
	/**
	 * Calls no visitor method, because FieldVisitor has none for this type.
	 */
	@Override
	public final void accept(FieldVisitor v) { }

	@Override
	public final int compareTo(Object o) 
	{
		return compareDates((DateFieldBase) o);
	}

	@Override
	public final long startMillis() 
	{
		return DateTime.toMillisWithMs(-1000000, 1, 1, 0, 0, 0, 0);
	}
}
