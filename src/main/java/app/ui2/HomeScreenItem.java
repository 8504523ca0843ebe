package app.ui2;

import app.advice.CaptionPainter;
import app.ui8.Button;
import app.ui8.NumericLabel;

/**
 * The home screen's status label: it wraps the header's collapse button and draws the text set on
 * it in the button's top right corner, like the menu badges.
 */
public final class HomeScreenItem extends NumericLabel {
	public final HomeScreen screen;

	public HomeScreenItem(HomeScreen screen, CaptionPainter painter, Button button) {
		super(painter, button);
		this.screen = screen;
	}
}
