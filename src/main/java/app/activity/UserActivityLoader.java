package app.activity;

import app.async.DataCallback;
import app.ids.EntryStore;
import app.model4.LinearLayout;
import app.ui8.TextLabel;
import tasks.TaskListener;

/**
 * Loads the recent activity of a user into a list of the user menu; the listener hears of
 * failures.
 */
public final class UserActivityLoader implements DataCallback<Object> {
	public final Object user;
	public final Object context;
	public final LinearLayout list;
	public final Object listener;

	public UserActivityLoader(Object user, Object context, LinearLayout list, Object listener) {
		this.user = user;
		this.context = context;
		this.list = list;
		this.listener = listener;
	}

	/** The placeholder row gives way to one row for each activity entry that came back. */
	@Override
	public final void onSuccess(Object data) {
		this.list.removeAllChildren();
		if (data instanceof EntryStore) {
			EntryStore entries = (EntryStore) data;
			for (int i = 0; i < entries.buffer.size; i++) {
				this.list.addChild(new TextLabel(String.valueOf(entries.buffer.get(i))), false);
			}
		} else if (data != null) {
			this.list.addChild(new TextLabel(String.valueOf(data)), false);
		}
	}

	@Override
	public final void onResult(Object data) {
		onSuccess(data);
	}

	@Override
	public final void onFailure(Exception error) {
		if (this.listener instanceof TaskListener) {
			((TaskListener) this.listener).onFailure(error);
		}
	}
}
