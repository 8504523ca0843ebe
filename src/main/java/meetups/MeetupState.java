package meetups;

/**
 * A meetup selected in a rating dialog, with the service its requests go through.
 */
public final class MeetupState {
    /** The meetup service (MeetupService). */
    public final Object service;

    public MeetupState(Object service) {
        this.service = service;
    }
}
