package avatars;

/**
 * The creation of an avatar in the avatar dialog: the progress indicator shown meanwhile, the
 * link to the dialog that started it, and the avatar that is created.
 */
public final class AvatarTask {
	public final Object indicator;
	public final Object dialog;
	public final Object avatar;

	public AvatarTask(Object indicator, Object dialog, Object avatar) {
		this.indicator = indicator;
		this.dialog = dialog;
		this.avatar = avatar;
	}
}
