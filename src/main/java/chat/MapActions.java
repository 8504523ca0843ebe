package chat;

import app.account.Account;
import app.async.Callback;
import app.config.ConfigReport;
import app.crash.Diagnostics;

/**
 * Callbacks of the user manager's own requests, chosen by kind: 0 the chat history request, 1
 * the refresh of the current user.
 */
public final class MapActions extends Callback<Object>
{
	/** Time in ms after a history request before the next one may be sent. */
	public static final long REFRESH_MILLIS = 60000L;

	public final UserManager manager;
	public final int kind;

	public MapActions(UserManager manager, int kind)
	{
		this.manager = manager;
		this.kind = kind;
	}

	@Override
	public void onResult(Object result)
	{
		switch (kind)
		{
			case 0:
				// The history is in: the next refresh may follow after the interval.
				synchronized (manager.timeLock)
				{
					manager.nextRefresh = ConfigReport.getApp().now() + REFRESH_MILLIS;
				}
				break;
			default:
				// The refreshed user replaces the current one.
				manager.currentUser = (Account) result;
				break;
		}
	}

	@Override
	public void onFailure(Exception error)
	{
		switch (kind)
		{
			case 0:
				// A failed request is tried again after the interval too, not on the next frame.
				synchronized (manager.timeLock)
				{
					manager.nextRefresh = ConfigReport.getApp().now() + REFRESH_MILLIS;
				}
				Diagnostics.logSevere("Chat history could not be loaded.", error);
				break;
			default:
				Diagnostics.logSevere("User could not be refreshed.", error);
				break;
		}
	}
}
