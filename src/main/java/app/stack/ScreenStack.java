package app.stack;

import app.collect.ObjectMap;

/**
 * The screens' shared chat state: the chat controller of each screen kind (main, game) that has
 * one, looked up by that kind; a kind without a controller has none in the map.
 */
public final class ScreenStack {
    public final ObjectMap controllers = new ObjectMap(4);
}
