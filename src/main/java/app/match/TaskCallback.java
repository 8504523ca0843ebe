package app.match;

import app.async.Callback;
import app.calendar.TaskHolder;
import app.callback.ResultCallback;
import app.rota.RotaRegistry;

/**
 * Callback of a load that a task holder (first) started for a caller (second); kind picks the
 * branch.
 * <ul>
 * <li>10: the text of the rota file: the registry is kept by the holder, and the caller gets a
 * copy, as from TaskHolder.load when the registry is known already.</li>
 * </ul>
 */
public final class TaskCallback extends Callback {
    public final int kind;
    public final Object first;
    public final Object second;

    /**
     * The boolean argument is never read.
     */
    public TaskCallback(int kind, Object first, Object second, boolean unused) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void onSuccess(Object result) {
        switch (kind) {
            default: {
                // 10
                var holder = (TaskHolder) first;
                var callback = (ResultCallback) second;
                RotaRegistry registry;
                try {
                    registry = RotaRegistry.parse((String) result);
                } catch (Exception e) {
                    callback.fail(e);
                    return;
                }
                synchronized (holder.third) {
                    holder.first = registry;
                }
                callback.succeed((RotaRegistry) RotaRegistry.CODEC.copy(registry));
                return;
            }
        }
    }

    @Override
    public void onFailure(Exception error) {
        switch (kind) {
            default:
                // 10
                ((ResultCallback) second).fail(error);
                return;
        }
    }
}
