package relay;

import app.async.Callback;
import app.async.Completion;

/**
 * Hands the events of a subscribed feed, or the feed's failure, on to its target; the kind says
 * which feed: 23 the pack monitor's entries, handed to the list task of the screen that shows
 * them.
 */
public final class EventRelay extends Callback<Object> {
	public final Object target;
	public final int kind;

	public EventRelay(Object target, int kind) {
		this.target = target;
		this.kind = kind;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onSuccess(Object events) {
		((Completion<Object>) target).onSuccess(events);
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onFailure(Exception error) {
		((Completion<Object>) target).onFailure(error);
	}
}
