package app.ui2;

import app.client.GameSettings;
import app.text.TextDirection;
import app.ui8.MenuBar;
import app.ui8.Timer;

/**
 * Writes the row picked in a three-way option bar back to the game settings; kind 0 is the BiDi
 * input direction (LTR, Default, RTL), kind 1 the BiDi input cursor (ON, Default, OFF). The middle
 * row stands for no setting of its own (null). Settings are changed and saved only when the
 * value really changes.
 */
public final class OptionSyncTask implements Timer {
	public final MenuBar bar;
	public final GameSettings settings;
	public final int kind;

	public OptionSyncTask(MenuBar bar, GameSettings settings, int kind) {
		this.bar = bar;
		this.settings = settings;
		this.kind = kind;
	}

	@Override
	public void fire() {
		int index = this.bar.getSelectedIndex();
		switch (this.kind) {
		case 0: {
			TextDirection direction = index == 0 ? TextDirection.L2R : index == 2 ? TextDirection.R2L : null;
			if (direction != this.settings.bidiInput) {
				this.settings.bidiInput = direction;
				this.settings.save();
			}
			break;
		}
		default: {
			Boolean cursor = index == 0 ? Boolean.TRUE : index == 2 ? Boolean.FALSE : null;
			if (cursor != this.settings.bidiInputCursor) {
				this.settings.bidiInputCursor = cursor;
				this.settings.save();
			}
			break;
		}
		}
	}
}
