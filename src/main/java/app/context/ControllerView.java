package app.context;

import widget.Element;

/**
 * The view of a tab whose content a controller (a screen of the tab) drives: an element that
 * forwards to the controller's screen, such as icons.ForwardingView and its subclasses.
 */
public interface ControllerView extends Element {
}
