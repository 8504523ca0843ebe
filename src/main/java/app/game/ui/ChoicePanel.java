package app.game.ui;

import app.client.DownloadQueue;
import app.layout2.Orientation;
import app.model4.LinearLayout;
import icons.ViewBase;

/**
 * The horizontal row that a game panel view lays its columns out in; it keeps the view that
 * owns it and the queue that the view was built with.
 */
public final class ChoicePanel extends LinearLayout {

	public final ViewBase owner;
	public final DownloadQueue queue;

	public ChoicePanel(ViewBase owner, DownloadQueue queue) {
		super(Orientation.HORIZONTAL);
		this.owner = owner;
		this.queue = queue;
	}
}
