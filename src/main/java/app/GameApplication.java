package app;

import app.render3.MarginWidgetHandler;

/**
 * The running game as its screens see it: it makes the layer style that map input controllers are
 * laid out in.
 */
public interface GameApplication {

    MarginWidgetHandler createLayer();
}
