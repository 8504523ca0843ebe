package meetups;

import app.asset.Holder;

/**
 * The screen that shows a page's meetups: the meetup item selected on it.
 */
public final class MeetupScreen {
    /** The selected item, wrapped; its value is null while nothing is selected. */
    public final Holder selection = new Holder();
}
