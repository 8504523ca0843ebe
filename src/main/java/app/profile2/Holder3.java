package app.profile2;

/** Holds the dispatcher that answers a membership request (accept or reject). */
public final class Holder3 {
	public Dispatcher dispatcher;

	public Holder3(Dispatcher dispatcher) {
		this.dispatcher = dispatcher;
	}
}
