/*
 * One calendar day held as a single packed long. The getters unpack it, startMillis and format
 * read through them, and setDate builds the packed form. Its length is always one day.
 */
package app.time;

import app.error2.ArenaException;

import locale.AppLocale;

import app.math.MathUtil;

public final class YearMonthDayField extends DateFieldBase
{
	// ======== Instance Fields =============================
	
	/**
	 * The year, month and day packed as {@code year * 10000 + month * 100 + day},
	 * with the month and day negated for negative years.
	 */
	public long date;
	
	/**
	 * Creates the day field from the given packed date.
	 * @param date the packed date.
	 */
	public YearMonthDayField(final long date)
	{
		super();
		
		this.date = date;
	}
	
	// ======== Accessor Methods ============================
	
	@Override
	public final String defaultPattern()
	{
		return this.formatWithLocale("{YYYY}-{MM}-{DD}");
	}
	
	@Override
	public final String format(final String pattern, AppLocale locale)
	{
		return DateFormat.formatPattern(pattern, this.getYear(), this.getMonthOfYear(), this.getDay(), 0, 0, 0, 0, locale);
	}
	
	@Override
	public final char typeCode() { return '3'; }
	
	@Override
	public final void accept(FieldVisitor v) 
	{ 
		v.visitDay(this); 
	}

	@Override
    public final long lengthMillis() 
    { 
    	return 86400000L; 
	}

	@Override
	public final long startMillis() 
	{
		return DateTime.toMillisWithMs(this.getYear(), this.getMonthOfYear(), this.getDay(), 0, 0, 0, 0);
	}
	
	public final int getDay()
	{
		// Uses the absolute value so a negative packed date still yields a positive day: year -5,
		// month 4, day 15 packs to -50415, whose absolute value 50415 gives day 15 and month 504 %
		// 100 = 4.
		return (int) ((MathUtil.abs(this.date)) % 100L);
	}
	
	public final int getMonthOfYear()
	{
		return (int) (((MathUtil.abs(this.date)) / (long)100) % 100L);
	}
	
	public final int getYear()
	{
		// Division truncates toward zero, so -50415 / 10000 is -5; with positive month and day the
		// value would be -49585 and give -4.
		return (int) (this.date / (long)10000);
	}
	
	// ======== Methods =====================================
	
	public final void setDate(final int year, final int month, final int day)
	{
		if (year < -1000000 || year > 1000000)
		{
			throw new ArenaException("The year is out of range: " + year + ".", 0);
		}
		// Month and day each occupy two decimal digits, so 99 is the largest either can be without
		// spilling into the next part.
		if (month < 1 || month > 99)
		{
			throw new ArenaException("The month is out of range: " + month + ".", 0);
		}
		if (day < 1 || day > 99)
		{
			throw new ArenaException("The day is out of range: " + day + ".", 0);
		}
		long sign = (year >= 0) ? 1L : -1L;
		this.date = day * sign + (month * sign * 100L + year * 10000L);
	}
}
