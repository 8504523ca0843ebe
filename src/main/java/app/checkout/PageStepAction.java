/*
 * Steps a PagedScreen one page back or forward when its button toggles off, then shows or hides
 * both buttons to match the new index.
 */
package app.checkout;

import app.ui.state.Visibility;
import app.ui8.StateListenerAdapter;

/**
 * Moves a paged screen one page back (direction 0) or forward (any other direction).
 */
public final class PageStepAction extends StateListenerAdapter {

	public final int direction;
	public final PagedScreen screen;

	public PageStepAction(PagedScreen screen, int direction) {

		this.direction = direction;
		this.screen = screen;

	}

	@Override
	public final void onToggleOff() {

		switch (direction) {

			case 0:

				// There is no bounds check, because the index changes first and indexes pages
				// directly, so a step must only come from a visible button; with 3 pages, stepping
				// back from 1 gives 0, which hides prev and shows next.
				int page = --screen.pageIndex;
				screen.contentHolder.setCanvas(screen.pages[page]);

				screen.prevButton.setVisibility(screen.pageIndex <= 0 ? Visibility.INVISIBLE_GONE : Visibility.VISIBLE);
				screen.nextButton.setVisibility(screen.pageIndex >= screen.pages.length - 1 ? Visibility.INVISIBLE_GONE : Visibility.VISIBLE);
				break;

			default:

				page = ++screen.pageIndex;
				screen.contentHolder.setCanvas(screen.pages[page]);

				screen.prevButton.setVisibility(screen.pageIndex <= 0 ? Visibility.INVISIBLE_GONE : Visibility.VISIBLE);
				screen.nextButton.setVisibility(screen.pageIndex >= screen.pages.length - 1 ? Visibility.INVISIBLE_GONE : Visibility.VISIBLE);
				break;

		}

	}

}
