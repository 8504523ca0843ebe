package ids;

/**
 * The version of a part of what the server holds (the offers, the pools or the players of the
 * matchmaking): it rises each time that part changes, so a version that differs from the one
 * loaded means the part has to be loaded again.
 */
public final class Version {

    public final long number;

    public Version(long number) {
        this.number = number;
    }

    /** True when the other version is missing or has another number. */
    public boolean differsFrom(Version other) {
        return other == null || other.number != number;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Version && ((Version) other).number == number;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(number);
    }

    @Override
    public String toString() {
        return Long.toString(number);
    }
}
