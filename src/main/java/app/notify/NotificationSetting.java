package app.notify;

/**
 * Whether the player is notified of one kind of event (a chat opened, a chat left): the profile
 * editor shows the setting as checked unless it is disabled.
 */
public final class NotificationSetting {
	public boolean disabled;

	public NotificationSetting(boolean disabled) {
		this.disabled = disabled;
	}
}
