package tasks;

import app.load.LoadCallback;

/**
 * Work that runs once a load is done: the loader calls onDone, which runs {@link #execute()};
 * failures and progress of the load are handed to the subclass.
 */
public abstract class AsyncTask extends LoadCallback {

	/** Does the work once the load is done. */
	@Override
	public abstract void execute();

	@Override
	public void onDone() {
		execute();
	}
}
