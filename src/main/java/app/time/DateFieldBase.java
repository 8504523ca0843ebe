package app.time;

import app.inventory.TypedSerializer;

import locale.AppLocale;

import app.math.HashUtil;

/**
 * A calendar field (era, year, month or day) with a start time and a length.
 * Fields are ordered by start time, then by type code, and are equal when
 * their start times are equal.
 */
public abstract class DateFieldBase implements Comparable
{
	public static final TypedSerializer HASHER = new TypedSerializer(17);
	public static final MinimumEra MIN_ERA = new MinimumEra();
	
	// ======== Accessor Methods ============================
	
	/**
	 * Returns the length of this field's occurrence in milliseconds.
	 * @return the length, in milliseconds.
	 */
	public abstract long lengthMillis();
	
	/**
	 * Returns the start time of this field's occurrence in milliseconds.
	 * @return the start time, in milliseconds.
	 */
	public abstract long startMillis();
	
	/**
	 * Passes this field to the matching method of the given visitor.
	 * 
	 * @param visitor the visitor instance.
	 */
	public abstract void accept(FieldVisitor visitor);
	
	/**
	 * Returns this field's type identifier.
	 * @return the code.
	 */
	public abstract char typeCode();
	
	/**
	 * Returns this field formatted with its default pattern.
	 * @return the formatted string.
	 */
	public abstract String defaultPattern();
	
	/**
	 * Returns a substituted format of a pattern string.
	 * @param pattern	the pattern string.
	 * @param locale	the locale.
	 * @return the substituted pattern.
	 */
	public abstract String format(final String pattern, AppLocale locale);
	
	// ======== Methods =====================================

	/**
	 * Compares this field to another for chronological ordering, by start
	 * time and then by type code. A null other sorts after this field.
	 * 
	 * @param other	the other instance.
	 * @return less than 0,0,greater than 0
	 */
	public final int compareDates(DateFieldBase other)
	{
		// A null other always gives -1.
		if (other != null)
		{
			long ourMillis = this.startMillis();
			long otherMillis = other.startMillis();
			if (otherMillis == ourMillis)
			{
				if (this.typeCode() == other.typeCode())
				{
					return 0;
				}
				// At equal start times the lower type code sorts first, so a year comes before its
				// January.
				if (this.typeCode() < other.typeCode())
				{
					return -1;
				}
			}
			else if (ourMillis < otherMillis)
			{
				return -1;
			}
			// Reached when this starts later, or when start times match and this type code is
			// higher.
			return 1;
		}
		else
		{
			return -1;
		}
	}
	
	@Override
	public int compareTo(Object o) 
	{
		return compareDates((DateFieldBase) o);
	}
	
	public final String formatWithLocale(final String pattern)
	{
		return this.format(pattern, AppLocale.getCurrent());
	}
	
	/**
	 * Compares the given instance to this instance for equality.
	 * Other instances of {@code DateFieldBase} are equal to this instance 
	 * if and only if they have the same start time.
	 * 
	 * @param o the other instance to compare.
	 * @return {@code true} if the other instance has the same start time.
	 */
	@Override
	public final boolean equals(Object o)
	{
		if (o instanceof DateFieldBase)
		{
			DateFieldBase other = (DateFieldBase) o;
			// Ignores the type code, so a year and its first month are equal while compareTo
			// treats them as different.
			return ((other != null) && (this.startMillis() == other.startMillis())); 
		}
		return false;
	}
	
	/**
	 * Hashes the start time.
	 * 
	 * @return the hash code.
	 */
	@Override
	public final int hashCode()
	{
		long startMillis = this.startMillis();
		// Hashes only the start time, which keeps hashCode consistent with equals.
		return HashUtil.hash(startMillis);
	}
	
	/**
	 * Returns this field formatted with its default pattern and the current locale.
	 */
	@Override
	public final String toString()
	{
		return this.defaultPattern();
	}
}
