package app.advice;

import app.android.AnimatedCursor;
import app.font.FontMetrics;
import app.geometry.Insets;
import app.geometry2.Size;
import app.pixel.Canvas;
import app.ui12.MultiCallback;

/**
 * Label style that passes every value to ElementSpec and only sets its type key.
 */
public final class LabelStyle3 extends ElementSpec {

	public LabelStyle3(final Insets padding, final Size minSize, final AnimatedCursor cursor, final Canvas normalView,
			final Canvas activeView, final Canvas pressView, final FontMetrics normalFont, final int normalColor, final Canvas dimmedView,
			final int dimmedColor, final Canvas checkedView, final int checkedColor, final Canvas disabledView, final int disabledPoint,
			final Canvas errorView, final int errorColor, final Canvas warningView, final int warningColor, final int badgeColor,
			final FontMetrics badgeFont, final int successColor) {
		super(padding, minSize, cursor, normalView, activeView, pressView, normalFont, normalColor, dimmedView, dimmedColor,
				checkedView, checkedColor, disabledView, disabledPoint, errorView, errorColor, warningView, warningColor,
				badgeColor, badgeFont, successColor);
	}

	@Override
	public final MultiCallback getType() {
		return LabelWidget.TYPE_KEY;
	}

}
