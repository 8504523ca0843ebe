/*
 * Email address value compared by its exact, case-sensitive address text, with hashCode matching
 * equals so it can serve as a hash key.
 */
package contact;

public final class EmailAddress {
    public String address;

    @Override
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        if (obj instanceof EmailAddress) {
            EmailAddress other = (EmailAddress) obj;
            return address.equals(other.address);
        }

        return false;
    }

    @Override
    public final int hashCode() {
        return address.hashCode();
    }

    @Override
    public final String toString() {
        return address;
    }
}
