package tasks;

import app.error.LevelError;
import app.io.FlowControlReader;

/**
 * Listens to a task that runs elsewhere: it ends in success or failure, may report progress on
 * the way, and a reply read from a stream arrives through onComplete. A listener handles failures
 * in onFailure or in onError (each passes on to the other), so it overrides at least one of them.
 */
public interface TaskListener {

    /** The task failed. */
    default void onFailure(Exception error) {
        onError(error);
    }

    /** The task ended well. */
    default void onSuccess() {
        onDone();
    }

    /** The task is done; same as a plain success unless the listener tells them apart. */
    default void onDone() {
    }

    /** An error on the way; the same as a failure unless the listener tells them apart. */
    default void onError(Exception error) {
        onFailure(error);
    }

    /** Progress from 0 to 1; listeners that show none ignore it. */
    default void onProgress(float progress) {
    }

    /** What the task changed has been committed; listeners that keep nothing of it ignore it. */
    default void onCommit() {
    }

    /** The task failed: the same as onFailure, in the form that builder tasks call. */
    default void fail(Exception error) {
        onFailure(error);
    }

    /** The task is done: the same as onDone, in the form that builder tasks call. */
    default void finish() {
        onDone();
    }

    /** Progress from 0 to 1: the same as onProgress, in the form that builder tasks call. */
    default void progress(float progress) {
        onProgress(progress);
    }

    /**
     * A reply read from the stream: a leading true means success, else the error follows.
     */
    default void onComplete(FlowControlReader reader) {
        if (reader.readBoolean()) {
            onSuccess();
        } else {
            onFailure((Exception) LevelError.CODEC.readValue(reader));
        }
    }
}
