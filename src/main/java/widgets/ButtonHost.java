package widgets;

import widget.Element;

/**
 * Something that hosts a view with keyboard focus: typed keys are forwarded to its view, which is
 * then laid out again.
 */
public abstract class ButtonHost {
    public final Element view;

    public ButtonHost(Element view) {
        this.view = view;
    }
}
