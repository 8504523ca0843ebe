package app.profile2;

/**
 * What the edit control of a member panel delegates to: the dispatcher that sends the requests
 * about the member; null while the panel edits nothing.
 */
public final class Dispatcher2 {
	public Dispatcher dispatcher;

	public Dispatcher2(Dispatcher dispatcher) {
		this.dispatcher = dispatcher;
	}
}
