/*
 * Phone number value with display and verification flags. equals and hashCode use only the number,
 * so the same number with different flags counts as equal.
 */
package contact;

public final class PhoneNumber {
    public String number;
    public boolean visible;
    public boolean verified;

    @Override
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        if (obj instanceof PhoneNumber) {
            PhoneNumber other = (PhoneNumber) obj;
            return number.equals(other.number);
        }

        return false;
    }

    @Override
    public final int hashCode() {
        return number.hashCode();
    }

    @Override
    public final String toString() {
        return number;
    }
}
