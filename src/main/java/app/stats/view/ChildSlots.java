package app.stats.view;

import app.client.DownloadQueue;
import app.menu2.PopupWidget;
import app.ui8.TextLabel;
import app.view2.ItemFactory;
import icons.ViewBase;
import ui.widget.ViewGroup;
import widget.Element;
import widget.Widget;

/**
 * Chart panel of the statistics: a title box with its label, shown only for a plot with a title,
 * and the plot whose data comes from a queue.
 */
public final class ChildSlots extends ViewBase {
	public static final ItemFactory KEY = new ItemFactory(10);

	/** Title of the plot. */
	public final TextLabel label;
	/** Holds the title; hidden for a plot without one. */
	public final ViewGroup box;
	/** The plot shown. */
	public final Plot holder = new Plot();

	/**
	 * The plot of a chart: its data comes from queue; null while there is none.
	 */
	public static final class Plot {
		public DownloadQueue queue;
	}

	public ChildSlots(Object source, TextLabel label, ViewGroup box) {
		super(source);
		this.label = label;
		this.box = box;
	}

	@Override
	public final Element getTarget() {
		return box;
	}

	/**
	 * Shown on its own, the chart comes in a popup titled with the plot's title.
	 */
	@Override
	public final void drawTo(Widget widget, int x, int y) {
		PopupWidget popup = new PopupWidget(String.valueOf(label.getText()));
		popup.setContentView(box);
		widget.placeCentered(popup);
	}
}
