/*
 * One Gregorian year as a field. Its start is midnight on January 1, its length is 365 or 366 days
 * as DateFormat.isLeapYear decides, and formatting passes January 1 of the year to
 * DateFormat.formatPattern.
 */
package app.time;

import app.error2.ArenaException;

import locale.AppLocale;

/**
 * A field covering one Gregorian year.
 */
public final class YearField extends DateFieldBase
{
	// ======== Instance Fields =============================
	
	public int year;
	
	/**
	 * Creates a {@code YearField} instance covering the given year.
	 * @param year the year
	 */
	public YearField(final int year)
	{
		super();
		
		this.year = year;
	}

	// ======== Accessor Methods ============================
	
	@Override
	public final String defaultPattern()
	{
		return this.formatWithLocale("{YYYY}");
	}
	
	@Override
	public final String format(final String pattern, AppLocale locale)
	{
		return DateFormat.formatPattern(pattern, this.year, 1, 1, 0, 0, 0, 0, locale);
	}

	@Override
    public final char typeCode() { return '1'; }
	
	@Override
	public final void accept(FieldVisitor v) 
	{ 
		v.visitYear(this); 
	}
	
	@Override
    public final long lengthMillis() 
	{
		// A leap year gives 366 * 86400000 = 31622400000 ms.
		return (DateFormat.isLeapYear(this.year) ? (long)366 : (long)365) * 86400000L; 
	}

	@Override
	public final long startMillis() 
	{
		return DateTime.toMillisWithMs(this.year, 1, 1, 0, 0, 0, 0);
	}

	// ======== Methods =====================================

	public final void setYear(final int year)
	{
		// Only setYear checks the range; the constructor stores any year as given.
		if (year >= -1000000 && year <= 1000000)
		{
			this.year = year;
		}
		else
		{
			throw new ArenaException("The year is out of range: " + year + ".", 0);
		}
	}
}
