package app.time;

import app.error2.ArenaException;

import locale.AppLocale;

/**
 * A field covering one month of a Gregorian year.
 */
public final class YearMonthField extends DateFieldBase
{
	// ======== Instance Fields =============================

    /**
     * The year and month packed as {@code year * 100 + month}, with the month
     * negated for negative years.
     */
	public int yearMonth;
	
	/**
	 * Creates a {@code YearMonthField} instance from the packed year and month.
	 * @param yearMonth the packed year and month
	 */
	public YearMonthField(final int yearMonth)
	{
		super();
		
		this.yearMonth = yearMonth;
	}
	
	public YearMonthField()
	{
		super();
	}

	// ======== Accessor Methods ============================
	
	@Override
	public final String defaultPattern()
	{
		return this.formatWithLocale("{YYYY}-{MM}");
	}

	@Override
	public final String format(final String pattern, AppLocale locale)
	{
		return DateFormat.formatPattern(pattern, this.getYear(), this.getMonth(), 1, 0, 0, 0, 0, locale);
	}
	
	@Override
	public final char typeCode() { return '2'; }

	@Override
	public final void accept(FieldVisitor v) 
	{ 
		v.visitMonth(this); 
	}

	@Override
    public final long lengthMillis()
    {
    	int m = this.getMonth();
    	
		// Assumes the month is 1 to 12, as setYearMonth requires, so it falls inside the
		// table.
		int d = (DateFormat.isLeapYear(this.getYear()) ? (DateFormat.DAYS_IN_MONTH_LEAP[m-1]) : (DateFormat.DAYS_IN_MONTH[m-1]));
		return d * 86400000L;
    }

	@Override
	public final long startMillis() 
	{
		return DateTime.toMillisWithMs(this.getYear(), this.getMonth(), 1, 0, 0, 0, 0);
	}
	
	public final int getMonth()
	{
		int value = this.yearMonth;
		// Takes the absolute value first because the month is stored negated for negative years;
		// for -520003 this gives month 3.
		return ((value < 0) ? -value : value) % 100;
	}
	
	public final int getYear()
	{
		// Truncates toward zero, so -520003 gives year -5200.
		return this.yearMonth / 100;
	}
	
	// ======== Methods =====================================

	public final void setYearMonth(final int year, final int month)
	{
		if (year < -1000000 || year > 1000000)
		{
			throw new ArenaException("The year is out of range: " + year + ".", 0);
		}
		if (month < 1 || month > 12)
		{
			throw new ArenaException("The month is out of range: " + month + ".", 0);
		}
		// For year -5200 and month 3 this packs to -520000 - 3 = -520003.
		this.yearMonth = (year * 100) + (month * ((year < 0) ? -1 : 1));
	}
}
