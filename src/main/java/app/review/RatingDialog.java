package app.review;

import icons.ViewBase;

import app.model4.LinearLayout;

import app.stats.PlayStats;

import widget.Element;

/**
 * Dialog that appears to ask the user to review the app.
 */
public final class RatingDialog extends ViewBase {

	/**
	 * Shared factory of type 0, so its presenter comes from LNodeFactory(17).
	 */
	public static final PresenterFactory PRESENTER_CREATOR = new PresenterFactory(0);

	/**
	 * Element returned by getTarget; the review task hides it after a choice.
	 */
	public LinearLayout presenter;
	/**
	 * Stats record whose nag count the review task updates and saves.
	 */
	public PlayStats state;

	public RatingDialog(final Object owner) {
		super(owner);
	}

	@Override
	public final Element getTarget() {
		return this.presenter;
	}
}
