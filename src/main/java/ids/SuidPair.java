package ids;

import app.ids.Suid;

/**
 * A value together with the Suid of when it was made, such as the checksum that guards the
 * inventory balances, saved as their license and compared again on load.
 */
public final class SuidPair {
    public final Suid id;
    public final int value;

    public SuidPair(Suid id, int value) {
        this.id = id;
        this.value = value;
    }
}
