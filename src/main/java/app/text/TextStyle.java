package app.text;

import app.holder.RenderableMarker;

/**
 * The style a text label is built from: a label factory's layout, handed to the label as its
 * renderable content.
 */
public interface TextStyle extends RenderableMarker {
}
