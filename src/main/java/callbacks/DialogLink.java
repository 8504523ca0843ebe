package callbacks;

/**
 * Links a running request to the dialog that started it, so that its callback can close the
 * dialog or enable its buttons again.
 */
public final class DialogLink {
	public final Object dialog;

	public DialogLink(Object dialog) {
		this.dialog = dialog;
	}
}
