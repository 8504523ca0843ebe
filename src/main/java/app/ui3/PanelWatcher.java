package app.ui3;

import app.shortcuts.KeyCode;
import app.ui8.EventHandler;

/**
 * Watches the hex field of the color picker (kind 0): once an edit is confirmed, the typed ARGB
 * (8 hex digits) or RGB (6 hex digits, opaque) value becomes the picked color; text that is no
 * such value puts the current color back into the field.
 */
public final class PanelWatcher implements EventHandler {
	public final ColorPickerPanel panel;
	public final int kind;

	public PanelWatcher(ColorPickerPanel panel, int kind) {
		this.panel = panel;
		this.kind = kind;
	}

	@Override
	public void dismiss() {
	}

	@Override
	public void handleEvent(MultiListener multiListener, KeyCode keyCode, boolean isDown) {
		if (isDown || !KeyCode.isEditKey(keyCode)) {
			return;
		}
		String text = this.panel.hexField.getTextString();
		String hex = text == null ? "" : text.trim();
		if (hex.startsWith("#")) {
			hex = hex.substring(1);
		}
		int color;
		try {
			if (hex.length() == 6) {
				color = 0xFF000000 | (int) Long.parseLong(hex, 16);
			} else if (hex.length() == 8) {
				color = (int) Long.parseLong(hex, 16);
			} else {
				color = this.panel.colorState.color;
			}
		} catch (NumberFormatException e) {
			color = this.panel.colorState.color;
		}
		this.panel.setColor(color);
	}
}
