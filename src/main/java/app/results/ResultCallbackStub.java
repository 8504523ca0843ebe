package app.results;

import app.async.Completion;

/**
 * A callback that a page registers (kind 24: the empty page of the multiplayer menu) to be told
 * of the traffic manager's results; the page shows none of them, so every outcome is taken and
 * dropped.
 */
public final class ResultCallbackStub extends Completion<Object> {
	public final Object page;
	public final int kind;

	public ResultCallbackStub(Object page, int kind) {
		this.page = page;
		this.kind = kind;
	}
}
