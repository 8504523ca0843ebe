package app.pages;

import app.awards.ScreenController;
import app.ui8.StringListener;

/**
 * The listener of a button or row of the main menu's pages, chosen by kind: 11 the stats button
 * under the achievements, which opens the session's statistics; 23 an award row, whose press goes on to
 * the row controller's own listener (target).
 */
public final class PageAction implements StringListener {
	public final Object target;
	public final int kind;

	public PageAction(Object target, int kind) {
		this.target = target;
		this.kind = kind;
	}

	@Override
	public final void onValue(String str) {
		switch (kind) {
			case 11: {
				// The statistics of the session that the page was built for (playing time and the
				// counted awards), as the first commit's stats listener shows them.
				new app.ui11.ActionHandler(target, 11).onValue(str);
				return;
			}
			default: {
				// 23
				Object listener = ((ScreenController) target).callback;
				if (listener instanceof StringListener) {
					((StringListener) listener).onValue(str);
				}
				return;
			}
		}
	}
}
