/*
 * Draws a "Drop File" prompt centred in its area, and only while the parent panel has no children.
 * The styled text is rebuilt only when the current locale changes, and the font node only when the
 * computed text size changes, so repeated frames reuse both. Every measure method returns 0, so
 * the overlay asks for no layout space.
 */
package app.ui3;

import app.font.FontMetrics;
import app.font.ScopedStateNode;
import app.font.ScaledFont;
import app.font.TintSettings;
import app.graphics.Batch;
import locale.AppLocale;
import app.math.MathUtil;
import app.skin.AbstractStyleParser;
import app.ui13.GameBase;
import app.ui6.GameSceneBase;
import app.crash.Diagnostics;
import app.animation.ScaleEffect;
import text.markup2.StyledText;
import widget.AbstractContainer;

public final class DropFileOverlay extends GameSceneBase {
	public StyledText dropLabel;
	public AppLocale themeSource;
	public ScopedStateNode dropIcon;
	public int cachedSize;

	@Override
	public int measurePreferredWidth(final int width) {
		return 0;
	}

	@Override
	public int getMarginLeft() {
		return 0;
	}

	@Override
	public int measurePreferredHeight(final int width) {
		return 0;
	}

	@Override
	public int getMaxWidth() {
		return 0;
	}

	@Override
	public void render(final Batch batch) {
		final AbstractContainer parent = getPanel();
		// Only drawn while the parent panel has no children.
		if (parent == null || parent.children.size > 0) {
			return;
		}
		// themeSource is compared by reference to the current locale; a new locale object forces
		// the label to be rebuilt.
		if (dropLabel == null || themeSource != AppLocale.getCurrent()) {
			themeSource = AppLocale.getCurrent();
			dropLabel = GameBase.styledText("DropFile[i18n]: Drop File");
		}
		final int viewportWidth = width;
		final int viewportHeight = height;
		int maxDimension;
		if (viewportWidth >= viewportHeight) {
			maxDimension = viewportWidth;
		} else {
			maxDimension = viewportHeight;
		}
		// A tenth of the larger side, held between 12 and 32: 800 by 300 gives 80, held to 32, and
		// 100 by 60 gives 10, raised to 12.
		final int clamp = MathUtil.clamp(maxDimension / 10, 12, 32);
		if (dropIcon == null || clamp != cachedSize) {
			cachedSize = clamp;
			final ScaleEffect transition = AbstractStyleParser.linearTransition;
			final ScaledFont scaledFont = ScaledFont.ofWidth(((AbstractStyleParser) Diagnostics.currentGame).getTextSizeNormal(), cachedSize);
			final TintSettings state = TintSettings.createDefault();
			state.visible = true;
			dropIcon = ScopedStateNode.withState(scaledFont, state);
		}
		final int labelWidth = ((FontMetrics) dropIcon.wrapped).measureText(dropLabel);
		final int labelHeight = ((FontMetrics) dropIcon.wrapped).lineHeight();
		// Integer halves of the leftover space centre the label; a 300-wide area with a 100-wide
		// label starts at x 100, and a label wider than the area gets a negative x.
		dropIcon.drawNatural(batch, dropLabel, 1077952576, (viewportWidth - labelWidth) / 2, (viewportHeight - labelHeight) / 2, labelWidth, labelHeight);
	}
}
