package app.ui2;

import app.advice.CaptionPainter;
import app.bundles.ui.MapDataScreen;
import app.crash.Diagnostics;
import app.graphics.Clock;
import app.menu.MenuItem;
import app.menu.MenuItemRow;
import app.pack.PackLoader;
import app.skin.AbstractStyleParser;
import app.ui8.NumericLabel;
import app.view2.ListPanel;

/**
 * Label whose text follows its source on every update: the pack loader's status on a map data
 * screen, or the subtitle of a menu entry drawn over that entry's button. A label built for a list
 * panel has no source of its own and shows the text that is set on it.
 */
public final class StorageUsageTask extends NumericLabel {
	public final MapDataScreen screen;
	public final MenuItem entry;

	public StorageUsageTask(MapDataScreen screen, CaptionPainter painter) {
		super(painter, null);
		this.screen = screen;
		this.entry = null;
	}

	public StorageUsageTask(ListPanel list) {
		super(defaultPainter(), null);
		this.screen = null;
		this.entry = null;
	}

	/**
	 * The button is the label's element, so the entry's subtitle is drawn over it.
	 */
	public StorageUsageTask(MenuItemRow button, MenuItem entry) {
		super(defaultPainter(), button);
		this.screen = null;
		this.entry = entry;
	}

	/** The caption painter of the running game's style. */
	public static CaptionPainter defaultPainter() {
		AbstractStyleParser game = (AbstractStyleParser) Diagnostics.currentGame;
		return new CaptionPainter(game);
	}

	@Override
	public final void update(Clock clock) {
		if (this.screen != null) {
			// Nothing shows until the screen has its loader.
			PackLoader loader = this.screen.loader;
			this.setText(loader != null ? loader.getStatus() : null);
		} else if (this.entry != null) {
			this.setText(this.entry.getSubtitle());
		}
		super.update(clock);
	}
}
