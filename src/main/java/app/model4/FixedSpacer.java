package app.model4;

import widget.Element;

/**
 * A spacer of fixed size, as GameBase's spacer methods make it; see {@link Spacer}.
 */
public interface FixedSpacer extends Element {
}
