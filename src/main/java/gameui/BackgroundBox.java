package gameui;

import widget.Element;

/**
 * An element drawn over a background of its own, as GameBase.withBackground makes it.
 */
public interface BackgroundBox extends Element {
}
