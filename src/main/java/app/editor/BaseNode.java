/*
 * Abstract canvas base that joins SimpleCanvas with the ExtendedNode and Drawable interfaces.
 */
package app.editor;

import app.pixel.SimpleCanvas;

public abstract class BaseNode extends SimpleCanvas implements ExtendedNode, app.draw.Drawable {
}
