package app.control;

import widget.Element;

/**
 * A node of a form that holds one control (a select box, a text field) and shows it.
 */
public abstract class ControlHolder {
    /** The control held; set by the subclass when it builds the control. */
    public Element control;
}
