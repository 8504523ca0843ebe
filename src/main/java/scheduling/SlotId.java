/*
 * Value-compared integer key under which TaskGroup files TaskEntry records in its slots store.
 */
package scheduling;

public final class SlotId {
	public final int value;
	
	public SlotId(int value) {
		this.value = value;
	}
	
	@Override
	public final boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (obj instanceof SlotId && value == ((SlotId)obj).value) {
			return true;
		}
		return false;
	}
	
	@Override
	public final int hashCode() {
		return value;
	}
}
