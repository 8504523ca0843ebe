package app.queue;

import app.callback.ResultCallback;
import app.network.ServiceState;
import app.screens.MeetupActions;

/**
 * A call held back by a service gate until the link opens, chosen by kind: 11 sends a chat
 * message (owner: the actions, callback: the result callback, first: the text, second: the id)
 * over the link that is current when it runs.
 */
public final class QueuedCall implements Runnable {
	public final Object owner;
	public final Object callback;
	public final Object first;
	public final Object second;
	public final int kind;

	public QueuedCall(Object owner, Object callback, Object first, Object second, int kind) {
		this.owner = owner;
		this.callback = callback;
		this.first = first;
		this.second = second;
		this.kind = kind;
	}

	@Override
	public void run() {
		switch (this.kind) {
			case 11: {
				MeetupActions actions = (MeetupActions) this.owner;
				actions.send((ResultCallback) this.callback, (String) this.first,
						((ServiceState) actions.gate.target).link.current(), (String) this.second);
				return;
			}
			default:
				throw new IllegalStateException("Queued call kind " + this.kind + " is not known.");
		}
	}
}
