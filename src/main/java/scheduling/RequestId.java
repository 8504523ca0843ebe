/*
 * Integer ID that is compared and hashed by its value.
 */
package scheduling;

import app.error2.ArenaException;

public final class RequestId {
	public final int value;
	
	public RequestId(int value, boolean validate) {
		// Negative values throw only when validate is false; with true the check is skipped, so
		// RequestId(-1, true) is accepted.
		if (!validate && value < 0) {
			throw new ArenaException("ID needs to be positive.", 0);
		}
		this.value = value;
	}
	
	@Override
	public final boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (obj instanceof RequestId && value == ((RequestId)obj).value) {
			return true;
		}
		return false;
	}
	
	@Override
	public final int hashCode() {
		return value;
	}
	
}
