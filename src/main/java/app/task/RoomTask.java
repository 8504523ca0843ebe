package app.task;

import app.async.Callback;

/**
 * Callback of a room's play sheet, chosen by kind.
 * <ul>
 * <li>14: loading the sheet for a boot ResultCallback (owner); the loaded sheet goes to it.</li>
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
            case 14:
                ((app.boot.ResultCallback) owner).onResult(result);
                break;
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
