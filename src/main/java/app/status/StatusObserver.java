package app.status;

import app.gameui.Callback;

/**
 * Told of the status of a choice or a job that it waits for: the progress, or the index of the
 * chosen option, and the end. The prompts of app.editor.AbstractFontRenderer report to one.
 */
public interface StatusObserver extends Callback {
}
