package buttons;

import app.model4.ContentView;

/**
 * A small icon beside a value that shows one state of it (such as a date being set); it is hidden
 * while the state does not hold.
 */
public final class StateIcon extends ContentView {
}
