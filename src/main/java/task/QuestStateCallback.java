package task;

import callback.ValueCallback;

/**
 * Gets the QuestState that a request answers with, or the failure.
 */
public interface QuestStateCallback extends ValueCallback {
}
