package app.edit;

/**
 * A profile save in progress: target is the overlay shown while it runs, owner the task state of
 * the profile page, data the profile that is saved and extra the changes made to it.
 */
public final class ProfileSaveTask {

	public final Object target;
	public final Object owner;
	public final Object data;
	public final Object extra;

	public ProfileSaveTask(Object target, Object owner, Object data, Object extra) {
		this.target = target;
		this.owner = owner;
		this.data = data;
		this.extra = extra;
	}
}
