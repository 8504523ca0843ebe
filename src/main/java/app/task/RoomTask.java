package app.task;

import app.async.Callback;

/**
 * Callback of a room's play sheet, chosen by kind.
 * <ul>
 * <li>14: a game link's play, loaded from the sheet of its room (target) for a boot ResultCallback
 * (owner), whose callback gets the session of the link's game.</li>
 * <li>26: opening the sheet (owner: the room); the outcome goes to the RoomOpenCallback.</li>
 * </ul>
 */
public final class RoomTask extends Callback<Object> {
    public final int kind;
    public final Object owner;
    public final Object target;

    public RoomTask(final int kind, final Object owner, final Object target, final boolean flag) {
        this.kind = kind;
        this.owner = owner;
        this.target = target;
    }

    public RoomTask(final Object owner, final Object target, final int kind) {
        this.kind = kind;
        this.owner = owner;
        this.target = target;
    }

    @Override
    public void onSuccess(final Object result) {
        switch (kind) {
            case 14: {
                // the link's play (the sheet's entry) is in its room; its game comes from the
                // room's game sheet, and the link's callback gets the game's session (on the main
                // thread, where the room's lair is polled)
                final app.boot.ResultCallback link = (app.boot.ResultCallback) owner;
                ((media.discovery.RoomController) target).gameSheet.load(new Callback<Object>() {
                    @Override
                    public void onSuccess(Object game) {
                        async.MainThread.get().post(() -> ((Callback) link.target).onSuccess(new media.discovery.GameSession(
                                new media.discovery.MatchRoom((media.discovery.RoomController) target, (app.codec5.Play) result), (app.codec5.Game) game)));
                    }

                    @Override
                    public void onFailure(Exception error) {
                        link.onFailure(error);
                    }
                }, link.payload, false);
                break;
            }
            case 26:
                ((RoomOpenCallback) target).onSuccess(result);
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(final Exception error) {
        switch (kind) {
            case 14:
                ((app.boot.ResultCallback) owner).onFailure(error);
                break;
            case 26:
                ((RoomOpenCallback) target).onFailure(error);
                break;
            default:
                break;
        }
    }
}
