/*
 * Chained style backed by a TextWidgetBase: its maxLines serves as the size and, passed through
 * scaleChannels with factors 0.75, 0.75, 0.75 and 1.0, as the colour.
 */
package app.advice;

import app.color.ColorUtils;
import gradient.ValueMapper;
import text.markup2.ChainedStyle;

public final class ColorBand extends ChainedStyle {
	public final TextWidgetBase m;

	public ColorBand(TextWidgetBase m) {
		this.m = m;
	}

	@Override
	public final int getSize() {
		return m.maxLines;
	}

	@Override
	public final int getColor() {
		return ColorUtils.scaleChannels(0.75f, 0.75f, 0.75f, 1.0f, m.maxLines);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final ValueMapper resolve(ValueMapper rootStyle) {
		// rootStyle is ignored; the widget's fontInfo is always returned.
		return m.fontInfo;
	}
}
