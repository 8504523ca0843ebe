package meetups;

/**
 * A list of meetups that is loaded again when one of them changes (a rating is adjusted, say).
 */
public interface MeetupList {
    /** Loads the meetups again and shows them. */
    void refresh();
}
