package app.dialogs;

import app.account.UserId;
import app.async.Callback;
import app.callback4.ResultCallback;
import app.network.NetworkManager;
import app.payment.PaymentHolder;
import app.profile2.ProfileScreen;
import app.profile2.ReportListener;
import chat.UserManager;
import app.state.GameRegistry;
import app.ui.social.ProfileAction;
import app.ui11.PageFactory;

/**
 * What the user does in a listed-users dialog; kind tells the list.
 * <ul>
 * <li>6: the users that the profile's owner blocked (owner: the ResultCallback that loaded them,
 * whose owner holds the profile action; page: the dialog's page); a user picked is shown, a user
 * rejected is unblocked.</li>
 * </ul>
 */
public final class DialogCallback implements ReportListener {

	public final Object owner;
	public final PageFactory page;
	public final int kind;

	public DialogCallback(Object owner, PageFactory page, int kind) {
		this.owner = owner;
		this.page = page;
		this.kind = kind;
	}

	private ProfileScreen screen() {
		PaymentHolder holder = (PaymentHolder) ((ResultCallback) owner).owner;
		return ((ProfileAction) holder.action).screen;
	}

	@Override
	public void onAccept(UserId user) {
		// 6: the user's profile is opened through the user's link.
		GameRegistry.game.showLabel(user.getUri());
	}

	@Override
	public void onReject(UserId user) {
		// 6: the block is lifted; a failure is logged.
		UserManager session = ((NetworkManager) screen().source.contextProvider).session;
		session.unblock(Callback.FALLBACK, user);
	}

	@Override
	public void onClose() {
		// 6: switching the list off changes no block.
	}
}
