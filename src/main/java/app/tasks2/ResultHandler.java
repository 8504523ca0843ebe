/*
 * Decodes a task result from a stream and hands it to a single TaskCallback. A leading boolean
 * selects between a PlayKey on success and an exception decoded with LevelError.CODEC.
 */
package app.tasks2;

import app.codec5.PlayKey;
import app.error.LevelError;
import app.io.FlowControlReader;
import app.pipeline.ResultListener;
import app.task.TaskCallback;

public final class ResultHandler implements ResultListener {
    public final TaskCallback callback;

    public ResultHandler(TaskCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(FlowControlReader reader) {
        // The flag has to be read first because it decides which decoder consumes the rest of the
        // stream.
        boolean success = reader.readBoolean();
        TaskCallback target;
        if (success) {
            target = this.callback;
            target.onSuccess((PlayKey) PlayKey.TYPE.read(reader));
        } else {
            target = this.callback;
            target.onError((Exception) LevelError.CODEC.read(reader));
        }

    }

    @Override
    public void onFailure(Exception e) {
        // A failure that comes before any result goes straight to onError unchanged.
        this.callback.onError(e);
    }

}
