/*
 * Wraps a required non-null billing payload as a value whose equality and hash depend only on that
 * payload. The code and priority parts are fixed at null and DEFAULT for every instance, and
 * toString prints them as such.
 */
package billing;

import com.google.android.gms.internal.play_billing.zzkh;

public final class Event {
    public final zzkh payload;

    public Event(final zzkh payload) {
        if (payload == null) {
            throw new NullPointerException("Null payload");
        }
        this.payload = payload;
    }

    @Override
    public final boolean equals(final Object o) {
        if (o != this) {
            if (o instanceof Event) {
                final Event other = (Event) o;
                if (payload.equals(other.payload)) {
                    // code is always null and priority always DEFAULT on both sides
                    final Priority priority = Priority.DEFAULT;
                    // This compares the constant with itself, so it always passes and equality
                    // rests on the payload alone.
                    if (priority.equals(priority)) {
                        return true;
                    }
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Multiplies around the payload hash with 1000003 and then XORs in DEFAULT's hash, so
        // equal payloads give equal hashes.
        final int hash = (1000003 * 1000003 ^ payload.hashCode()) * 1000003;
        return Priority.DEFAULT.hashCode() ^ hash;
    }

    @Override
    public final String toString() {
        return "Event{code=null, payload=" + payload + ", priority=" + Priority.DEFAULT + "}";
    }
}
