/*
 * A named zone entry keyed by an event key, with start and end dates, an owner, a competition and
 * details. Equality and hash depend only on the key, with two null keys counted equal. toString
 * returns the name, which may be null.
 */
package app.codec3;

import app.account.UserId;
import app.codec7.Competition;
import app.ids.SlotFactory;
import app.ids.SuidValue;
import app.ids.Value;
import app.time.DateTime;

public final class ZoneEntry implements SlotFactory {

	public final static SerialCodec CODEC = new SerialCodec(11);

	public final EventKey key;

	public SuidValue suid;
	public String name;
	public DateTime startDate;
	public DateTime endDate;
	public UserId owner;
	public Competition competition;
	public ZoneDetails details;

	public ZoneEntry(EventKey key) { this.key = key; }

	@Override
	public final boolean equals(Object obj) {
		return obj != null && obj instanceof ZoneEntry ze
				&& (key != null ? key.equals(ze.key) : ze.key == null); }

	@Override public final int hashCode() {
		return key != null ? key.hashCode() : 0;
	}

	@Override public final Value id() { return this.key; }
	@Override public final String toString() { return this.name; }
}
