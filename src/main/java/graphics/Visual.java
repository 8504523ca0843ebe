package graphics;

import app.pixel.Canvas;

/**
 * A picture that the UI sets up from a texture, such as one icon of a strip or one part of a
 * frame; it is drawn like any canvas.
 */
public interface Visual extends Canvas {
}
