package app.ui11;

import app.dialogs.ButtonListener;
import app.menu2.SwipeBase;
import icons.ViewBase;
import widget.Element;

/**
 * The button listener of a page that PageFactory opens, chosen by kind: 7 the account page,
 * 14 the entry page, 25 the player page.
 */
public final class PageAction implements ButtonListener {
	public final PageFactory page;
	public final int kind;

	public PageAction(PageFactory page, int kind) {
		this.page = page;
		this.kind = kind;
	}

	@Override
	public final void onButton(int index) {
		switch (kind) {
			case 14:
				// Button 0 acts on the entry: the opener's listener hears of it before the page
				// closes; button 1 only closes.
				if (index == 0 && page.callback instanceof ButtonListener) {
					((ButtonListener) page.callback).onButton(0);
				}
				close();
				return;
			default:
				// The account and player pages only show: any button closes them.
				close();
				return;
		}
	}

	/** The page was dismissed without a button: it closes, and the opener hears nothing. */
	@Override
	public final void onCancel() {
		close();
	}

	/** Takes the page's panel off the screen; the screen drops it on its next update. */
	private void close() {
		Element target = ((ViewBase) (Object) page.content).getTarget();
		if (target instanceof SwipeBase) {
			((SwipeBase) target).idle = true;
		}
	}
}
