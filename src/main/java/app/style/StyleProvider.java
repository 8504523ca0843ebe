package app.style;

import app.holder.RenderableMarker;

/**
 * A style that a label widget draws its content with; a {@link LabelStyle} is one, and a
 * TextLabel takes it as its content.
 */
public interface StyleProvider extends RenderableMarker {
}
