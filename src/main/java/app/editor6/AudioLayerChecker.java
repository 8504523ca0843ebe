/*
 * A menu item offering one marker color for a frame style; it is enabled when no frame style is
 * set or when the style's color differs from this item's color, so the color already in use cannot
 * be picked again.
 */
package app.editor6;

import app.effects.FixedSizeWrapper;
import app.frames.FrameStyle;
import app.frames.MarkerColor;
import app.menu2.MenuItemBase;

public final class AudioLayerChecker extends MenuItemBase {

	public AudioLayerChecker(final String title, final FixedSizeWrapper mouseState, final FrameStyle frame, final MarkerColor style) {
		super(title, mouseState);
		layer = frame;
		source = style;
	}

	/** Enabled unless the frame style already uses this color. */
	@Override
	public final boolean isEnabled() {
		return layer == null || layer.color != source;
	}

	public final FrameStyle layer;
	public final MarkerColor source;

}
