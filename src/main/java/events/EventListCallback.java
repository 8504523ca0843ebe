package events;

import app.purchase.Event;

/**
 * Receives a list of events that the server sent, or the error that it sent instead.
 */
public interface EventListCallback {

	void onSuccess(Event[] events);

	void onFailure(Exception error);
}
