package app;

import app.model4.MarginWidgetStyle;

/**
 * The running game as its screens see it: it makes the layer style that map input controllers are
 * laid out in.
 */
public interface GameApplication {

    MarginWidgetStyle createLayer();
}
