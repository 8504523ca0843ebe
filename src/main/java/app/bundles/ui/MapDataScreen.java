package app.bundles.ui;

import app.advice.CaptionPainter;
import app.crash.Diagnostics;
import app.pack.PackLoader;
import app.skin.AbstractStyleParser;
import app.ui2.StorageUsageTask;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;

/**
 * Screen whose displayed element is a StorageUsageTask. The constructor builds that task from this
 * screen and a CaptionPainter styled by the current game. Its FACTORY is ItemFactory kind 1, which
 * yields ModeWeightFactory(1).
 */
public final class MapDataScreen extends ViewBase {

	public static final ItemFactory FACTORY = new ItemFactory(1);

	public final StorageUsageTask task;
	public PackLoader loader;

	public MapDataScreen(IconLinkResolver icons) {
		super(icons);
		// getClass throws NullPointerException when icons is null. This check runs after
		// super(icons) has already received the value.
		icons.getClass();
		AbstractStyleParser game = (AbstractStyleParser) Diagnostics.currentGame;
		CaptionPainter painter = new CaptionPainter(game);
		task = new StorageUsageTask(this, painter);
	}

	@Override
	public final Element getTarget() {
		// Every call returns the same task built in the constructor.
		return task;
	}
}
