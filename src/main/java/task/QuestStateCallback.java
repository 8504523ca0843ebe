package task;

import app.async.DataCallback;

/**
 * Gets the QuestState that a request answers with, or the failure.
 */
public interface QuestStateCallback extends DataCallback {
}
