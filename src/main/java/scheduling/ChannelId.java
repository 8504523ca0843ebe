/*
 * Integer identifier whose equality and hash depend only on the value, so equal numbers act as the
 * same key.
 */
package scheduling;

public final class ChannelId {
	public final int value;
	
	public ChannelId(int value) {
		this.value = value;
	}
	
	@Override
	public final boolean equals(Object obj) {
		if (obj == null || !(obj instanceof ChannelId)) {
			return false;
		}
		if (value == ((ChannelId)obj).value) {
			return true;
		}
		return false;
	}
	
	@Override
	public final int hashCode() {
		return value;
	}
	
}
