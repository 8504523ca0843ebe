package meetups;

/**
 * The meetup part of the client's services: it holds the client that meetup requests go through.
 */
public final class MeetupService {
    /** The client that meetup requests go through. */
    public final MeetupClient client;

    public MeetupService(MeetupClient client) {
        this.client = client;
    }
}
