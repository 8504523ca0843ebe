package app.core;

import app.context.UiContext;

/**
 * The running game as the audio editors reach it; its skin is UiContext's (currentGame).
 */
public abstract class GameSystem extends UiContext {
}
