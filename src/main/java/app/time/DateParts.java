package app.time;

/**
 * The fields of a date and time as read from a text, before they are turned into a DateTime.
 */
public final class DateParts {
	public final int year;
	public final int month;
	public final int day;
	public final int hour;
	public final int minute;
	public final int second;
	public final int millisecond;

	public DateParts(int year, int month, int day, int hour, int minute, int second, int millisecond) {
		this.year = year;
		this.month = month;
		this.day = day;
		this.hour = hour;
		this.minute = minute;
		this.second = second;
		this.millisecond = millisecond;
	}
}
