package clan;

import app.action2.ConfirmListener;
import app.avatar2.ResultHandler;

/**
 * Answers the confirmation of a paid username change: confirming goes ahead with the change,
 * cancelling leaves the name as it is. As app.action2.PayClickHandler calls it, the popup's Confirm
 * button calls onCancel and its Cancel button onConfirm.
 */
public final class ChangeCallback implements ConfirmListener {
	public final ResultHandler owner;

	public ChangeCallback(ResultHandler owner) {
		this.owner = owner;
	}

	@Override
	public void onConfirm() {
		// Cancel: the name stays as it is.
	}

	@Override
	public void onCancel() {
		this.owner.changeUsername();
	}
}
