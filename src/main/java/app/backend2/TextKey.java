/*
 * Immutable string wrapper compared by value through ArrayUtils.equalsNullSafe; a null value
 * hashes to 0 and toString returns the value itself.
 */
package app.backend2;

import app.util.ArrayUtils;

public class TextKey {

	public final String value;
	
	public TextKey(final String value) {
		this.value = value;
	}

	public String getValue() {
		return this.value;
	}

	@Override
	public boolean equals(final Object other) {
		if (other instanceof TextKey) {
			return ArrayUtils.equalsNullSafe(this.value, ((TextKey) other).value);
		}
		return false;
	}

	@Override
	public int hashCode() {
		return (this.value != null) ? this.value.hashCode() : 0;
	}

	@Override
	public String toString() {
		return this.value;
	}

}
