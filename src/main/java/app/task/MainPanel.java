package app.task;

import app.callbacks.ComponentFactory;
import icons.ViewBase;
import app.menu2.ListMenu;
import session.BootSession;
import widget.Widget;

/**
 * The panel draws only its window, centred in the buffer; the passed offsets are not used.
 */
public final class MainPanel extends ViewBase {
	public static final ComponentFactory DEFAULT_BOUNDS = new ComponentFactory(6);
	public ListMenu window;
	/** The client that the panel's requests (the server reboot) are opened on. */
	public client.ClientBase content;
	@Override
	public final void drawTo(Widget buffer, int offset_y, int height_1) {
		buffer.placeCentered(this.window);
	}
	public MainPanel(Object location) {
		super(location);
	}
}
