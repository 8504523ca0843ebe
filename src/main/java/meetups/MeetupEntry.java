package meetups;

/**
 * A meetup that a user card shows, with the page it was opened from.
 */
public final class MeetupEntry {
    /** The page the entry belongs to. */
    public final MeetupPage owner;

    public MeetupEntry(MeetupPage owner) {
        this.owner = owner;
    }
}
