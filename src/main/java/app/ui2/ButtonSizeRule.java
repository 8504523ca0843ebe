package app.ui2;

import app.model4.MarginWidget;
import app.model4.SizeProvider2;

/**
 * Margins of the game menu's inner slot on the right: it stays below the tab buttons at the top
 * right, as high as they are now, and keeps no margin on the other sides.
 */
public final class ButtonSizeRule implements SizeProvider2 {
	public final GameMenuView view;

	public ButtonSizeRule(GameMenuView view) {
		this.view = view;
	}

	@Override
	public final int leftOf(MarginWidget widget) {
		return 0;
	}

	@Override
	public final int topOf(MarginWidget widget) {
		return this.view.tabState.height;
	}

	@Override
	public final int bottomOf(MarginWidget widget) {
		return 0;
	}

	@Override
	public final int rightOf(MarginWidget widget) {
		return 0;
	}
}
