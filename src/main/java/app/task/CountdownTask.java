package app.task;

import app.collect.ObjectList;

/**
 * Counts the uploads of the matching locales that a TaskRunner (kind 15) started after applying a
 * locale: once every match is uploaded, the apply task is finished with its success message; an
 * upload that fails goes to the runner's error path.
 */
public final class CountdownTask extends app.async.ResultCallback {
	public final TaskRunner runner;
	/** The count of uploads done so far, shared by all uploads; index 0 only. */
	public final int[] uploaded;
	public final ObjectList matches;
	public final int kind;

	public CountdownTask(TaskRunner runner, int[] uploaded, ObjectList matches, int kind) {
		this.runner = runner;
		this.uploaded = uploaded;
		this.matches = matches;
		this.kind = kind;
	}

	@Override
	public final void onSuccess() {
		boolean done;
		synchronized (uploaded) {
			uploaded[0]++;
			done = uploaded[0] == matches.size;
		}
		if (done) {
			app.callbacks.ResultCallback.showUploadSuccess((app.callbacks.ResultCallback) runner.payload);
		}
	}

	@Override
	public final void onError(Exception error) {
		runner.onError(error);
	}
}
