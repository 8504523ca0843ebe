package filters;

import app.bundles.ui.CampaignScreen;
import app.model4.WrapLayout;
import app.ui.state.Visibility;
import app.ui8.Button;
import app.ui8.StateListener;
import app.widget.VariantWidget;

/**
 * The toggle that a campaign page's title and its '+' button share: each completed press (the
 * release that ends it) shows the row list when it is hidden and hides it when it is shown.
 * Kind 3 is the only kind the page creates.
 */
public final class FilterToggleAction implements StateListener {
	public final CampaignScreen context;
	public final WrapLayout rowList;
	public final VariantWidget title;
	public final Button button;
	public final int kind;

	public FilterToggleAction(CampaignScreen context, WrapLayout rowList, VariantWidget title, Button button, int kind) {
		this.context = context;
		this.rowList = rowList;
		this.title = title;
		this.button = button;
		this.kind = kind;
	}

	@Override
	public final void reset() {
	}

	@Override
	public final void onStateChanged(boolean pressed, boolean latched) {
		// The press itself does nothing; its release flips the list.
		if (pressed || !latched) {
			return;
		}
		rowList.setVisibility(rowList.getVisibility() == Visibility.INVISIBLE_GONE ? Visibility.VISIBLE : Visibility.INVISIBLE_GONE);
	}
}
