package app.callbacks;

import app.async.Callback;
import app.editor.AbstractFontRenderer;
import app.pixel.Canvas;
import elements.ImageBox;
import shop.AccountPanel;

/**
 * Callback of an avatar load, chosen by kind. Kind 3: the avatar of the account that an account
 * panel (target) shows; the panel's loading view makes way for the avatar, or for the empty view
 * when the account has none or the load fails.
 */
public final class AvatarCallback extends Callback {
	public final Object target;
	public final int kind;

	public AvatarCallback(Object target, int kind) {
		this.target = target;
		this.kind = kind;
	}

	@Override
	public void onSuccess(Object result) {
		switch (kind) {
			default: {
				// 3
				AccountPanel panel = (AccountPanel) target;
				panel.list.clear();
				if (result instanceof Canvas) {
					ImageBox avatar = new ImageBox();
					avatar.setContent((Canvas) result);
					panel.list.add(avatar, true);
				} else {
					panel.list.add(panel.emptyView, true);
				}
				return;
			}
		}
	}

	@Override
	public void onFailure(Exception error) {
		switch (kind) {
			default: {
				// 3
				AccountPanel panel = (AccountPanel) target;
				panel.list.clear();
				panel.list.add(panel.emptyView, true);
				AbstractFontRenderer.showThrowablePopup(error, null);
				return;
			}
		}
	}
}
