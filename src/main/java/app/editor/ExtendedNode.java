package app.editor;

import app.pixel.Canvas;

/**
 * An abstract canvas element.
 */
public interface ExtendedNode extends Canvas {
}
