package app.ui.social;

import app.dialogs.ButtonListener;
import app.menu2.SwipeBase;
import app.profile2.ProfileScreen;
import app.ui11.PageFactory;
import icons.ViewBase;
import widget.Element;

/**
 * The button listener of a profile page that PageFactory opens, chosen by kind: 22 the profile
 * screen, 5 the listed users dialog, 17 the account list. screen is the profile screen for kind
 * 22, which the profile's own lookups (such as its blocked users) reach through this listener.
 */
public final class ProfileAction implements ButtonListener {
	public final PageFactory target;
	public final int kind;
	public final ProfileScreen screen;

	public ProfileAction(PageFactory page, int kind) {
		this.target = page;
		this.kind = kind;
		this.screen = kind == 22 ? (ProfileScreen) (Object) page.content : null;
	}

	/**
	 * The pages only show: any button closes them. The opener's listener hears of the button first
	 * when it is a button listener.
	 */
	@Override
	public final void onButton(int index) {
		if (target.callback instanceof ButtonListener) {
			((ButtonListener) target.callback).onButton(index);
		}
		close();
	}

	/** The page was dismissed without a button: it closes, and the opener hears of it. */
	@Override
	public final void onCancel() {
		if (target.callback instanceof ButtonListener) {
			((ButtonListener) target.callback).onCancel();
		}
		close();
	}

	/** Takes the page's panel off the screen; the screen drops it on its next update. */
	private void close() {
		Element panel = ((ViewBase) (Object) target.content).getTarget();
		if (panel instanceof SwipeBase) {
			((SwipeBase) panel).idle = true;
		}
	}
}
