package app.ui3;

import app.menu2.MenuItemBase;
import app.pixel.Canvas;

public final class OptionalItem extends MenuItemBase {
	public final int mode;
	public final Canvas source;

	public OptionalItem(String icon, Canvas pixelData, int mode) {
		super(icon, mode == 1 ? '\u000e' : '\u0010');
		this.mode = mode;
		this.source = pixelData;
	}

	@Override
	public final boolean isEnabled() {
		switch(mode) {
		default:
			return source != null;
		case 0:
			return source != null;
		}
	}
}
