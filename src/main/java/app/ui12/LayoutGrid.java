package app.ui12;

import app.effects.Box;

/**
 * Shared source that the campaign, score and round screens are built with; their factories hand
 * the same instance to every screen they create, and a screen built without one gets null.
 */
public final class LayoutGrid {
    /** The picture that the score screen shows beside the game's name. */
    public Box box;
}
