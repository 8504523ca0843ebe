package app.quest.session;

import app.async.ResultCallback;
import app.collect.ObjectList;

/** The callbacks that wait on a quest collection, in the order they were added. */
public final class QuestListeners {
	public final ObjectList<ResultCallback> callbacks = new ObjectList<ResultCallback>(4, true);

	public synchronized void addListener(ResultCallback listener) {
		callbacks.add(listener);
	}
}
