package channels;

/**
 * An open chat channel of a session, as its channel table holds it: the view that shows the
 * channel's lines.
 */
public final class ChannelEntry {
	public final ChannelView view;

	public ChannelEntry(ChannelView view) {
		this.view = view;
	}
}
