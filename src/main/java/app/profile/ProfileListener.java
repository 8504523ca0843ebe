package app.profile;

/**
 * Told when the profile it watches has changed, so what shows it can be brought up to date.
 */
public interface ProfileListener {
	void onChanged();
}
