package meetups;

/**
 * A page of meetups; its screen holds the meetup item that is selected.
 */
public final class MeetupPage {
    /** The screen that shows the page's meetups. */
    public final MeetupScreen screen;

    public MeetupPage(MeetupScreen screen) {
        this.screen = screen;
    }
}
