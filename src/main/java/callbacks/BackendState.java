package callbacks;

/**
 * The state of data sent to the backend: committed once the backend has taken it, or the error
 * that stopped it.
 */
public class BackendState {
	public boolean committed;
	public Exception error;

	/** Records that the data was not taken. */
	public void fail(Exception error) {
		this.error = error;
		this.committed = false;
	}

	/** Records that the backend has taken the data. */
	public void commitData() {
		this.error = null;
		this.committed = true;
	}
}
