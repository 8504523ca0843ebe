package app.results;

import app.io.FlowControlReader;

/**
 * A reply as it is read: a leading flag tells success from failure, and reader holds the rest of
 * the reply, the result on success and the error on failure.
 */
public final class ResultHolder {
	public final FlowControlReader reader;
	public final boolean success;

	public ResultHolder(FlowControlReader reader) {
		this.reader = reader;
		this.success = reader.readBoolean();
	}

	public boolean isSuccess() {
		return success;
	}
}
