package holders;

/**
 * What an award dialog's listener of kind 20 belongs to (see callbacks.ActionCallback): the editor
 * host that selects a chosen award.
 */
public final class AwardBinding {
	public final Object host;

	public AwardBinding(Object host) {
		this.host = host;
	}
}
