package app.ui3;

/**
 * Asked to join the meetup the user picked.
 */
public interface ResultListener {
    void joinMeetup();
}
