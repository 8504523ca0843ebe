package app.pulse;

import app.ids.IntCode;

/**
 * A pulse as a codec stores it: name, tag, period, an optional offset code and the pictures shown
 * at its start and end.
 */
public final class PulseSpec {
	public String name;
	public String tag;
	public int period;
	public IntCode offset;
	public Object startPict;
	public Object endPict;
}
