package app.model4;

import widget.Element;

/**
 * A spacer used for a vertical gap, as GameBase's spacer methods make it; see {@link Spacer}.
 */
public interface VerticalSpacer extends Element {
}
