package meetups;

import app.state.GameRegistry;

/**
 * The client that a meetup's requests go through: the registry whose services reach the server,
 * and the meetup they are about.
 */
public final class MeetupClient {
    public final GameRegistry registry;
    public final long meetupId;

    public MeetupClient(GameRegistry registry, long meetupId) {
        this.registry = registry;
        this.meetupId = meetupId;
    }
}
