package client;

import collect.ChannelTable;

/**
 * The chat session of the running client: its state holds the chat channels that are open.
 */
public final class Session {

	/** What the session holds while it runs. */
	public static final class State {
		/** The open chat channels by their kind. */
		public final ChannelTable channels = new ChannelTable();
	}

	private final State state = new State();

	public State getState() {
		return this.state;
	}
}
