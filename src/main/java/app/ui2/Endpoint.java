package app.ui2;

import app.daemon.ComponentProvider;
import app.stack.ScreenStack;
import app.ui8.Button;
import ui.widget.ViewGroup;

/**
 * The screen that the chat side panels, the balance label and the blinking menu items of this
 * package belong to: its compact and full views (one of them shown at a time), the provider and
 * screen stack of the client, the host whose settings it reads, and the button whose state a
 * blinking item shows.
 */
public class Endpoint {
    public ViewGroup compactView;
    public ViewGroup fullView;
    public ComponentProvider provider;
    public ComponentProvider host;
    public ScreenStack screenStack;
    public Button state;
}
