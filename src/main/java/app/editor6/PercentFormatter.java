/*
 * Turns a number into a percent string, for example 42 gives "42%", rebuilding it only when the
 * value changes.
 */
package app.editor6;

import ui.widget.TimeFormatter;

public final class PercentFormatter implements TimeFormatter
{
	public String cachedText;
	public long lastValue;
	
	@Override
	public CharSequence formatTime(final long n) {
		if (this.lastValue != n || this.cachedText == null) {
			this.lastValue = n;
			this.cachedText = "" + n + "%";
		}
		return this.cachedText;
	}
}
