/*
 * Pairs a message pattern with its arguments as a value: equality compares the pattern and each
 * argument, hashing uses both by content, and toString formats through the active localizer for
 * the current locale.
 */
package app.i18n;

import app.codec7.ObjectCodec;
import app.util.ArrayUtils;
import java.util.Arrays;
import java.util.Objects;
import locale.AppLocale;

public final class MessageKey {
	
	public static final ObjectCodec KEY_TAG = new ObjectCodec(8);

	public final String pattern;
	public final Object[] args;

	public MessageKey(String pattern, Object... args) {
		this.pattern = pattern;
		this.args = args;
	}

	@Override
	public final boolean equals(Object otherObj) {
		if (otherObj instanceof MessageKey) {
			MessageKey other = (MessageKey) otherObj;
			if (pattern == null && other.pattern != null)
				return false;
			if (other.pattern == null && pattern != null)
				return false;
			if (pattern != null && !pattern.equals(other.pattern))
				return false;
			if (args == null && other.args != null)
				return false;
			if (other.args == null && args != null)
				return false;
			// Both arrays are non-null here, since the two checks above return when exactly one of
			// them is null.
			if (args != null) {
				if (args.length != other.args.length)
					return false;
				for (int i = 0; i < args.length; i++) {
					if (!ArrayUtils.equalsNullSafe(args[i], other.args[i]))
						return false;
				}
			}
			return true;
		}
		return false;
	}

	@Override
	public final int hashCode() {
		// The array is hashed by content, so equal keys with separate arrays hash alike.
		return Objects.hashCode(pattern) ^ Arrays.deepHashCode(args);
	}

	@Override
	public final String toString() {
		AppLocale locale = AppLocale.getCurrent();
		// The text depends on the active localizer and current locale at the time of the call, so
		// the same key can print differently later.
		return ActiveBundle.current.format(locale, pattern, args);
	}
}
