package clan;

import app.action2.ConfirmListener;
import app.avatar2.ResultHandler;

/**
 * Answers the confirmation of a paid username change: confirming goes ahead with the change,
 * cancelling leaves the name as it is.
 */
public final class ChangeCallback implements ConfirmListener {
	public final ResultHandler owner;

	public ChangeCallback(ResultHandler owner) {
		this.owner = owner;
	}

	@Override
	public void onConfirm() {
		this.owner.changeUsername();
	}

	@Override
	public void onCancel() {
		// The name stays as it is.
	}
}
