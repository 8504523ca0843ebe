package app.setup;

import app.parse.TaskDispatcher;

/**
 * Hears the choice made in a session's setup popup for the dispatcher that opened it; kind tells
 * the popups apart (10: opened for a session's match, 1: opened once the match's password was
 * given).
 */
public final class SetupCallback {

	public final TaskDispatcher owner;
	public final int kind;

	public SetupCallback(TaskDispatcher owner, int kind) {
		this.owner = owner;
		this.kind = kind;
	}
}
