package meetups;

/**
 * A meetup shown as an item of a meetup page, with the view that shows it.
 */
public final class MeetupItem {
    /** The panel that shows the item; its list is refreshed when the meetup changes. */
    public final Object view;

    public MeetupItem(Object view) {
        this.view = view;
    }
}
