package profile;

/**
 * An entry of a profile list: the screen that it shows the profile in (a ProfileScreen, or the
 * user card of a rating panel; see app.task.TaskRunner).
 */
public final class ProfileEntry {
	public final Object screen;

	public ProfileEntry(Object screen) {
		this.screen = screen;
	}
}
