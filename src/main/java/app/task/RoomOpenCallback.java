package app.task;

/**
 * Told when a play room has been opened for a TaskCallback; a failure goes back to it, success
 * leaves the room open for the player.
 */
public final class RoomOpenCallback {
    public final TaskCallback owner;
    public Object room;

    public RoomOpenCallback(final TaskCallback owner) {
        this.owner = owner;
    }

    public void onSuccess(final Object room) {
        this.room = room;
    }

    public void onFailure(final Exception error) {
        owner.onFailure(error);
    }
}
