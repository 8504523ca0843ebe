package app.ui12;

import app.dialogs.ButtonListener;
import app.menu2.SwipeBase;
import app.ui11.PageFactory;
import icons.ViewBase;
import widget.Element;

/**
 * The button listener of a game page that PageFactory opens, chosen by kind: 0 the match page.
 * The page only shows: any button, or a dismissal, closes it; the opener's listener hears of it
 * first when it is a button listener.
 */
public final class GameCallback implements ButtonListener {
	public final PageFactory page;
	public final int kind;

	public GameCallback(PageFactory page, int kind) {
		this.page = page;
		this.kind = kind;
	}

	@Override
	public final void onButton(int index) {
		if (page.callback instanceof ButtonListener) {
			((ButtonListener) page.callback).onButton(index);
		}
		close();
	}

	@Override
	public final void onCancel() {
		if (page.callback instanceof ButtonListener) {
			((ButtonListener) page.callback).onCancel();
		}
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
