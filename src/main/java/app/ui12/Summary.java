package app.ui12;

import app.action2.BalanceScreen;
import app.action2.ProductEditorPage;
import icons.ForwardingView;
import icons.ViewBase;

/**
 * Places a screen inside a layout: every element call goes to the wrapped screen's target. The
 * two-argument form also remembers the match or room that the wrapped screen shows.
 */
public class Summary extends ForwardingView {

	/** Time of the last game broadcast to the chat; posting again waits 5 s, or 150 s without access. */
	public static long lastPosted;

	/** Time of the last game broadcast from the game dialog, read to throttle repeats. */
	public static long lastTime;

	/** Time from which the broadcast button's highlight delay is counted. */
	public static long startedMillis;

	public static final long DEFAULT_VALUE = 0L;
	public static final long DEFAULT_ID = 0L;
	public static final long DEFAULT_SPAN = 0L;
	public static final long id = 0L;

	/** The match or room shown by the wrapped screen; null for the one-argument form. */
	public final Object entry;

	public Summary(ViewBase screen) {
		super(screen);
		this.entry = null;
	}

	public Summary(ViewBase screen, Object entry) {
		super(screen);
		this.entry = entry;
	}

	/** Sets the text that a wrapped product page's list shows while no value is chosen. */
	public final void setEmptyText(String text) {
		((ProductEditorPage) this.target).listModel.label = text;
	}

	/** Adds a value as the last choice of a wrapped product page's list. */
	public final void addValue(int value) {
		((ProductEditorPage) this.target).listModel.appendText(String.valueOf(value));
	}

	/**
	 * Shows a new credit value on a wrapped balance screen; the label is only rewritten when the
	 * value changes.
	 */
	public final void applyValue(long value) {
		BalanceScreen screen = (BalanceScreen) this.target;
		if (value != screen.lastValue) {
			screen.lastValue = value;
			screen.valueLabel.setText(String.valueOf(value));
		}
	}
}
